/*
 * Stores the currency list in its table of the shared database, inserting whole lists and clearing
 * every row through the shared helper.
 */
package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorvetro.model.Currency;

import java.util.List;

/**
 * The store's currencies from the home page.
 */
public class CurrencyService {

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<Currency, Integer> mDao;

    public CurrencyService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(Currency.class);
    }

    public void insertCurrency(List<Currency> currencies) {
        mDao.create(currencies);
    }

    /**
     * Deletes all rows; calling it before insertCurrency replaces the stored list.
     */
    public void deleteCurrency() {
        mHelper.clearTable(Currency.class);
    }
}
