/*
 * Lists the push notifications sent to the user and, once they are shown, asks for their status to
 * be changed. initializedLayout checks connectivity, requests the list through a
 * CustomerController built on this activity and binds the views. Offline, it shows the
 * network-error layout with a retry button. success fills the adapter and sends the status change
 * for the customer id held in SharedPreference, or shows the no-data panel when the list is empty.
 * statusFailure resends that status change once.
 */
package com.lorvetro.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.NotificationAdapter;
import com.lorvetro.controllers.CustomerController;
import com.lorvetro.model.NotificationListModel;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.InternetCheck;
import com.lorvetro.utils.SharedPreference;

import java.util.List;

/**
 * This class displays the pushnotifications sent to user
 */
public class NotificationList extends BaseActivity {
    private RecyclerView mNotificationList;
    private PlaceholderTextView mNoDataText;
    private ConstraintLayout mNoDataLay;
    private NotificationAdapter mNotificationAdapter;
    private RelativeLayout mMainLayout;
    private CustomerController customerController;
    /**
     * Starts false and is set by the first statusFailure; nothing in this class clears it, so at
     * most one retry is sent for the life of the activity.
     */
    private boolean mStatusRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        CustomBackground.getTheme(this);
        initToolBar();
        sendGoogleAnalytics("Push Alerts/Notifications Screen");
        initNetworkError();
        mToolbarTitle.setText(AppConstants.getTextString(this, AppConstants.notificationText));
        mToolbarTitle.setVisibility(View.VISIBLE);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        initializedLayout();
    }

    /**
     * Repeated by the retry button. The list request is sent before the views are looked up, and
     * each online pass makes a new controller.
     */
    private void initializedLayout() {
        if (InternetCheck.isInternetOn(this)) {
            iOSProgressShow();
            mMainLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
            customerController = new CustomerController(this);
            customerController.getNotificationList();
            mNotificationList = (RecyclerView) findViewById(R.id.notification_list_view);
            mNoDataText = (PlaceholderTextView) findViewById(R.id.no_data_name);
            mNoDataLay = (ConstraintLayout) findViewById(R.id.no_data_lay);
            mNotificationList.setLayoutManager(new LinearLayoutManager(this));
            // The no-data text takes the shared cart red colour from CustomBackground and the
            // inherited medium Roboto typeface.
            mNoDataText.setTextColor(Color.parseColor(CustomBackground.mCartRedColor));
            mNoDataText.setTypeface(robotoMedium);
        } else {
            mMainLayout.setVisibility(View.GONE);
            networkLayout.setVisibility(View.VISIBLE);
            networkTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initializedLayout();
                }
            });
            iOSProgressHide();
        }
    }

    /**
     * This is a failure method for notification list API
     *
     * @param response for failure response text
     */
    public void failure(String response) {
        // Only hides progress and shows the text; the list and the no-data panel keep their
        // current visibility.
        iOSProgressHide();
        snackBar(response);
    }

    /**
     * This is a success method for notification list API
     *
     * @param reply from successful API
     */
    public void success(List<NotificationListModel> reply) {
        // Progress is hidden first, before the adapter is built or the status request is sent, so
        // that request runs with no indicator.
        iOSProgressHide();
        if (reply.size() != 0) {
            mNotificationAdapter = new NotificationAdapter(this, reply);
            mNotificationList.setAdapter(mNotificationAdapter);
            // The status change is sent only when at least one notification was shown, using the
            // id stored under the key customerid.
            customerController.changeNotificationStatus(SharedPreference.getInstance().getString(this, "customerid"));
        } else {
            mNoDataLay.setVisibility(View.VISIBLE);
            // An empty reply of size 0 shows the no-data panel with the no-products text and sends
            // no status change.
            mNoDataText.setText(AppConstants.getTextString(getApplicationContext(), AppConstants.noProductsFoundText));
        }
    }

    /**
     * This is a failure method for changing notification status; retries the request
     */
    public void statusFailure() {
        // The first failure sends the same request once more; later failures are not retried.
        if (mStatusRetried) {
            return;
        }
        // The flag is set before the second request goes out, so a failure of that request returns
        // early above.
        mStatusRetried = true;
        customerController.changeNotificationStatus(SharedPreference.getInstance().getString(this, "customerid"));
    }
}
