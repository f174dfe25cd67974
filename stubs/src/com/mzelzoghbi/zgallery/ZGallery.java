// Stand-in for the ZGallery library (com.mzelzoghbi:zgallery), which no package registry serves.
// Collects the image URLs and colours the app passes (colours as "#rrggbb" Strings, as the app
// calls them) and show() opens ZGalleryActivity with them.
package com.mzelzoghbi.zgallery;

import android.app.Activity;
import android.content.Intent;

import com.mzelzoghbi.zgallery.entities.ZColor;

import java.util.ArrayList;

public class ZGallery {

    static final String EXTRA_URLS = "zgallery_urls";
    static final String EXTRA_TITLE = "zgallery_title";
    static final String EXTRA_TITLE_COLOR = "zgallery_title_color";
    static final String EXTRA_TOOLBAR_COLOR = "zgallery_toolbar_color";
    static final String EXTRA_BACKGROUND = "zgallery_background";

    private final Activity mActivity;
    private final ArrayList<String> mImageUrls;
    private String mTitle;
    private String mToolbarTitleColor;
    private String mToolbarColor;
    private ZColor mBackgroundColor = ZColor.BLACK;

    private ZGallery(Activity activity, ArrayList<String> imageUrls) {
        mActivity = activity;
        mImageUrls = imageUrls;
    }

    public static ZGallery with(Activity activity, ArrayList<String> imageUrls) {
        return new ZGallery(activity, imageUrls);
    }

    public ZGallery setToolbarTitleColor(String color) {
        mToolbarTitleColor = color;
        return this;
    }

    public ZGallery setGalleryBackgroundColor(ZColor color) {
        mBackgroundColor = color;
        return this;
    }

    public ZGallery setToolbarColorResId(String color) {
        mToolbarColor = color;
        return this;
    }

    public ZGallery setTitle(String title) {
        mTitle = title;
        return this;
    }

    /** The stand-in screen has no toolbar icons, so this colour is not used. */
    public ZGallery setToolbarIconColor(String color) {
        return this;
    }

    public void show() {
        Intent intent = new Intent(mActivity, ZGalleryActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, mImageUrls != null ? mImageUrls : new ArrayList<String>());
        intent.putExtra(EXTRA_TITLE, mTitle);
        intent.putExtra(EXTRA_TITLE_COLOR, mToolbarTitleColor);
        intent.putExtra(EXTRA_TOOLBAR_COLOR, mToolbarColor);
        intent.putExtra(EXTRA_BACKGROUND, mBackgroundColor.name());
        mActivity.startActivity(intent);
    }
}
