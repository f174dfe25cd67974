/*
 * Runs the review jobs under Robolectric against the server that TestShop.rest also queries. In
 * the first test, a guest's tap on write-and-rate leads to AccountActivity. After
 * AccountJobs.login, the same tap reaches ReviewSubmit, where rows are rated and the form is
 * submitted. The review is then read back through the admin REST endpoint, on a freshly built
 * product screen and in MyReviews. The other tests check the empty message of MyReviews and a
 * review sent through the ratings tab of ProductdetailActivity. The helpers detail and rate build
 * the polo's detail screen and tap a rating bar at a share of its width.
 */
package com.lorvetro.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorvetro.R;
import com.lorvetro.TestShop;
import com.lorvetro.utils.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Writing a review (detail variants 2-5 through ReviewSubmit, variant 1 through its review tab) and My reviews. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsJobsTest {

    @Test
    public void aReviewWrittenFromTheDetailScreenShowsOnTheProductAndInMyReviews() throws Exception {
        // The licensed home serves as the context from which every later screen in the test is
        // built.
        Activity home = TestShop.startLicensed();
        ProductsDetailsThird guestView = detail(home);
        guestView.findViewById(R.id.write_and_rate).performClick();
        // Before login, the same button leads to the account screen instead of the review form.
        assertTrue(TestShop.follow(guestView) instanceof AccountActivity);

        AccountJobs.login(home);
        ProductsDetailsThird detail = detail(home);
        detail.findViewById(R.id.write_and_rate).performClick();
        ReviewSubmit review = (ReviewSubmit) TestShop.follow(detail);
        // The product id handed to the form must be 5, the id the REST query below reads reviews
        // for.
        assertEquals(5, review.getIntent().getIntExtra("product_id", 0));
        RecyclerView ratings = (RecyclerView) review.findViewById(R.id.rating_attribute_list);
        // The rating list must already hold at least three attribute rows when row 2 is fetched,
        // before its count is even checked.
        rate(AccountJobs.row(ratings, 2), 0.9f);
        assertEquals(3, ratings.getAdapter().getItemCount());
        assertTrue(TestShop.isShown(review, "Quality") && TestShop.isShown(review, "Price"));
        // The test expects a tap at 0.7 of this row's bar to be stored as vote value "4", as
        // checked below.
        rate(AccountJobs.row(ratings, 0), 0.7f);

        ((EditText) review.findViewById(R.id.your_review)).setText("Soft and fits well");
        // This first submit has a review body but no summary, so the form refuses it with the
        // rateSummaryText toast and stays open.
        review.findViewById(R.id.review_submit).performClick();
        assertEquals(AppConstants.getTextString(review, AppConstants.rateSummaryText), ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.summary_review)).setText("Good polo");
        review.findViewById(R.id.review_submit).performClick();
        // The screen finishing is the only sign used that the server took the review.
        TestShop.waitFor("the review sent", review::isFinishing);

        // Reads the product's reviews with the admin token and takes the first review of the first
        // entry as the one just sent.
        JSONObject mine = new JSONArray(TestShop.rest("GET", "mobileapi/reviews/product/5",
                TestShop.adminToken(), null)).getJSONObject(0).getJSONArray("reviews").getJSONObject(0);
        assertEquals("Good polo", mine.getString("title"));
        // rating_votes[0] is the vote from row 0, tapped at 0.7 of its width.
        assertEquals("4", mine.getJSONArray("rating_votes").getJSONObject(0).getString("value"));
        // A new detail screen is built so that the product's reviews are loaded again, with the
        // new one included.
        ProductsDetailsThird again = detail(home);
        TestShop.waitFor("the review on the product", () -> TestShop.isShown(again, "Good polo"));

        MyReviews reviews = (MyReviews) AccountJobs.more(home, R.id.more_reviews);
        AccountJobs.row((RecyclerView) reviews.findViewById(R.id.reviews_list), 0);
        assertTrue(TestShop.isShown(reviews, "Good polo"));
        assertTrue(TestShop.isShown(reviews, "Soft and fits well"));
    }

    @Test
    public void myReviewsWithoutReviewsSaysSo() throws Exception {
        Activity home = TestShop.startLicensed();
        AccountJobs.login(home);
        MyReviews reviews = (MyReviews) AccountJobs.more(home, R.id.more_reviews);
        // The message comes from AppConstants, so the wait follows the store's language instead of
        // a fixed text.
        String none = AppConstants.getTextString(reviews, AppConstants.noReviewText);
        TestShop.waitFor("the empty reviews", () -> TestShop.isShown(reviews, none));
    }

    @Test
    public void theReviewTabOfTheFirstDetailVariantSendsAReview() throws Exception {
        Activity home = TestShop.startLicensed();
        AccountJobs.login(home);
        // The first detail variant is built directly with the tote's sku and name extras, not
        // reached through a tap.
        ProductdetailActivity detail = Robolectric.buildActivity(ProductdetailActivity.class,
                new Intent(home, ProductdetailActivity.class).putExtra("sku", "WB-TOTE-01").putExtra("name", "Tote")).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // The review tab is found by its title, so the loop below may only run once the pager's
        // adapter holds more than one page.
        TestShop.waitFor("the tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        // Every title is compared with ratingsandReviewText, and the last match becomes the
        // current page; with no match the page stays put and the form wait below times out.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (AppConstants.getTextString(detail, AppConstants.ratingsandReviewText).equals(pager.getAdapter().getPageTitle(i).toString())) {
                pager.setCurrentItem(i);
            }
        }
        // The form's views exist only after the review tab's page has been created.
        TestShop.waitFor("the review form", () -> detail.findViewById(R.id.review_submit_button) != null);
        RecyclerView ratings = (RecyclerView) detail.findViewById(R.id.review_attribute_list);
        rate(AccountJobs.row(ratings, 1), 0.5f);
        ((EditText) detail.findViewById(R.id.review_summary)).setText("Roomy tote");
        // The summary and a rating are set but the review body is empty, so the rateYourReviewText
        // message must show and the screen stays.
        detail.findViewById(R.id.review_submit_button).performClick();
        String noReview = AppConstants.getTextString(detail, AppConstants.rateYourReviewText);
        TestShop.waitFor("the missing review", () -> TestShop.isShown(detail, noReview));
        ((EditText) detail.findViewById(R.id.review_detail)).setText("Holds a laptop");
        detail.findViewById(R.id.review_submit_button).performClick();
        TestShop.waitFor("the review sent", detail::isFinishing);
        JSONObject sent = new JSONArray(TestShop.rest("GET", "mobileapi/reviews/product/8",
                TestShop.adminToken(), null)).getJSONObject(0).getJSONArray("reviews").getJSONObject(0);
        assertEquals("Roomy tote", sent.getString("title"));
        // rating_votes[1] is the vote from row 1, which the test expects to read "3" after a tap
        // at half the bar's width.
        assertEquals("3", sent.getJSONArray("rating_votes").getJSONObject(1).getString("value"));
    }

    /**
     * Builds the third detail variant for the polo and returns it only once the writeReviewText
     * label shows, so callers can tap write-and-rate at once.
     */
    private static ProductsDetailsThird detail(Activity home) {
        ProductsDetailsThird detail = Robolectric.buildActivity(ProductsDetailsThird.class, new Intent(home, ProductsDetailsThird.class)
                .putExtra("sku", "MT-POLO-01").putExtra("name", "Polo")).setup().get();
        TestShop.waitFor("the product", () -> TestShop.isShown(detail, AppConstants.getTextString(detail, AppConstants.writeReviewText)));
        return detail;
    }

    /** A tap on the row's rating bar at the given share of its width. */
    private static void rate(View row, float share) {
        View bar = row.findViewById(R.id.value_rating_bar);
        // The touch x is the bar's width times the share; a bar with zero width gets x 0 whatever
        // the share.
        float x = bar.getWidth() * share;
        // A down and an up at the same point make a single tap, and the rating bar takes its value
        // from the touch x.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }
}
