package com.lorvetro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.youkai.placeholdertextview.PlaceholderTextView;

import com.lorvetro.R;
import com.lorvetro.adapters.CmsListAdapter;
import com.lorvetro.model.CmsPage;
import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.CustomBackground;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.view.ContactUsActivity;
import com.lorvetro.view.MainActivity;
import com.lorvetro.view.MyAddress;
import com.lorvetro.view.MyOrderslist;
import com.lorvetro.view.MyReviews;
import com.lorvetro.view.MyWishlist;
import com.lorvetro.view.NotificationList;
import com.lorvetro.view.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The drawer's "more" pane: the account screens, settings, contact us and the active CMS pages of
 * the stored "cms_page" list. The account screens ask a guest to log in first.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

    private MainActivity mMainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        mMainActivity = (MainActivity) getActivity();

        setEntry(view, R.id.more_orders, AppConstants.myOrdersText);
        setEntry(view, R.id.more_wishlist, AppConstants.myWishlistText);
        setEntry(view, R.id.more_reviews, AppConstants.myReviewsText);
        setEntry(view, R.id.more_address, AppConstants.addressText);
        setEntry(view, R.id.more_notifications, AppConstants.notificationText);
        setEntry(view, R.id.more_settings, AppConstants.settingsText);
        setEntry(view, R.id.more_contact_us, AppConstants.contactUsText);

        mMainActivity.cmsList = cmsPages();
        RecyclerView cmsListView = (RecyclerView) view.findViewById(R.id.more_cms_list);
        cmsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        cmsListView.setNestedScrollingEnabled(false);
        cmsListView.setAdapter(new CmsListAdapter(getActivity(), mMainActivity.cmsList));
        return view;
    }

    private void setEntry(View view, int id, String textKey) {
        PlaceholderTextView entry = (PlaceholderTextView) view.findViewById(id);
        CustomBackground.setTextPropertyWithColor(entry, AppConstants.getTextString(getActivity(), textKey),
                mMainActivity.proximanovaAltRegular, CustomBackground.mNavCategoryTextColor);
        entry.setOnClickListener(this);
    }

    /**
     * Active pages of the stored CMS list; nothing when none is stored or it does not parse.
     */
    private List<CmsPage> cmsPages() {
        List<CmsPage> pages = new ArrayList<>();
        String cmsPage = SharedPreference.getInstance().getString(getActivity(), "cms_page");
        if (cmsPage.equals("empty"))
            return pages;
        try {
            JSONArray cmsArray = new JSONArray(cmsPage);
            for (int i = 0; i < cmsArray.length(); i++) {
                JSONObject page = cmsArray.getJSONObject(i);
                if (!page.has("active") || page.getBoolean("active")) {
                    pages.add(MyApplication.getGsonInstance().fromJson(page.toString(), CmsPage.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages;
    }

    @Override
    public void onClick(View v) {
        mMainActivity.closeDrawer();
        int id = v.getId();
        if (id == R.id.more_settings) {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
        } else if (id == R.id.more_contact_us) {
            startActivity(new Intent(getActivity(), ContactUsActivity.class));
        } else if (SharedPreference.getInstance().getString(getActivity(), "customer_token").equals("empty")) {
            mMainActivity.callLogin();
        } else if (id == R.id.more_orders) {
            startActivity(new Intent(getActivity(), MyOrderslist.class));
        } else if (id == R.id.more_wishlist) {
            startActivity(new Intent(getActivity(), MyWishlist.class));
        } else if (id == R.id.more_reviews) {
            startActivity(new Intent(getActivity(), MyReviews.class));
        } else if (id == R.id.more_address) {
            startActivity(new Intent(getActivity(), MyAddress.class));
        } else if (id == R.id.more_notifications) {
            startActivity(new Intent(getActivity(), NotificationList.class));
        }
    }
}
