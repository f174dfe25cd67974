/*
 * Sends three requests through MyApplication.NetworkCallMethod and routes each reply to the
 * MainActivity given as context. With any other context the callbacks call no screen, and the tree
 * reply is not stored. The root category reply saves the raw tree and its id before telling the
 * activity. The version replies pass a trimmed body on. errorResponse turns known HTTP codes into
 * localized text and returns any other code unchanged.
 */
package com.lorvetro.controllers;

import android.content.Context;

import com.lorvetro.utils.AppConstants;
import com.lorvetro.utils.MyApplication;
import com.lorvetro.utils.SharedPreference;
import com.lorvetro.utils.VolleyCallback;
import com.lorvetro.view.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category tree and the category and product version checks. The tree, under the root category
 * the home page names ("root_category"), is saved as the pref "category_tree", which the drawer's
 * RootCategories reads, and its root id as "root_category_id", which limits the searches. Replies go
 * to MainActivity.
 */
public class CategoryController {
    private Context mContext;

    public CategoryController(Context mContext) {
        this.mContext = mContext;
    }

    public void rootCategories() {
        String url = AppConstants.mCategories;
        String rootCategory = SharedPreference.getInstance().getString(mContext, "root_category");
        // Only an all-digit setting is sent. For example, "2" gives "?rootCategoryId=2", while an
        // unset or non-numeric value leaves the URL without the parameter.
        if (rootCategory.matches("\\d+")) {
            url = url + "?rootCategoryId=" + rootCategory;
        }
        MyApplication.NetworkCallMethod(true, url, rootCategoryResponse);
    }

    public void getCategoryVersion() {
        MyApplication.NetworkCallMethod(true, AppConstants.mCategoryVersion, categoryVersionResponse);
    }

    public void getProductVersion() {
        MyApplication.NetworkCallMethod(true, AppConstants.mProductVersion, productVersionResponse);
    }

    /**
     * Maps 400, 401, 404 and 503 to text from AppConstants.getTextString. Any other string comes
     * back as given, e.g. "500" stays "500".
     */
    public String errorResponse(String errorCode) {
        if (errorCode.equals("400"))
            return AppConstants.getTextString(mContext, AppConstants.error400);
        else if (errorCode.equals("401"))
            return AppConstants.getTextString(mContext, AppConstants.error401);
        else if (errorCode.equals("404"))
            return AppConstants.getTextString(mContext, AppConstants.error404);
        else if (errorCode.equals("503"))
            return AppConstants.getTextString(mContext, AppConstants.error503);
        return errorCode;
    }

    VolleyCallback rootCategoryResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            // Returns early unless the context is MainActivity, so nothing is saved for other
            // screens either.
            if (!(mContext instanceof MainActivity))
                return;
            if (statusCode == 200) {
                // The raw body is saved first, so the tree is kept even if reading its id fails.
                SharedPreference.getInstance().saveString(mContext, "category_tree", result);
                try {
                    // A body without an integer id leaves root_category_id unchanged, but
                    // rootCategorySuccess is still called.
                    SharedPreference.getInstance().saveString(mContext, "root_category_id", "" + new JSONObject(result).getInt("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((MainActivity) mContext).rootCategorySuccess();
            } else {
                String message;
                try {
                    // Non-200 replies are expected to carry a JSON message. A body that is not
                    // JSON, or has no message, falls back to the network error text.
                    message = new JSONObject(result).getString("message");
                } catch (JSONException e) {
                    message = AppConstants.getTextString(mContext, AppConstants.errorNetwork);
                }
                ((MainActivity) mContext).rootCategoryFailure(message);
            }
        }

        @Override
        public void Failure(String errorString) {
            if (mContext instanceof MainActivity)
                ((MainActivity) mContext).rootCategoryFailure(errorResponse(errorString));
        }
    };

    VolleyCallback categoryVersionResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            // Non-200 replies are dropped with no callback.
            if (statusCode == 200 && mContext instanceof MainActivity)
                ((MainActivity) mContext).categoryVersionSuccess(result.trim());
        }

        @Override
        public void Failure(String errorString) {
            // A failed category version check is reported through the same rootCategoryFailure
            // path as the tree request.
            if (mContext instanceof MainActivity)
                ((MainActivity) mContext).rootCategoryFailure(errorResponse(errorString));
        }
    };

    VolleyCallback productVersionResponse = new VolleyCallback() {
        @Override
        public void Success(String result, int statusCode) {
            // Quotes are removed, so a JSON string reply such as "\"12\"" reaches MainActivity as
            // 12. Non-200 replies are dropped.
            if (statusCode == 200 && mContext instanceof MainActivity)
                ((MainActivity) mContext).productVersionSuccess(result.replace("\"", "").trim());
        }

        // Failures of the product version check are ignored.
        @Override
        public void Failure(String errorString) {
        }
    };
}
