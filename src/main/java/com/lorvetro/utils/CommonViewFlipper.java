package com.lorvetro.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvetro.model.webModel.ImageList;
import com.lorvetro.view.ProductlistActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Fills a banner flipper with the images of a home page slot (loaded with Picasso) and flips
 * them every intervalMs milliseconds.
 */
public class CommonViewFlipper {

    public CommonViewFlipper(Context context, ViewFlipperIndicator flipper, List<ImageList> images, int intervalMs) {
        // A recycled row is filled again, so the images of its previous slot go first.
        flipper.stopFlipping();
        flipper.removeAllViews();
        for (ImageList image : images) {
            String url = image.getMediumImageUrl();
            if (url == null || url.trim().isEmpty()) {
                continue;
            }
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            flipper.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Picasso.with(context).load(url).into(imageView);
            final ImageList banner = image;
            final Context bannerContext = context;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(bannerContext, banner);
                }
            });
        }
        flipper.setInAnimation(context, android.R.anim.fade_in);
        flipper.setOutAnimation(context, android.R.anim.fade_out);
        flipper.setFlipInterval(intervalMs);
        if (flipper.getChildCount() > 1) {
            flipper.setAutoStart(true);
            flipper.startFlipping();
        }
    }

    /**
     * A banner linked to a category opens its products (ProductlistActivity, "home" listing).
     */
    public static void openCategory(Context context, ImageList image) {
        if (image.getLink() != null && image.getLink().getCategory() != null) {
            Intent intent = new Intent(context, ProductlistActivity.class);
            intent.putExtra("activity_type", "home");
            intent.putExtra("cat_id", image.getLink().getCategory().getId());
            intent.putExtra("cat_name", image.getLink().getCategory().getName());
            context.startActivity(intent);
        }
    }
}
