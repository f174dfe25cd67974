/*
 * Keeps the user's search keywords in the shared database: lists are appended, all rows read back,
 * and rows removed either one by id or all at once.
 */
package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorvetro.model.RecentSearchModel;

import java.util.List;

/**
 * The search keywords the user has run.
 */
public class RecentSearchService {

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<RecentSearchModel, Integer> mDao;

    public RecentSearchService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(RecentSearchModel.class);
    }

    public void insertRecentSearch(List<RecentSearchModel> recentSearches) {
        mDao.create(recentSearches);
    }

    /**
     * Returns every row unsorted, since queryForAll adds no ORDER BY.
     */
    public List<RecentSearchModel> retrieveRecentSearch() {
        return mDao.queryForAll();
    }

    /**
     * id is the row's primary key; an unknown id deletes nothing.
     */
    public void deleteItem(int id) {
        mDao.deleteById(id);
    }

    public void deleteRecentSearchRecord() {
        mHelper.clearTable(RecentSearchModel.class);
    }
}
