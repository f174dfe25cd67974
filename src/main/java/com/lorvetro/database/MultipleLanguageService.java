package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.SelectArg;
import com.lorvetro.model.HomePage.MultipleLanguage;

import java.sql.SQLException;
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

    /** The text of a key in a language, or null when the table has none. */
    public String retrieveText(String idLang, String key) {
        try {
            MultipleLanguage row = mDao.queryBuilder().where().eq("idLang", new SelectArg(idLang))
                    .and().eq("textKey", new SelectArg(key)).queryForFirst();
            return row != null ? row.getTextValue() : null;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteMultipleLanguage() {
        mHelper.clearTable(MultipleLanguage.class);
    }
}
