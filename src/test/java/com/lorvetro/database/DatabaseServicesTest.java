/*
 * Checks the app's database services under Robolectric with the application context: the product
 * cache keyed by category and page, the cart quantities, the recent searches and the wishlist.
 * Each test builds models with the small helpers at the end, writes them through a service, reads
 * them back through the same service and finally clears them. The product test also asks a
 * DatabaseHelper directly whether rows exist.
 */
package com.lorvetro.database;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvetro.model.RecentSearchModel;
import com.lorvetro.model.WishListModel;
import com.lorvetro.model.cartModel.QuantityUpdateModel;
import com.lorvetro.model.productModel.ProductsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseServicesTest {

    /**
     * Column names for isItemExists, paired in order with the values passed beside them: category
     * first, then page.
     */
    private static final String[] PAGE_KEYS = {"categoryId", "currentPage"};

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void productPagesAreCachedByCategoryAndPageAndTrimmedOldestFirst() {
        ProductdetailService service = new ProductdetailService(context);
        DatabaseHelper helper = new DatabaseHelper(context);
        // Like ProductsController: the growing list is inserted after each product, and page 1
        // deletes the category's rows before every insert.
        List<ProductsDetail> page1 = new ArrayList<>();
        for (String sku : new String[]{"A", "B", "C"}) {
            page1.add(product("10", "1", sku));
            service.deleteRecordbyCategoryid("10");
            service.insertProductdetail(page1);
        }
        List<ProductsDetail> page2 = new ArrayList<>();
        // Page 2 gets no delete, so [D] and then [D, E] are both inserted; the counts below expect
        // D stored once, giving 3 + 2 + 7 = 12 rows.
        for (String sku : new String[]{"D", "E"}) {
            page2.add(product("10", "2", sku));
            service.insertProductdetail(page2);
        }
        List<ProductsDetail> other = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            other.add(product("20", "1", "X" + i));
        }
        service.insertProductdetail(other);

        List<ProductsDetail> stored = service.retrieveProductDetails("10", "1");
        assertEquals(Arrays.asList("A", "B", "C"), skus(stored));
        assertEquals(12, stored.get(0).getTotalCount());
        assertEquals(Arrays.asList("D", "E"), skus(service.retrieveProductDetails("10", "2")));
        assertEquals(12, service.getTotalRows());
        // A row for category 10 page 2 exists; page 3 was never written, so the same check comes
        // back false.
        assertTrue(helper.isItemExists("ProductDetail", true, PAGE_KEYS, new String[]{"10", "2"}));
        assertFalse(helper.isItemExists("ProductDetail", true, PAGE_KEYS, new String[]{"10", "3"}));

        // Trimming removes the ten oldest rows, A to E and X0 to X4, leaving X5 and X6 and no row
        // at all for category 10 page 1.
        service.deleteParticularRecord(service.getFirstTenProducts());
        assertEquals(Arrays.asList("X5", "X6"), skus(service.retrieveProductDetails("20", "1")));
        assertFalse(helper.isItemExists("ProductDetail", true, PAGE_KEYS, new String[]{"10", "1"}));

        // deleteServiceRecord clears the table whatever the category or page.
        service.deleteServiceRecord();
        assertEquals(0, service.getTotalRows());
    }

    @Test
    public void cartQuantityIsKeptOncePerCartLineAndFoundBySku() throws SQLException {
        QuantityUpdateService service = new QuantityUpdateService(context);
        // TS-0258 begins with TS-02, so the empty lookup for TS-02 below shows that a sku must
        // match whole, not as a prefix.
        service.insertAddtoCartResponse(Arrays.asList(cartLine(57, 2, "TS-01"), cartLine(58, 1, "TS-0258")));
        // The cart controller deletes by item_id before storing a line again.
        service.deleteRecordbyItemid(57);
        service.insertAddtoCartResponse(Collections.singletonList(cartLine(57, 3, "TS-01")));

        List<QuantityUpdateModel> line = service.retrieveBySKU(context, "TS-01");
        assertEquals(1, line.size());
        assertEquals(3, line.get(0).getQuantity());
        assertEquals(57, line.get(0).getItem_id());
        assertTrue(service.retrieveBySKU(context, "TS-02").isEmpty());
        // retrieveQty sums the quantities of all lines: 3 for the replaced item 57 plus 1 for item
        // 58 gives 4, with the first quantity 2 gone.
        assertEquals(4, service.retrieveQty());

        service.deleteAllRecords();
        assertEquals(0, service.retrieveQty());
    }

    @Test
    public void recentSearchesAreAddedDeletedOneByOneAndCleared() {
        RecentSearchService service = new RecentSearchService(context);
        service.insertRecentSearch(Collections.singletonList(search("milk")));
        service.insertRecentSearch(Collections.singletonList(search("bread")));

        List<RecentSearchModel> stored = service.retrieveRecentSearch();
        // Rows come back in insertion order, so stored.get(0) is milk and deleting its id leaves
        // only bread.
        assertEquals(Arrays.asList("milk", "bread"), keywords(stored));

        service.deleteItem(stored.get(0).getId());
        assertEquals(Collections.singletonList("bread"), keywords(service.retrieveRecentSearch()));

        service.deleteRecentSearchRecord();
        assertTrue(service.retrieveRecentSearch().isEmpty());
    }

    @Test
    public void wishlistItemIdIsFoundBySkuAndTheRowBySkuOrItemId() {
        WishListService service = new WishListService(context);
        // Gson fills the model from JSON, so item_id stays the string "42" that the lookups below
        // return and take.
        service.insertWishListdetail(Collections.singletonList(
                new Gson().fromJson("{\"sku\":\"TS-01\",\"item_id\":\"42\"}", WishListModel.class)));

        assertTrue(service.checkWishListItem("TS-01"));
        assertFalse(service.checkWishListItem("TS-02"));
        assertEquals("42", service.retrieveSingleItemId("TS-01"));
        assertNull(service.retrieveSingleItemId("TS-02"));
        // retriveSingleWishListItem takes the item id here and the sku below; both reach the same
        // row, and deleting it clears both lookups.
        assertNotNull(service.retriveSingleWishListItem("42"));

        service.deleteParticularRecord(service.retriveSingleWishListItem("TS-01"));
        assertFalse(service.checkWishListItem("TS-01"));
        assertNull(service.retriveSingleWishListItem("42"));
    }

    /**
     * Every product carries a total count of 12, which the first test reads back from the stored
     * rows.
     */
    private static ProductsDetail product(String categoryId, String currentPage, String sku) {
        ProductsDetail product = new ProductsDetail();
        product.setCategoryId(categoryId);
        product.setCurrentPage(currentPage);
        product.setSku(sku);
        product.setTotalCount(12);
        return product;
    }

    /**
     * Reduces rows to their skus so that lists compare by content and order.
     */
    private static List<String> skus(List<ProductsDetail> products) {
        List<String> skus = new ArrayList<>();
        for (ProductsDetail product : products) {
            skus.add(product.getSku());
        }
        return skus;
    }

    private static QuantityUpdateModel cartLine(int itemId, int quantity, String sku) {
        QuantityUpdateModel line = new QuantityUpdateModel();
        line.setItem_id(itemId);
        line.setQuantity(quantity);
        line.setSku(sku);
        return line;
    }

    private static RecentSearchModel search(String keyword) {
        RecentSearchModel search = new RecentSearchModel();
        search.setSearchKeyword(keyword);
        return search;
    }

    /**
     * Reduces searches to their keywords, kept in the order the service returned them.
     */
    private static List<String> keywords(List<RecentSearchModel> searches) {
        List<String> keywords = new ArrayList<>();
        for (RecentSearchModel search : searches) {
            keywords.add(search.getSearchKeyword());
        }
        return keywords;
    }
}
