package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.lorvetro.model.productModel.ProductsDetail;

import java.sql.SQLException;
import java.util.List;

/**
 * The locally cached pages of the category product lists (table "ProductDetail"), one row per
 * product with its categoryId and currentPage.
 */
public class ProductdetailService {

    private static final String LOCAL_ID = "localId";
    private static final String CATEGORY_ID = "categoryId";
    private static final String CURRENT_PAGE = "currentPage";
    private static final long FIRST_ROWS = 10;

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<ProductsDetail, Integer> mDao;

    public ProductdetailService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(ProductsDetail.class);
    }

    /**
     * The parser passes its whole list again after each product it adds. A product already
     * inserted carries its row id and is updated, so each product is stored once.
     */
    public void insertProductdetail(List<ProductsDetail> productsDetails) {
        for (ProductsDetail productsDetail : productsDetails) {
            mDao.createOrUpdate(productsDetail);
        }
    }

    public List<ProductsDetail> retrieveProductDetails(String categoryId, String currentPage) {
        try {
            return mDao.queryBuilder().orderBy(LOCAL_ID, true).where()
                    .eq(CATEGORY_ID, new SelectArg(categoryId))
                    .and().eq(CURRENT_PAGE, new SelectArg(currentPage)).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public long getTotalRows() {
        return mDao.countOf();
    }

    /**
     * The ten rows stored first.
     */
    public List<ProductsDetail> getFirstTenProducts() {
        try {
            return mDao.queryBuilder().orderBy(LOCAL_ID, true).limit(FIRST_ROWS).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the rows of the given products, read back from this table.
     */
    public void deleteParticularRecord(List<ProductsDetail> productsDetails) {
        if (productsDetails != null && !productsDetails.isEmpty()) {
            mDao.delete(productsDetails);
        }
    }

    public void deleteRecordbyCategoryid(String categoryId) {
        try {
            DeleteBuilder<ProductsDetail, Integer> deleteBuilder = mDao.deleteBuilder();
            deleteBuilder.where().eq(CATEGORY_ID, new SelectArg(categoryId));
            deleteBuilder.delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteServiceRecord() {
        mHelper.clearTable(ProductsDetail.class);
    }
}
