/*
 * Holds the language list in its table of the shared database; lists are inserted whole, and the
 * table is only emptied as a whole.
 */
package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorvetro.model.Language;

import java.util.List;

/**
 * The store's languages from the home page.
 */
public class LanguageService {

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<Language, Integer> mDao;

    /**
     * getHelper returns the one helper tied to the application context.
     */
    public LanguageService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(Language.class);
    }

    public void insertLanguage(List<Language> languages) {
        mDao.create(languages);
    }

    public void deleteLanguage() {
        mHelper.clearTable(Language.class);
    }
}
