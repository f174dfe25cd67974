package com.lorvetro.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorvetro.model.AttributeSelectedValues;
import com.lorvetro.model.Currency;
import com.lorvetro.model.HomePage.MultipleLanguage;
import com.lorvetro.model.Language;
import com.lorvetro.model.RecentSearchModel;
import com.lorvetro.model.WishListModel;
import com.lorvetro.model.cartModel.CartImageModel;
import com.lorvetro.model.cartModel.QuantityUpdateModel;
import com.lorvetro.model.productModel.AttributeValue;
import com.lorvetro.model.productModel.CustomProductDetails;
import com.lorvetro.model.productModel.Option;
import com.lorvetro.model.productModel.ProductsDetail;

import java.sql.SQLException;

/**
 * The app's local SQLite database, with one ORMLite table per stored model. The services of this
 * package share one helper per application (getHelper). Screens create their own helper only to
 * call isItemExists, which also queries through the shared helper, so the database is opened once.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "shop.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {
            ProductsDetail.class, Option.class, AttributeValue.class, AttributeSelectedValues.class,
            CustomProductDetails.class, QuantityUpdateModel.class, CartImageModel.class,
            WishListModel.class, RecentSearchModel.class, Language.class, Currency.class,
            MultipleLanguage.class
    };

    private static DatabaseHelper sHelper;
    private static Context sHelperContext;

    private final Context mContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * The helper the services work through: one per application context.
     */
    static synchronized DatabaseHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper == null || sHelperContext != appContext) {
            sHelper = new DatabaseHelper(appContext);
            sHelperContext = appContext;
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every table only caches server data, so an upgrade drops and recreates them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    /**
     * Deletes every row of the model's table.
     */
    void clearTable(Class<?> table) {
        try {
            TableUtils.clearTable(getConnectionSource(), table);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True when tableName has a row whose columns equal the given values: all of them when
     * matchAll is true, any of them otherwise. The values are bound as query arguments.
     */
    public boolean isItemExists(String tableName, boolean matchAll, String[] columns, String[] values) {
        StringBuilder sql = new StringBuilder("SELECT 1 FROM `").append(tableName).append("`");
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? " WHERE " : (matchAll ? " AND " : " OR "));
            sql.append('`').append(columns[i]).append("` = ?");
        }
        sql.append(" LIMIT 1");
        Cursor cursor = null;
        try {
            cursor = getHelper(mContext).getReadableDatabase().rawQuery(sql.toString(), values);
            return cursor.moveToFirst();
        } catch (RuntimeException e) {
            Log.e("DatabaseHelper", "isItemExists " + tableName, e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
