/*
 * Robolectric tests of the five product detail screens, run one layout after another against the
 * same products. open stores the chosen layout number in shared preferences and builds the
 * matching screen with the SKU and name extras. shows polls, advancing the main looper each time,
 * until every given text is on screen. choose and selectTab act on option rows and tabs as a tap
 * would. The tests check prices, stock, options, images, sharing and links, which the layouts
 * place in different views with different ids.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.SharedPreference;
import com.mzelzoghbi.zgallery.ZGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five product detail screens, their options, gallery and share. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailJobsTest {

    /**
     * The index is the layout minus one: layout 1 is ProductdetailActivity and layout 5 is
     * ProductDetailsFifthActivity.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(ProductdetailActivity.class,
            ProductsDetailsSecond.class, ProductsDetailsThird.class, ProductsDetailsFourth.class, ProductDetailsFifthActivity.class);

    private static Activity open(Activity from, int layout, String sku, String name) {
        // The stored preference matches the screen being built, for example "3" together with
        // ProductsDetailsThird.
        SharedPreference.getInstance().saveString(from, "product_detail_layout", "" + layout);
        Intent intent = new Intent(from, SCREENS.get(layout - 1)).putExtra("sku", sku).putExtra("name", name);
        // setup takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(SCREENS.get(layout - 1), intent).setup().get();
    }

    private static void shows(Activity screen, String... texts) {
        TestShop.waitFor(Arrays.toString(texts) + " on " + screen.getClass().getSimpleName(), () -> {
            // Each poll lets 20 ms of posted main-thread work run, so delayed updates can land
            // before the texts are checked again.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            for (String text : texts) {
                if (!TestShop.isShown(screen, text)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Picks a value in the option row with the given title, as a tap in its spinner does. */
    private static void choose(Activity screen, String title, String value) {
        // The first screen keeps its option rows under a different list id from the other four.
        RecyclerView options = screen.findViewById(screen instanceof ProductdetailActivity ? R.id.attributes_list1 : R.id.attributes_list);
        // Measuring and laying out the list gives it child views; without this there may be no
        // rows to search.
        options.measure(0, 0);
        options.layout(0, 0, 1080, 4000);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (((TextView) row.findViewById(R.id.attribute_name)).getText().toString().equals(title)) {
                Spinner spinner = row.findViewById(R.id.attribute_value);
                for (int at = 0; at < spinner.getCount(); at++) {
                    if (spinner.getItemAtPosition(at).toString().equals(value)) {
                        // After the selection the spinner is laid out and the looper idled, so the
                        // selection takes effect on the screen before returning.
                        spinner.setSelection(at);
                        spinner.measure(0, 0);
                        spinner.layout(0, 0, 500, 100);
                        shadowOf(android.os.Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        // Reached when no row has that title or no spinner item matches, so a wrong name fails at
        // once instead of timing out in a wait.
        throw new AssertionError("no option " + title + " = " + value);
    }

    private static void selectTab(Activity screen, String textKey) {
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab titles are compared with the localized text for the key, not with the key
            // itself.
            if (tabs.getTabAt(i).getText().toString().equals(AppConstants.getTextString(screen, textKey))) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + textKey);
    }

    @Test
    public void everyDetailScreenShowsThePriceStockDescriptionAndTheRestOfTheProduct() {
        Activity home = TestShop.startLicensed();
        // Each layout is opened in turn for an in-stock shirt priced $34.99 against a regular
        // $39.99, and for an out-of-stock dress.
        for (int layout = 1; layout <= 5; layout++) {
            Activity shirt = open(home, layout, "MS-OXF-01", "Oxford Formal Shirt");
            shows(shirt, "Oxford Formal Shirt", "MS-OXF-01", "$ 34.99", "$ 39.99");
            if (layout == 2) {
                // The second screen shows the description when its section is opened.
                shirt.findViewById(R.id.description_layout).performClick();
            }
            if (layout == 5) {
                // The fifth screen shows the description in a web view.
                android.webkit.WebView description = shirt.findViewById(R.id.description_view);
                // The description is checked in the data last loaded into the web view, since it
                // is not in a text view there.
                assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("A crisp cotton Oxford shirt"));
            } else {
                shows(shirt, "A crisp cotton Oxford shirt");
            }
            if (layout == 1) {
                // The first screen shows only a review count here, while the others show the
                // review itself and the related products inline.
                shows(shirt, "1 Reviews");
            } else {
                shows(shirt, "Great shirt", "Fits well and washes nicely.", "Linen Casual Shirt", "Pique Polo Shirt");
            }
            if (layout > 2) {
                // Layouts 3 to 5 show key features such as "100% cotton" on the main page.
                shows(shirt, "100% cotton", "Machine wash");
            }
            Activity dress = open(home, layout, "WD-EVE-02", "Evening Maxi Dress");
            shows(dress, "Evening Maxi Dress", "$ 89.00", AppConstants.getTextString(home, AppConstants.outOfStockText));
        }

        // The first screen keeps related products and key features on tabs of their own; a second
        // visit builds them from the stored details once the stock is in.
        Activity tabs = open(home, 1, "MS-OXF-01", "Oxford Formal Shirt");
        shows(tabs, "$ 34.99");
        selectTab(tabs, AppConstants.relatedProductsText);
        shows(tabs, "Linen Casual Shirt");
        selectTab(tabs, AppConstants.keyFeaturesText);
        shows(tabs, "100% cotton");

        // A stock request that fails is said, and the tabs still come.
        String stock = AppConstants.mStockStatus;
        // Renaming the route in the stock URL makes the server answer "Request does not match any
        // route.". The static URL is restored in finally, so later screens and tests use the real
        // route.
        AppConstants.mStockStatus = stock.replace("stockStatuses", "stockStatusesGone");
        try {
            shows(open(home, 1, "MS-OXF-01", "Oxford Formal Shirt"), "Request does not match any route.", "$ 34.99");
        } finally {
            AppConstants.mStockStatus = stock;
        }
    }

    @Test
    public void outOfStockImageIsDimmedAndInStockImageIsNotOnTheSecondAndThirdScreens() {
        Activity home = TestShop.startLicensed();
        String outOfStock = AppConstants.getTextString(home, AppConstants.outOfStockText);
        Activity inStock = open(home, 3, "EA-EAR-01", "Sport Earbuds");
        shows(inStock, "$ 59.00");
        Activity soldOut = open(home, 3, "WD-EVE-02", "Evening Maxi Dress");
        shows(soldOut, outOfStock);
        // An out-of-stock product's image is dimmed to alpha 0.2 and an in-stock one is left at
        // 1.0, compared exactly with a delta of 0.
        assertEquals(1.0f, inStock.findViewById(R.id.image_flipper).getAlpha(), 0f);
        assertEquals(0.2f, soldOut.findViewById(R.id.image_flipper).getAlpha(), 0f);

        // The second screen dims its product_image view instead of an image flipper.
        Activity second = open(home, 2, "WD-EVE-02", "Evening Maxi Dress");
        shows(second, outOfStock);
        assertEquals(0.2f, second.findViewById(R.id.product_image).getAlpha(), 0f);
    }

    @Test
    public void choosingColourAndSizeShowsTheChildProductOnEveryDetailScreen() {
        Activity home = TestShop.startLicensed();
        for (int layout = 1; layout <= 5; layout++) {
            Activity tee = open(home, layout, "MT-TEE", "Classic Crew T-Shirt");
            // The tee opens on its red size S child at $19.99, with Color and Size option rows.
            shows(tee, "MT-TEE-RED-S", "$ 19.99", "Color", "Size");

            choose(tee, "Color", "Blue");
            if (layout == 1) {
                // The overview tab shows the chosen child's regular price.
                shows(tee, "MT-TEE-BLU-S", "$ 21.99");
                choose(tee, "Size", "M");
                shows(tee, "MT-TEE-BLU-M", "$ 21.99");
                continue;
            }
            // On layouts 2 to 5, blue size S shows $18.99 beside the regular $21.99, and blue size
            // M shows $21.99 and is out of stock.
            shows(tee, "MT-TEE-BLU-S", "$ 18.99", "$ 21.99");
            choose(tee, "Size", "M");
            shows(tee, "MT-TEE-BLU-M", "$ 21.99", AppConstants.getTextString(home, AppConstants.outOfStockText));
        }
    }

    @Test
    public void customOptionAddsItsPriceAndARequiredOneMustBeChosen() {
        Activity home = TestShop.startLicensed();
        // Only the fourth and fifth screens are checked for custom options.
        for (int layout = 4; layout <= 5; layout++) {
            Activity tote = open(home, layout, "WB-TOTE-01", "Leather Tote Bag");
            shows(tote, "$ 120.00", "Gift Wrap *");

            // Adding to the cart while the required Gift Wrap option is unchosen shows the
            // select-option text as a toast.
            tote.findViewById(R.id.cart_layout).performClick();
            assertEquals(AppConstants.getTextString(home, AppConstants.selectOptionText), ShadowToast.getTextOfLatestToast());

            choose(tote, "Gift Wrap *", "Premium");
            // Premium gift wrap adds 3.50 to the base price, so 120.00 + 3.50 shows as $123.50.
            shows(tote, "$ 123.50");
        }
    }

    /** The next screen the activity started, passing over the host's permission requests. */
    private static Intent nextStarted(Activity activity) {
        Intent next;
        do {
            // Intents with the permission request action are skipped. Null is returned once no
            // started activity is left.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    @Test
    public void imageTapOpensTheGalleryAndShareSendsTheProductLinkOnEveryDetailScreen() {
        Activity home = TestShop.startLicensed();
        // Both arrays are indexed by layout minus one, since each screen uses its own view ids for
        // the image and the share button.
        int[] images = {R.id.product_image, R.id.product_image, R.id.flip_img, R.id.product_image, R.id.product_image};
        int[] shares = {R.id.share_image, R.id.share_layout, R.id.share_option, R.id.share_option, R.id.share_option};
        for (int layout = 1; layout <= 5; layout++) {
            Activity shirt = open(home, layout, "MS-OXF-01", "Oxford Formal Shirt");
            shows(shirt, "$ 34.99");

            shirt.findViewById(images[layout - 1]).performClick();
            Intent gallery = nextStarted(shirt);
            // Tapping the image opens the gallery activity from the zgallery library.
            assertEquals(ZGalleryActivity.class.getName(), gallery.getComponent().getClassName());

            shirt.findViewById(shares[layout - 1]).performClick();
            Intent share = nextStarted(shirt);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // The shared text is the shop's domain URL followed by the product's URL key, here
            // "oxford-formal-shirt.html".
            assertEquals(AppConstants.mDomainUrl + "oxford-formal-shirt.html", share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void aDetailScreenOpenedWithALinkReadsTheSkuFromItsLastSegment() {
        Activity home = TestShop.startLicensed();
        for (int layout = 1; layout <= 5; layout++) {
            // The link carries no sku extra. Each screen takes the SKU from the link's last path
            // segment, here "MS-LIN-02", and loads that product.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.mDomainUrl + "men/MS-LIN-02"))
                    .setClass(home, SCREENS.get(layout - 1));
            Activity screen = Robolectric.buildActivity(SCREENS.get(layout - 1), link).setup().get();
            shows(screen, "MS-LIN-02", "$ 29.50");
        }
    }
}
