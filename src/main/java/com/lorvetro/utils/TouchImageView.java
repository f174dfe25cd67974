/*
 * Keeps one Matrix that maps the drawable onto the view. fitImage resets it to fit-and-centre
 * whenever the drawable or the view size changes, pinch gestures scale it about the focus point,
 * and one-finger drags translate it. After every scale or pan, keepInside corrects the translation
 * so the image cannot drift off the view. mZoom records the scale relative to the fitted size and
 * stays within 1..MAX_ZOOM.
 */
package com.lorvetro.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its image fitted and centred, zooms it with a pinch (up to 4x) and pans
 * it with one finger while zoomed.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private Matrix mMatrix;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Zoom relative to the fitted image; 1 means fitted, and panning only happens above 1.
     */
    private float mZoom = 1f;
    /**
     * The previous touch position, used to turn each MOVE event into a delta.
     */
    private float mLastX, mLastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped to 1..4, and the matrix is scaled only by its ratio to
                // the old zoom: at zoom 3 with a scale factor of 2, zoom becomes 4 and the matrix
                // is scaled by 4/3.
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                float factor = zoom / mZoom;
                mZoom = zoom;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
        // With the MATRIX scale type, ImageView draws using the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so isInProgress below reflects the current
        // pinch.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pan needs one finger, no pinch in progress and a zoom above 1.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mZoom > 1f) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepInside();
                }
                // Updated even when no pan happens, so the next drag does not jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the pan from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // With two pointers, the one left down is index 1 when index 0 goes up, otherwise
                // index 0.
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Scales the image to fit the view and centres it (zoom 1).
     */
    private void fitImage() {
        // setImageDrawable runs from ImageView's constructor, before init().
        if (mMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Nothing is fitted until the view has a size and the drawable has an intrinsic size;
        // onSizeChanged calls this again once the size is known.
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 1000x500 image in a 400x400 view gives a scale of min(0.4, 0.8) = 0.4, so it
        // is drawn at 400x200 and then moved down by (400 - 200) / 2 = 100.
        float scale = Math.min((float) width / drawable.getIntrinsicWidth(), (float) height / drawable.getIntrinsicHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2f,
                (height - drawable.getIntrinsicHeight() * scale) / 2f);
        mZoom = 1f;
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the image over the view: centred on an axis where it is smaller than the view, with no
     * empty border on an axis where it is larger.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Mapping the drawable's bounds through the matrix gives its current rectangle on screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float dx = shift(rect.left, rect.right, getWidth());
        float dy = shift(rect.top, rect.bottom, getHeight());
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    private static float shift(float start, float end, int size) {
        // When the image is no larger than the view, it is shifted to the centre: start 10, end
        // 210 and size 400 give (400 - 200) / 2 - 10 = 90, so it moves to 100..300.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        // The image is larger than the view and leaves a gap at the start, so it is moved back
        // until its start is at 0.
        if (start > 0) {
            return -start;
        }
        // There is a gap at the end, so the image is moved forward until its end meets the view
        // edge.
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
