package com.lorvetro.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.lorvetro.model.cartModel.QuantityUpdateModel;

import java.sql.SQLException;
import java.util.List;

/**
 * The local copy of the cart lines, looked up by their sku key (the sku, sku + item_id for lines
 * with options, or the item_id alone for custom-option lines).
 */
public class QuantityUpdateService {

    private static final String SKU = "sku";
    private static final String ITEM_ID = "item_id";

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<QuantityUpdateModel, Integer> mDao;

    public QuantityUpdateService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(QuantityUpdateModel.class);
    }

    public void insertAddtoCartResponse(List<QuantityUpdateModel> quantityUpdateModels) {
        mDao.create(quantityUpdateModels);
    }

    /**
     * The cart lines stored under sku; empty when there is none.
     */
    public List<QuantityUpdateModel> retrieveBySKU(Context context, String sku) throws SQLException {
        return mDao.queryBuilder().where().eq(SKU, new SelectArg(sku)).query();
    }

    /**
     * Logs the stored cart lines.
     */
    public void retrieveData() {
        for (QuantityUpdateModel model : mDao.queryForAll()) {
            Log.d("QuantityUpdateService", "item_id " + model.getItem_id() + " quantity " + model.getQuantity());
        }
    }

    /**
     * The total quantity of all stored cart lines.
     */
    public int retrieveQty() {
        int quantity = 0;
        for (QuantityUpdateModel model : mDao.queryForAll()) {
            quantity += model.getQuantity();
        }
        return quantity;
    }

    public void deleteRecordbyItemid(int itemId) {
        try {
            DeleteBuilder<QuantityUpdateModel, Integer> deleteBuilder = mDao.deleteBuilder();
            deleteBuilder.where().eq(ITEM_ID, new SelectArg(itemId));
            deleteBuilder.delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteAllRecords() {
        mHelper.clearTable(QuantityUpdateModel.class);
    }
}
