/*
 * Draws page dots over the flipper's children after they are drawn: one per child, spaced
 * 2*radius+margin apart and centred horizontally, with the displayed child's dot in the current
 * paint. The setters redraw at once, and setDisplayedChild invalidates the view so the dots follow
 * each flip.
 */
package com.lorvetro.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that draws one dot per page along its bottom edge; the current page's dot uses
 * paintCurrent, the others paintNormal.
 */
public class ViewFlipperIndicator extends ViewFlipper {

    private Paint mPaintCurrent;
    private Paint mPaintNormal;
    /**
     * Radius and margin are in pixels; the margin is both the gap between dots and the distance
     * from the bottom edge.
     */
    private int mRadius = 8;
    private int mMargin = 8;

    public ViewFlipperIndicator(Context context) {
        super(context);
        init();
    }

    public ViewFlipperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCurrent.setColor(Color.WHITE);
        mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintNormal.setColor(Color.GRAY);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setMargin(int margin) {
        mMargin = margin;
        invalidate();
    }

    public void setPaintCurrent(Paint paintCurrent) {
        mPaintCurrent = paintCurrent;
        // Anti-aliasing is switched on in the supplied Paint object itself, which the view then
        // keeps using.
        mPaintCurrent.setAntiAlias(true);
        invalidate();
    }

    public void setPaintNormal(Paint paintNormal) {
        mPaintNormal = paintNormal;
        mPaintNormal.setAntiAlias(true);
        invalidate();
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so that the dots sit on top of them.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // A flipper with one page or none gets no dots.
        if (count < 2) {
            return;
        }
        float spacing = 2 * mRadius + mMargin;
        // Example: 3 dots with radius 8 and margin 8 give a spacing of 24; on a width of 300 the
        // first centre is at (300 - 48) / 2 = 126, then 150 and 174, all at y = height - 16.
        float x = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() - mMargin - mRadius;
        int current = getDisplayedChild();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * spacing, y, mRadius, i == current ? mPaintCurrent : mPaintNormal);
        }
    }
}
