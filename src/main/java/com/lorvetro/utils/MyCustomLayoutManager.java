/*
 * Gives RecyclerView smooth scrolling at a fixed speed per inch of screen. smoothScrollToPosition
 * builds a LinearSmoothScroller that asks this manager for the scroll direction and overrides only
 * the time spent per pixel. Both constructors keep the Context the scroller needs.
 */
package com.lorvetro.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class MyCustomLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds to travel one inch of screen.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;
    /**
     * Stored because the scroller is built inside smoothScrollToPosition and needs a Context.
     */
    private Context mContext;


    public MyCustomLayoutManager(Context context) {
        super(context);
        mContext = context;
    }

    public MyCustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(mContext) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Uses LinearLayoutManager's own direction, which follows orientation and
                        // reverseLayout.
                        return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    // Scroll speed: time per pixel, scaled by the screen density
                    @Override
                    protected float calculateSpeedPerPixel
                    (DisplayMetrics displayMetrics) {

                        // At densityDpi 480 this is 50/480 ≈ 0.104 ms per pixel, so 1000 px takes
                        // about 104 ms, while one inch takes 50 ms at any density.
                        return MILLISECONDS_PER_INCH/displayMetrics.densityDpi;
                    }
                };

        // The target must be set before the scroller is started.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
