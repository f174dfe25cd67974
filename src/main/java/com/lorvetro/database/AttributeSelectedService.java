package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorvetro.model.AttributeSelectedValues;

import java.util.List;

/**
 * The option values selected on the open product page (table AttributeSelectedValues).
 */
public class AttributeSelectedService {

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<AttributeSelectedValues, Integer> mDao;

    public AttributeSelectedService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(AttributeSelectedValues.class);
    }

    public List<AttributeSelectedValues> retrieveSelectedValues() {
        return mDao.queryForAll();
    }

    /**
     * mName is unique, so a list holding an already stored name is not inserted.
     */
    public void insertSelectedValues(List<AttributeSelectedValues> selectedValues) {
        mDao.create(selectedValues);
    }

    public void deleteParticularRecord(int id) {
        mDao.deleteById(id);
    }

    public void deleteSelectedValues() {
        mHelper.clearTable(AttributeSelectedValues.class);
    }
}
