package com.lanvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.PhotoPageTransformer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewPagerTest {
    @Test
    public void thePageBehindFadesAndShrinksInPlaceWhileTheShownOneSlidesOff() {
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 400, 800);

        PhotoPageTransformer.INSTANCE.transformPage(page, 0.5f);
        assertEquals(-200, page.getTranslationX(), 0.001);
        assertEquals(0.5f, page.getAlpha(), 0.001);
        assertEquals(0.875f, page.getScaleX(), 0.001);

        PhotoPageTransformer.INSTANCE.transformPage(page, -0.5f);
        assertEquals(0, page.getTranslationX(), 0.001);
        assertEquals(1, page.getAlpha(), 0.001);
        assertEquals(1, page.getScaleY(), 0.001);
    }

    @Test
    public void aTouchThePageKeepsIsNotTakenByThePager() {
        PhotoViewPager pager = new PhotoViewPager(RuntimeEnvironment.getApplication());
        pager.setOnInterceptTouchListener((x, y) -> PhotoViewPager.INTERCEPT_BOTH);
        long now = SystemClock.uptimeMillis();

        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
