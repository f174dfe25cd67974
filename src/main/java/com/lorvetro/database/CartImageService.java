package com.lorvetro.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.SelectArg;
import com.lorvetro.model.cartModel.CartImageModel;

import java.sql.SQLException;
import java.util.List;

/**
 * The image shown for a product in the cart, stored under a key made from the product name.
 */
public class CartImageService {

    private final DatabaseHelper mHelper;
    private final RuntimeExceptionDao<CartImageModel, Integer> mDao;

    public CartImageService(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        mDao = mHelper.getRuntimeExceptionDao(CartImageModel.class);
    }

    public void insertCartImages(List<CartImageModel> cartImages) {
        mDao.create(cartImages);
    }

    /**
     * The image url stored for productId, or null when there is none.
     */
    public String retrieveImageByName(String productId) {
        try {
            CartImageModel cartImage = mDao.queryBuilder().where()
                    .eq(CartImageModel.PRODUCT_ID, new SelectArg(productId)).queryForFirst();
            return cartImage != null ? cartImage.getUrl() : null;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteServiceRecord() {
        mHelper.clearTable(CartImageModel.class);
    }
}
