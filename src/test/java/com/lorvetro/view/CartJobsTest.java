/*
 * Exercises adding to the cart and the cart screen under Robolectric against the shop server. Adds
 * come from home rails, a product list, each product detail layout and a related-products tab. The
 * tests also cover raising and lowering quantities, deleting behind a confirm dialog, coupons, a
 * required custom option and a configurable product's child. Most tests start the licensed home
 * screen and wait until the cart_id preference is no longer "empty" before adding. Checks read the
 * cart_count preference, the toolbar badge's cart_text, shown texts, and the local lines through
 * QuantityUpdateService. Shared steps come from CheckoutJobsTest.
 */
package com.lorvetro.view;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.view.View;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;

import com.lorvetro.database.CartImageService;
import com.lorvetro.database.QuantityUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorvetro.view.CheckoutJobsTest.cartWith;
import static com.lorvetro.view.CheckoutJobsTest.loginNewCustomer;
import static com.lorvetro.view.CheckoutJobsTest.pref;
import static com.lorvetro.view.CheckoutJobsTest.textViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add to cart, the cart and coupons, from the home screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    @Test
    public void guestAddsFromTheHomeRailsAndTheCartShowsTheRowsAndTotals() {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        MyCartActivity cart = cartWith(home, 2);
        // After two adds of the first home product, the home badge shows 2.
        assertTrue(TestShop.isShown(home, "2"));
        // The row price is 34.99, and two of it make 69.98. Adding the 5.60 line gives the 75.58
        // total.
        assertTrue(TestShop.isShown(cart, "$ 34.99"));
        assertTrue(TestShop.isShown(cart, "$ 69.98"));
        assertTrue(TestShop.isShown(cart, "$ 5.60"));
        assertTrue(TestShop.isShown(cart, "$ 75.58"));

        // the T-shirt is configurable: the rail's button opens its detail screen to choose the options
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        // The loop above drains intents queued before this tap, so the next started activity is
        // the one the tap launched. Index 1 is the second shown Add to cart button, the tee's. It
        // opens the detail screen with sku MT-TEE instead of adding, so cart_count stays at 2.
        textViews(home, "Add to cart").get(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductsDetailsThird.class.getName(), detail.getComponent().getClassName());
        assertEquals("MT-TEE", detail.getStringExtra("sku"));
        assertEquals("2", pref(home, "cart_count"));
    }

    @Test
    public void plusMinusRowAndDeleteWithItsConfirmThenShopNow() {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        MyCartActivity cart = cartWith(home, 1);
        textViews(cart, "+").get(0).performClick();
        // One plus on a qty-1 row gives 2 × 34.99 = 69.98. The wait covers both the shown price
        // and the stored count, since neither updates at once.
        TestShop.waitFor("qty 2", () -> TestShop.isShown(cart, "$ 69.98") && pref(cart, "cart_count").equals("2"));
        textViews(cart, "-").get(0).performClick();
        // Back to one line of 34.99, the cart shows 37.79, the same total the coupon and checkout
        // tests start from.
        TestShop.waitFor("qty 1", () -> TestShop.isShown(cart, "$ 37.79") && pref(cart, "cart_count").equals("1"));

        // Queued intents are drained again so the row tap's intent is read next.
        while (shadowOf(cart).getNextStartedActivity() != null) {
            // screens started before the row's tap
        }
        // Tapping the row's top area opens the product's detail screen with the shirt's sku.
        cart.findViewById(R.id.top_layout).performClick();
        Intent detail = shadowOf(cart).getNextStartedActivity();
        assertEquals(ProductsDetailsThird.class.getName(), detail.getComponent().getClassName());
        assertEquals("MS-OXF-01", detail.getStringExtra("sku"));

        // Minus at quantity 1 does not lower the line to zero. It shows a confirm dialog with the
        // delete text, and its negative button keeps the line, as cart_count still reads 1.
        textViews(cart, "-").get(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(AppConstants.getTextString(cart, AppConstants.deleteInformationText), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("1", pref(cart, "cart_count"));
        // The delete icon raises a confirm dialog too. Its positive button removes the only line,
        // leaving the empty-cart layout, the no-items text and a count of 0.
        cart.findViewById(R.id.delete_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestShop.waitFor("the empty cart", () -> cart.findViewById(R.id.no_cart_layout).isShown());
        assertEquals("0", pref(cart, "cart_count"));
        assertTrue(TestShop.isShown(cart, AppConstants.getTextString(cart, AppConstants.noItemsInyourCartText)));

        // Shop now on the empty cart starts MainActivity.
        cart.findViewById(R.id.no_cart_shop_now).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponApplyRemoveAndACodeTheServerRejects() throws Exception {
        MainActivity home = loginNewCustomer(false);
        MyCartActivity cart = cartWith(home, 1);
        TextView code = cart.findViewById(R.id.coupon_edit);
        View submit = cart.findViewById(R.id.coupon_submit);

        // Submitting with no code only shows the enter-coupon message; nothing is sent to be
        // applied.
        submit.performClick();
        TestShop.waitFor("the empty code's message", () -> TestShop.isShown(cart, AppConstants.getTextString(cart, AppConstants.enterCouponText)));

        cart.findViewById(R.id.apply_coupon_layout).performClick();
        code.setText("BIG20");
        submit.performClick();
        // The server refuses BIG20 with its own message, and the discount line stays at $ -0.00.
        TestShop.waitFor("the refusal", () -> TestShop.isShown(cart, "The coupon code isn't valid. Verify the code and try again."));
        assertTrue(TestShop.isShown(cart, "$ -0.00"));

        code.setText("SAVE10");
        submit.performClick();
        // SAVE10 shows a $ -3.50 discount row and a total of 34.01. The button then reads as
        // remove-coupon, so its next click removes the code instead of applying one.
        TestShop.waitFor("the discount", () -> TestShop.isShown(cart, "$ -3.50") && cart.findViewById(R.id.coupon_layout).isShown());
        assertTrue(TestShop.isShown(cart, "$ 34.01"));
        assertTrue(TestShop.isShown(cart, AppConstants.getTextString(cart, AppConstants.removeCouponText)));

        // This click removes the coupon: the discount goes back to $ -0.00 and the total back to
        // 37.79, while the coupon layout stays shown.
        submit.performClick();
        TestShop.waitFor("no discount", () -> TestShop.isShown(cart, "$ -0.00") && TestShop.isShown(cart, "$ 37.79")
                && cart.findViewById(R.id.coupon_layout).isShown());
        // after the removal the button applies a code again
        assertEquals(AppConstants.getTextString(cart, AppConstants.submitText), ((TextView) submit).getText().toString());
        // The field still holds SAVE10 and the button reads submit again, so this click restores
        // the $ -3.50 line.
        submit.performClick();
        TestShop.waitFor("the discount again", () -> TestShop.isShown(cart, "$ -3.50"));
    }

    @Test
    public void theDetailScreenAddsRaisesLowersAndRemovesTheLineInTheLocalCart() throws Exception {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        TestShop.waitFor("the cart id", () -> !pref(home, "cart_id").equals("empty"));
        // The detail screen is built directly from an Intent carrying sku and name, not reached
        // through a tap.
        ProductsDetailsThird detail = Robolectric.buildActivity(ProductsDetailsThird.class, new Intent(home, ProductsDetailsThird.class)
                .putExtra("sku", "MS-LIN-02").putExtra("name", "Linen")).setup().get();
        TestShop.waitFor("the product", () -> detail.findViewById(R.id.cart_layout).isShown() && TestShop.isShown(detail, "Linen Casual Shirt"));
        TextView qty = detail.findViewById(R.id.quantity_text);
        // Reads the local cart lines by SKU, so the checks see what the screen stored, not only
        // what it shows.
        QuantityUpdateService local = new QuantityUpdateService(detail);

        // The first tap on cart_layout adds one and reveals the quantity text.
        detail.findViewById(R.id.cart_layout).performClick();
        TestShop.waitFor("one in the cart", () -> qty.isShown() && qty.getText().toString().equals("1"));
        assertEquals(1, local.retrieveBySKU(detail, "MS-LIN-02").get(0).getQuantity());
        detail.findViewById(R.id.quantity_plus_text).performClick();
        // At two, the local line, the quantity text and the toolbar badge must all agree before
        // the test goes on.
        TestShop.waitFor("two", () -> local.retrieveBySKU(detail, "MS-LIN-02").get(0).getQuantity() == 2 && qty.getText().toString().equals("2")
                && ((TextView) detail.findViewById(R.id.cart_text)).getText().toString().equals("2"));
        detail.findViewById(R.id.quantity_minus_text).performClick();
        TestShop.waitFor("one again", () -> local.retrieveBySKU(detail, "MS-LIN-02").get(0).getQuantity() == 1);
        // Minus from 1 removes the local line outright; no confirm dialog is involved on this
        // screen.
        detail.findViewById(R.id.quantity_minus_text).performClick();
        TestShop.waitFor("the line gone", () -> local.retrieveBySKU(detail, "MS-LIN-02").isEmpty());
    }

    @Test
    public void aProductWithCustomOptionsNeedsItsRequiredChoiceAndGoesToTheCartWithIt() {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        TestShop.waitFor("the cart id", () -> !pref(home, "cart_id").equals("empty"));
        ProductDetailsFifthActivity detail = Robolectric.buildActivity(ProductDetailsFifthActivity.class,
                new Intent(home, ProductDetailsFifthActivity.class).putExtra("sku", "WB-TOTE-01").putExtra("name", "Tote")).setup().get();
        RecyclerView options = detail.findViewById(R.id.attributes_list);
        // Both option rows must be bound and the add layout shown before any tap is meaningful.
        TestShop.waitFor("the options", () -> options.getAdapter() != null && options.getAdapter().getItemCount() == 2
                && detail.findViewById(R.id.cart_layout).isShown());
        // The list is measured and laid out in a 1000 by 2000 box and the main looper is idled.
        // This makes the option rows exist as children before getChildCount is read.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();

        // With the required option unset, the add is refused with the select-option toast.
        detail.findViewById(R.id.cart_layout).performClick();
        assertEquals(AppConstants.getTextString(detail, AppConstants.selectOptionText), ShadowToast.getTextOfLatestToast());

        Spinner wrap = null;
        // Keeps the last shown attribute spinner among the laid-out rows. Selection index 2 is
        // then set on it, and the looper is idled so the choice takes effect before the second
        // add.
        for (int i = 0; i < options.getChildCount(); i++) {
            Spinner s = options.getChildAt(i).findViewById(R.id.attribute_value);
            if (s != null && s.isShown()) {
                wrap = s;
            }
        }
        wrap.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.cart_layout).performClick();
        TestShop.waitFor("the added message", () -> TestShop.isShown(detail, AppConstants.getTextString(detail, AppConstants.addedCartText)));

        // The cart opened from home must show the tote with a price of $ 123.50 once its rows
        // load.
        home.mCartIcon.performClick();
        MyCartActivity cart = (MyCartActivity) TestShop.follow(home);
        TestShop.waitFor("the tote with its wrap", () -> TestShop.isShown(cart, "Leather Tote Bag") && TestShop.isShown(cart, "$ 123.50"));
    }

    @Test
    public void theProductListAddsALineKeepsItsImageForTheCartAndCountsItInTheBadge() throws Exception {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        TestShop.waitFor("the cart id", () -> !pref(home, "cart_id").equals("empty"));
        TestShop.waitFor("the home products", () -> TestShop.isShown(home, "Add to cart"));
        textViews(home, "Add to cart").get(0).performClick();
        TestShop.waitFor("one in the cart", () -> pref(home, "cart_count").equals("1"));
        // The list screen is built as for a home category, with cat_id 13 named Bags, after one
        // home add has made the count 1.
        ProductlistActivity bags = Robolectric.buildActivity(ProductlistActivity.class, new Intent(home, ProductlistActivity.class)
                .putExtra("activity_type", "home").putExtra("cat_id", "13").putExtra("cat_name", "Bags")).setup().get();
        TestShop.waitFor("the bags", () -> TestShop.isShown(bags, "Evening Clutch"));
        View row = textViews(bags, "Evening Clutch").get(0);
        // Climbs from the name's TextView to the nearest ancestor that holds an add view, taken as
        // the product's row.
        while (row.findViewById(R.id.add_to_cart) == null && row.findViewById(R.id.cart_layout) == null) {
            row = (View) row.getParent();
        }
        View add = null;
        // The row may use any of three add ids. The first one that is shown and has a click
        // listener is clicked, tried in the order cart_layout, add_to_cart, add_to_cart_text.
        for (int id : new int[]{R.id.cart_layout, R.id.add_to_cart, R.id.add_to_cart_text}) {
            View v = row.findViewById(id);
            if (add == null && v != null && v.isShown() && v.hasOnClickListeners()) {
                add = v;
            }
        }
        add.performClick();
        QuantityUpdateService local = new QuantityUpdateService(bags);
        TestShop.waitFor("the line", () -> !local.retrieveBySKU(bags, "WB-CLU-02").isEmpty());
        assertEquals(1, local.retrieveBySKU(bags, "WB-CLU-02").get(0).getQuantity());
        // The badge reads 2: one line from the home add and this one.
        TestShop.waitFor("two in the badge", () -> ((TextView) bags.findViewById(R.id.cart_text)).getText().toString().equals("2"));
        // The image saved for the cart is looked up by the baseString of the product name. It must
        // be a URL starting with mMediaUrl.
        String image = new CartImageService(bags).retrieveImageByName(AppConstants.baseString("Evening Clutch"));
        assertTrue(image, image != null && image.startsWith(AppConstants.mMediaUrl));
    }

    @Test
    public void theOtherDetailLayoutsAddTheirProduct() throws Exception {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        TestShop.waitFor("the cart id", () -> !pref(home, "cart_id").equals("empty"));
        // Three layouts each add a different product in one session, so the badge counts 1, 2 and
        // 3 across the calls.
        addFromDetail(home, ProductdetailActivity.class, R.id.addTocart_bottom_button, "MT-POLO-01", "Pique Polo Shirt", "1");
        addFromDetail(home, ProductsDetailsSecond.class, R.id.add_to_cart_button, "EA-SPK-01", "Pocket Bluetooth Speaker", "2");
        addFromDetail(home, ProductsDetailsFourth.class, R.id.cart_layout, "EP-PHN-02", "Aurora Smartphone Lite", "3");
    }

    /** Adds the product on the detail screen; its toolbar badge then shows the cart's count. */
    private static void addFromDetail(MainActivity home, Class<? extends BaseActivity> screen, int button, String sku, String name, String count) throws Exception {
        // The name extra is "x", so waiting for the real product name shows that it came from the
        // product's load and not from the Intent.
        BaseActivity detail = Robolectric.buildActivity(screen, new Intent(home, screen).putExtra("sku", sku).putExtra("name", "x")).setup().get();
        TestShop.waitFor(name, () -> TestShop.isShown(detail, name) && detail.findViewById(button).isShown());
        detail.findViewById(button).performClick();
        QuantityUpdateService local = new QuantityUpdateService(detail);
        TestShop.waitFor(sku + " in the cart", () -> !local.retrieveBySKU(detail, sku).isEmpty());
        assertEquals(1, local.retrieveBySKU(detail, sku).get(0).getQuantity());
        // The badge on this detail screen must reach the cumulative count passed in.
        TestShop.waitFor("the badge at " + count, () -> ((TextView) detail.findViewById(R.id.cart_text)).getText().toString().equals(count));
    }

    @Test
    public void theRelatedTabOfTheFirstDetailScreenAddsItsProductsAndTheBadgeCounts() throws Exception {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        TestShop.waitFor("the cart id", () -> !pref(home, "cart_id").equals("empty"));
        // The product_detail_layout preference is set to 1 before the first detail screen is
        // built.
        SharedPreference.getInstance().saveString(home, "product_detail_layout", "1");
        ProductdetailActivity detail = Robolectric.buildActivity(ProductdetailActivity.class, new Intent(home, ProductdetailActivity.class)
                .putExtra("sku", "MS-OXF-01").putExtra("name", "Oxford Formal Shirt")).setup().get();
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        String related = AppConstants.getTextString(detail, AppConstants.relatedProductsText);
        // Tabs appear only after the product loads. Each poll looks for a tab whose text equals
        // the related-products label, selects it and returns true; otherwise it returns false and
        // polls again.
        TestShop.waitFor("the related tab", () -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (related.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                    tabs.getTabAt(i).select();
                    return true;
                }
            }
            return false;
        });
        TestShop.waitFor("the related rows", () -> TestShop.isShown(detail, "Pique Polo Shirt") && TestShop.isShown(detail, "Linen Casual Shirt"));
        relatedAdd(detail, "Linen Casual Shirt");
        // cart_count 1 together with the added-to-cart message confirms the first related add.
        TestShop.waitFor("one in the badge", () -> pref(detail, "cart_count").equals("1") && TestShop.isShown(detail, AppConstants.getTextString(detail, AppConstants.addedCartText)));
        relatedAdd(detail, "Pique Polo Shirt");
        TestShop.waitFor("two in the badge", () -> pref(detail, "cart_count").equals("2"));
        assertEquals("2", ((TextView) detail.findViewById(R.id.cart_text)).getText().toString());
        QuantityUpdateService local = new QuantityUpdateService(detail);
        // The second related add stored the polo as its own local line with quantity 1.
        assertEquals(1, local.retrieveBySKU(detail, "MT-POLO-01").get(0).getQuantity());
    }

    /** Clicks the add button in the related row that shows the product's name. */
    private static void relatedAdd(ProductdetailActivity detail, String name) {
        // Climbs from the name to the nearest ancestor containing cart_layout, whose add button is
        // then clicked.
        View row = textViews(detail, name).get(0);
        while (row.findViewById(R.id.cart_layout) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.cart_layout).performClick();
    }

    @Test
    public void aConfigurableProductAddsTheChildThatItsOptionsPick() throws Exception {
        MainActivity home = (MainActivity) TestShop.startLicensed();
        TestShop.waitFor("the cart id", () -> !pref(home, "cart_id").equals("empty"));
        ProductsDetailsThird detail = Robolectric.buildActivity(ProductsDetailsThird.class, new Intent(home, ProductsDetailsThird.class)
                .putExtra("sku", "MT-TEE").putExtra("name", "Tee")).setup().get();
        RecyclerView options = detail.findViewById(R.id.attributes_list);
        TestShop.waitFor("the options", () -> options.getAdapter() != null && options.getAdapter().getItemCount() == 2
                && detail.findViewById(R.id.cart_layout).isShown());
        // Layout and idling create both option rows. The second row's spinner is then set to index
        // 1, and the looper is idled again.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) options.getChildAt(1).findViewById(R.id.attribute_value)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        // Adding stores the child product that the chosen options select, MT-TEE-RED-M, not the
        // parent sku MT-TEE.
        detail.findViewById(R.id.cart_layout).performClick();
        QuantityUpdateService local = new QuantityUpdateService(detail);
        TestShop.waitFor("the red M in the cart", () -> !local.retrieveBySKU(detail, "MT-TEE-RED-M").isEmpty());
    }
}
