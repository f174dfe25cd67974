/*
 * Caches attribute option values in the shared local database: a list is inserted in one call, and
 * the whole table is emptied at once through the helper.
 */
package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorvetro.model.productModel.AttributeValue;

import java.util.List;

/**
 * The attribute option values read from the server.
 */
public class AttributeService {

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<AttributeValue, Integer> mDao;

    public AttributeService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(AttributeValue.class);
    }

    /**
     * Each element of the list becomes one new row.
     */
    public void insertAttributeValues(List<AttributeValue> attributeValues) {
        mDao.create(attributeValues);
    }

    public void deleteAttributeValues() {
        mHelper.clearTable(AttributeValue.class);
    }
}
