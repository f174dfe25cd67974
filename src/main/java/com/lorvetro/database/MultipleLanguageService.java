package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorvetro.model.HomePage.MultipleLanguage;

import java.util.List;

/**
 * The translated texts of the store's languages from the home page.
 */
public class MultipleLanguageService {

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<MultipleLanguage, Integer> mDao;

    public MultipleLanguageService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(MultipleLanguage.class);
    }

    public void insertTranslations(List<MultipleLanguage> translations) {
        mDao.create(translations);
    }

    public void deleteMultipleLanguage() {
        mHelper.clearTable(MultipleLanguage.class);
    }
}
