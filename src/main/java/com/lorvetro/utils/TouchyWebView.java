/*
 * Keeps touch gestures inside the WebView. On each touch event it asks its parent views not to
 * intercept before normal WebView handling runs, so scrolling containers around it do not take
 * over its scrolls.
 */
package com.lorvetro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {
    public TouchyWebView(Context context)
    {      super(context); }
    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TouchyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Repeated for every event, because parents reset this request at the start of each new
        // gesture.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
