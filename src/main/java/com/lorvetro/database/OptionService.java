/*
 * Stores server product options in the shared database, appending each list as new rows and
 * clearing the entire table through the helper's clearTable.
 */
package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorvetro.model.productModel.Option;

import java.util.List;

/**
 * The product options read from the server (table "option").
 */
public class OptionService {

    /**
     * The same helper instance every service gets for the application context.
     */
    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<Option, Integer> mDao;

    public OptionService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(Option.class);
    }

    public void insertOptions(List<Option> options) {
        mDao.create(options);
    }

    public void deleteOptions() {
        mHelper.clearTable(Option.class);
    }
}
