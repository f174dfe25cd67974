// Stand-in for the ZGallery library's gallery screen (com.mzelzoghbi:zgallery), which no package
// registry serves. Shows the title and the given image URLs one under another, loaded with Picasso.
package com.mzelzoghbi.zgallery;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * This stub lists every image down one scroll view, under a plain text title, where ZGallery pages
 * through the images one at a time beside a toolbar.
 */
public class ZGalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(ZGallery.EXTRA_URLS);
        String title = getIntent().getStringExtra(ZGallery.EXTRA_TITLE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(this);
        titleView.setText(title != null ? title : "");
        titleView.setTextSize(18);
        titleView.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
        titleView.setTextColor(parseColor(getIntent().getStringExtra(ZGallery.EXTRA_TITLE_COLOR), Color.WHITE));
        titleView.setBackgroundColor(parseColor(getIntent().getStringExtra(ZGallery.EXTRA_TOOLBAR_COLOR), Color.DKGRAY));
        list.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (urls != null) {
            int size = getResources().getDisplayMetrics().widthPixels;
            for (String url : urls) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setPadding(0, padding, 0, padding);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
                list.addView(image, params);
                if (url != null && url.length() > 0) {
                    Picasso.with(this).load(url).into(image);
                }
            }
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor("WHITE".equals(getIntent().getStringExtra(ZGallery.EXTRA_BACKGROUND)) ? Color.WHITE : Color.BLACK);
        scrollView.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
    }

    private static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
