package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.SelectArg;
import com.lorvetro.model.WishListModel;

import java.sql.SQLException;
import java.util.List;

/**
 * The wishlisted skus with their server wishlist item ids.
 */
public class WishListService {

    private static final String SKU = "sku";
    private static final String ITEM_ID = "item_id";

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<WishListModel, Integer> mDao;

    public WishListService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(WishListModel.class);
    }

    public void insertWishListdetail(List<WishListModel> wishListModels) {
        mDao.create(wishListModels);
    }

    public boolean checkWishListItem(String sku) {
        return findBySku(sku) != null;
    }

    /**
     * The wishlist item id stored for sku, or null when the sku is not wishlisted.
     */
    public String retrieveSingleItemId(String sku) {
        WishListModel wishListModel = findBySku(sku);
        return wishListModel != null ? wishListModel.getItem_id() : null;
    }

    /**
     * The row whose sku or wishlist item id is skuOrItemId (callers pass either), or null.
     */
    public WishListModel retriveSingleWishListItem(String skuOrItemId) {
        try {
            return mDao.queryBuilder().where().eq(SKU, new SelectArg(skuOrItemId))
                    .or().eq(ITEM_ID, new SelectArg(skuOrItemId)).queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteParticularRecord(WishListModel wishListModel) {
        mDao.delete(wishListModel);
    }

    public void deleteServiceRecord() {
        mHelper.clearTable(WishListModel.class);
    }

    private WishListModel findBySku(String sku) {
        try {
            return mDao.queryBuilder().where().eq(SKU, new SelectArg(sku)).queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
