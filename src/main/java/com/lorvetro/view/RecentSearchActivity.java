/*
 * Provides a search screen that lists stored recent searches and, as the user types, replaces them
 * with predictive results fetched after a 1.5-second pause. A TextWatcher stores the trimmed text
 * in stringEntered and restarts a shared CountDownTimer, whose onFinish asks ProductsController
 * for predictions. searchSuccess and failure are the public methods that show the result or the
 * error and hide the inline progress bar. Pressing Enter or Done saves the keyword through
 * RecentSearchService and opens ProductlistActivity. When the field is emptied or Clear All
 * deletes the history, getRecentSearchValues reloads the history into the same RecyclerView, and
 * without a connection a retry button reruns initialization.
 */
package com.lorvetro.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.PredictiveSearchAdapter;
import com.lorvetro.adapters.RecentSearchAdapter;
import com.lorvetro.controllers.ProductsController;
import com.lorvetro.database.RecentSearchService;
import com.lorvetro.model.RecentSearchModel;
import com.lorvetro.model.productModel.PredictiveResult;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.InternetCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains information of the recent searches(search history).
 */

@SuppressWarnings("FieldCanBeLocal")
public class RecentSearchActivity extends BaseActivity implements View.OnClickListener {

    private RecentSearchService mRecentSearchService;
    private RecentSearchModel mRecentSearchModel;
    private RecentSearchAdapter mRecentSearchAdapter;
    private PredictiveSearchAdapter mPredictiveSearchAdapter;
    private ProductsController productsController;
    private EditText mSearchEdit;
    private PlaceholderTextView mRecentLabel, mClearAllLabel;
    private RecyclerView mRecentListView;
    private RelativeLayout mRecentClearLayout, mMainLayout;
    private ProgressBar mProgressBar;
    private ImageView mBackArrow;
    /**
     * Latest trimmed text of the search field, written on each change and read later by the
     * timer's onFinish and by searchSuccess, so both see the newest text rather than the text
     * present when the timer was scheduled.
     */
    private String stringEntered;
    /**
     * Debounce timer for predictive search, shared by the TextWatcher, startsearch and onDestroy;
     * it is set to null whenever it is cancelled.
     */
    CountDownTimer waitTimer;
    private Handler handler;
    private int timerFlag = 0;


