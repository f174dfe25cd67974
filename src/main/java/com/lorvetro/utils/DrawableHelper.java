package com.lorvetro.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Builds a drawable from a resource, optionally tinted with a colour string such as "#8cc63f":
 * DrawableHelper.withContext(c).withColor(color).withDrawable(id).tint().get().
 */
public class DrawableHelper {

    private final Context mContext;
    private int mColor;
    private Drawable mDrawable;

    private DrawableHelper(Context context) {
        mContext = context;
    }

    public static DrawableHelper withContext(Context context) {
        return new DrawableHelper(context);
    }

    public DrawableHelper withColor(String color) {
        mColor = Color.parseColor(color);
        return this;
    }

    public DrawableHelper withDrawable(int drawableResId) {
        mDrawable = ContextCompat.getDrawable(mContext, drawableResId);
        return this;
    }

    /**
     * Tints a copy of the drawable, so other users of the same resource keep their colour.
     */
    public DrawableHelper tint() {
        mDrawable = DrawableCompat.wrap(mDrawable.mutate());
        DrawableCompat.setTint(mDrawable, mColor);
        return this;
    }

    public Drawable get() {
        return mDrawable;
    }
}
