/*
 * Keeps product-detail rows keyed by sku in the shared database; rows are appended with
 * insertCustomProductdetail, read back per sku, and removed only by clearing the whole table.
 */
package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.SelectArg;
import com.lorvetro.model.productModel.CustomProductDetails;

import java.sql.SQLException;
import java.util.List;

/**
 * The raw product-detail JSON of each opened product, by sku.
 */
public class CustomProductDetailService {

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<CustomProductDetails, Integer> mDao;

    public CustomProductDetailService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(CustomProductDetails.class);
    }

    public void insertCustomProductdetail(List<CustomProductDetails> customProductDetails) {
        mDao.create(customProductDetails);
    }

    /**
     * The rows stored for sku, the newest first; empty when there is none.
     */
    public List<CustomProductDetails> retrieveSingleCustomProductDetails(String sku) {
        try {
            // Passing false to orderBy sorts localId descending, and the sku is bound through
            // SelectArg rather than written into the SQL text.
            return mDao.queryBuilder().orderBy("localId", false)
                    .where().eq("sku", new SelectArg(sku)).query();
        } catch (SQLException e) {
            // The query builder throws the checked SQLException, which is rethrown unchecked like
            // the DAO's own methods.
            throw new RuntimeException(e);
        }
    }

    public void deleteCustomProductDetailsRecord() {
        mHelper.clearTable(CustomProductDetails.class);
    }
}