    /**
     * This method initialize all the views in this view.
     *
     * @param savedInstanceState object of Bundle class
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_search);

        initNetworkError();

        sendGoogleAnalytics("Search product keyword Screen");

        mMainLayout = (RelativeLayout) findViewById(R.id.recent_main_layout);

        initializedLayout();

    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a pending onFinish from changing views and starting a request
        // after the activity is destroyed.
        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }
        super.onDestroy();
    }

    /**
     * In this method all the views are initialized.
     */
    private void initializedLayout() {

        if (InternetCheck.isInternetOn(this)) {

            // The blocking progress shown here is hidden by the getRecentSearchValues call at the
            // end of this branch.
            iOSProgressShow();

            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);

            productsController = new ProductsController(this);

            mRecentSearchService = new RecentSearchService(this);

            mBackArrow = (ImageView) findViewById(R.id.back_arrow);

            mSearchEdit = (EditText) findViewById(R.id.search_edit);

            mRecentClearLayout = (RelativeLayout) findViewById(R.id.label_layout);

            mRecentLabel = (PlaceholderTextView) findViewById(R.id.recent_label);

            mClearAllLabel = (PlaceholderTextView) findViewById(R.id.clear_label);

            mRecentListView = (RecyclerView) findViewById(R.id.recent_search_list);

            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

            mRecentListView.setLayoutManager(new LinearLayoutManager(this));

            mClearAllLabel.setOnClickListener(this);

            mBackArrow.setOnClickListener(this);

            mClearAllLabel.setText(AppConstants.getTextString(this, AppConstants.clearAllText));

            mRecentLabel.setText(AppConstants.getTextString(this, AppConstants.recentlySearchesText));

            mSearchEdit.setHint(AppConstants.getTextString(this, AppConstants.searchPlaceHolderText));

            setCustomFont();

            mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Reacts to a hardware Enter key-down or to the keyboard's Done action; any
                    // other editor action falls through to return false.
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                            && event.getAction() == KeyEvent.ACTION_DOWN) ||
                            (actionId == EditorInfo.IME_ACTION_DONE)) {

                        // Blank or whitespace-only input is neither saved nor searched; a snackbar
                        // asks for a keyword instead.
                        if (!mSearchEdit.getText().toString().trim().isEmpty()) {

                            mRecentSearchModel = new RecentSearchModel();

                            mRecentSearchModel.setSearchKeyword(mSearchEdit.getText().toString().trim());

                            List<RecentSearchModel> recentSearchModels = new ArrayList<RecentSearchModel>();

                            recentSearchModels.add(mRecentSearchModel);

                            try {
                                // The keyword is stored trimmed and wrapped in a one-element list;
                                // a failed insert is only logged, and navigation still happens.
                                mRecentSearchService.insertRecentSearch(recentSearchModels);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent mIntent = new Intent(RecentSearchActivity.this, ProductlistActivity.class);

                            mIntent.putExtra("activity_type", "search");

                            // The untrimmed text is passed on, and it has to be read before the
                            // clear below empties the field.
                            mIntent.putExtra("search_text", mSearchEdit.getText().toString());

                            // Clearing fires the TextWatcher with empty text, which hides
                            // predictions and reloads the history before the activity finishes.
                            mSearchEdit.getText().clear();

                            startActivity(mIntent);

                            finish();

                        } else {
                            snackBarRecentSearchActivity(AppConstants.getTextString(RecentSearchActivity.this, AppConstants.searchKeywordText));
                        }
                    }
                    // Returning false leaves the event unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
            });

            mSearchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        StringBuilder sb = new StringBuilder(s.length());
                        sb.append(s);
                        // Trimming means input of only spaces counts as empty and takes the
                        // history branch.
                        stringEntered = sb.toString().trim();
                        if (stringEntered.length() != 0) {

                            // Restart the delay so the search only runs once typing pauses
                            if (waitTimer != null) {
                                waitTimer.cancel();
                                waitTimer = null;
                            }
                            // Example: typing s, sh, sho quickly cancels two timers, and only the
                            // one started for sho reaches onFinish 1.5 seconds later.
                            startsearch();
                        } else {
                            // Empty field: an empty predictive adapter is set first, then
                            // getRecentSearchValues replaces it with the stored history. A timer
                            // left from earlier text is not cancelled here; its onFinish does
                            // nothing because stringEntered is now empty.
                            List<PredictiveResult> predictiveResults = new ArrayList<PredictiveResult>();
                            mRecentClearLayout.setVisibility(View.GONE);
                            mPredictiveSearchAdapter = new PredictiveSearchAdapter(RecentSearchActivity.this, predictiveResults, stringEntered);
                            mRecentListView.setAdapter(mPredictiveSearchAdapter);
                            mPredictiveSearchAdapter.notifyDataSetChanged();
                            getRecentSearchValues();
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Shows the history on first load and ends the progress shown at the top of this
            // branch.
            getRecentSearchValues();

        } else {

            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);

            // Retry reruns the whole method, which takes the online branch only once a connection
            // is available.
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initializedLayout();
                }
            });

            iOSProgressHide();
        }

    }


    public void startsearch() {
        // Fires once after 1500 ms; the 1000 ms tick interval has no effect because onTick is
        // empty.
        waitTimer = new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Re-checks stringEntered, which may have been emptied since this timer started.
                if (stringEntered.length() > 0) {
                    // Clears the list to an empty predictive adapter and shows the inline progress
                    // bar, which searchSuccess or failure hides again.
                    List<PredictiveResult> predictiveResults = new ArrayList<PredictiveResult>();
                    mRecentClearLayout.setVisibility(View.GONE);
                    mPredictiveSearchAdapter = new PredictiveSearchAdapter(RecentSearchActivity.this, predictiveResults, stringEntered);
                    mRecentListView.setAdapter(mPredictiveSearchAdapter);
                    mPredictiveSearchAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.VISIBLE);
                    try {
                        // An exception thrown while starting the request is only logged, and the
                        // progress bar stays visible.
                        productsController.predictiveSearch(stringEntered);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * This method sets the custom fonts for text view and edit text boxes.
     */
    private void setCustomFont() {
        mSearchEdit.setTypeface(robotoLight);
        mRecentLabel.setTypeface(robotoRegular);
        mClearAllLabel.setTypeface(robotoRegular);
    }

    /**
     * Loads stored searches into the shared RecyclerView, replacing any predictive adapter, and
     * shows the recent/clear-all header only when at least one entry exists.
     */
    public void getRecentSearchValues() {

        // Starting from an empty list means a thrown retrieval falls into the else branch, showing
        // an empty list with the header hidden.
        List<RecentSearchModel> mRecentSearchModels = new ArrayList<RecentSearchModel>();

        try {
            mRecentSearchModels = mRecentSearchService.retrieveRecentSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mRecentSearchModels.size() != 0) {
            mRecentClearLayout.setVisibility(View.VISIBLE);
            mRecentSearchAdapter = new RecentSearchAdapter(this, mRecentSearchModels);
            mRecentListView.setAdapter(mRecentSearchAdapter);
            mRecentSearchAdapter.notifyDataSetChanged();
        } else {
            mRecentClearLayout.setVisibility(View.GONE);
            mRecentSearchAdapter = new RecentSearchAdapter(this, mRecentSearchModels);
            mRecentListView.setAdapter(mRecentSearchAdapter);
            mRecentSearchAdapter.notifyDataSetChanged();
        }

        // Also ends the blocking progress shown at the start of initializedLayout's online branch.
        iOSProgressHide();

    }

    /**
     * This click event is handled for the view which is passed as argument
     *
     * @param view input the view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;

            case R.id.clear_label:
                // Deletes all stored searches and then reloads, so the list empties and the header
                // hides.
                mRecentSearchService.deleteRecentSearchRecord();
                getRecentSearchValues();
                break;
        }
    }

    /**
     * This method calls when the network fails.
     *
     * @param message Error message.
     */
    public void failure(String message) {
        // Hides both the blocking progress and the inline bar shown by the timer's onFinish before
        // showing the message.
        iOSProgressHide();
        mProgressBar.setVisibility(View.GONE);
        snackBarRecentSearchActivity(message);
    }

    /**
     * This method get the list of products from the predictive search.
     *
     * @param mPredictiveResults List of products
     */
    public void searchSuccess(List<PredictiveResult> mPredictiveResults) {

        // Both branches act the same: the header stays hidden and the adapter gets the current
        // stringEntered, which may be newer than the query that produced these results.
        if (mPredictiveResults.size() != 0) {
            mRecentClearLayout.setVisibility(View.GONE);
            mPredictiveSearchAdapter = new PredictiveSearchAdapter(RecentSearchActivity.this, mPredictiveResults, stringEntered);
            mRecentListView.setAdapter(mPredictiveSearchAdapter);
            mPredictiveSearchAdapter.notifyDataSetChanged();
        } else {
            mRecentClearLayout.setVisibility(View.GONE);
            mPredictiveSearchAdapter = new PredictiveSearchAdapter(RecentSearchActivity.this, mPredictiveResults, stringEntered);
            mRecentListView.setAdapter(mPredictiveSearchAdapter);
            mPredictiveSearchAdapter.notifyDataSetChanged();
        }
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * This method used for show snack bar in current page .
     *
     * @param messsage String value to display message in snack bar.
     */
    public void snackBarRecentSearchActivity(String messsage) {
        final Snackbar snackbar = Snackbar.make(mMainLayout, messsage, Snackbar.LENGTH_SHORT);
        final View snackBarView = snackbar.getView();
        final InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Runs on each global layout pass of the snackbar view. keypadHeight is the root height
        // minus the bottom of the visible frame, and a value above 15% of the root height counts
        // as an open keyboard, which toggleSoftInput then toggles. Example: root 2000 px and
        // visible bottom 1200 px give 800, above 300, so it toggles.
        snackBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                snackBarView.getWindowVisibleDisplayFrame(r);
                int screenHeight = snackBarView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.

                    im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        // Forces white message text on the snackbar.
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        snackbar.show();
    }

}
