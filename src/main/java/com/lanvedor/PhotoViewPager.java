package com.lanvedor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.ui.PhotoPageTransformer;

/**
 * The pager of the photo screens. Turning a page, the page behind fades and shrinks as the one in
 * front slides off it. A listener may keep a touch for the page itself (a zoomed photo pans
 * instead of turning the page).
 */
public class PhotoViewPager extends ViewPager {
    /** The pager takes the touch as usual. */
    public static final int INTERCEPT_NONE = 0;
    /** The page keeps the touch, whichever way it moves. */
    public static final int INTERCEPT_BOTH = 3;

    public OnInterceptTouchListener interceptTouchListener;

    public PhotoViewPager(Context context) {
        this(context, null);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, PhotoPageTransformer.INSTANCE);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        this.interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptTouchListener != null
                && interceptTouchListener.onTouchIntercept(event.getX(), event.getY()) == INTERCEPT_BOTH) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * position is the page's place from the one shown: 0 shown, 1 one to the right. A page to the
     * right of the one shown stays in place under it, fading and shrinking to three quarters as it
     * goes.
     */
    public static void applyPageTransform(View view, float position) {
        if (position <= 0 || position >= 1) {
            view.setTranslationX(0);
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
        } else {
            view.setTranslationX(-position * view.getWidth());
            view.setAlpha(1 - position);
            float scale = 1 - position / 4;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Asked at each touch the pager could take: INTERCEPT_NONE or INTERCEPT_BOTH.
     */
    public interface OnInterceptTouchListener {
        int onTouchIntercept(float x, float y);
    }
}
