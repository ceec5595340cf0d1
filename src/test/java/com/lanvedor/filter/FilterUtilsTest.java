package com.lanvedor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The preview's photo filters, drawn pixel by pixel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterUtilsTest {

    static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, x < 200 ? Color.rgb(200, 40, 10) : Color.rgb(10, 40, 200));
            }
        }
        return photo;
    }

    @Test
    public void filterDrawsEveryPixelThroughItsMatrixAndTheOriginalStaysAsItIs() {
        Bitmap photo = photo();
        Bitmap target = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);

        assertTrue(FilterUtils.applyFilter(photo, target, FilterUtils.NAMES.indexOf("bw")));
        // luminance of (200, 40, 10): 0.299*200 + 0.587*40 + 0.114*10 = 84
        assertEquals(Color.rgb(84, 84, 84), target.getPixel(10, 10));
        assertEquals(Color.rgb(49, 49, 49), target.getPixel(300, 10));

        assertTrue(FilterUtils.applyFilter(photo, target, 0));
        assertEquals(photo.getPixel(10, 10), target.getPixel(10, 10));

        Bitmap thumbnail = FilterUtils.createFilteredBitmap(photo, FilterUtils.NAMES.indexOf("sepia"), true);
        assertEquals(FilterUtils.THUMBNAIL_SIZE, thumbnail.getWidth());
        assertEquals(FilterUtils.THUMBNAIL_SIZE / 2, thumbnail.getHeight());
        // a target of another size, or a recycled source, takes nothing
        assertFalse(FilterUtils.applyFilter(photo, thumbnail, 1));
        photo.recycle();
        assertNull(FilterUtils.createFilteredBitmap(photo, 1, false));
    }

    @Test
    public void blurMixesColoursOnlyNearTheirBorder() {
        Bitmap photo = photo();

        FilterUtils.blurNative(photo, 10, 2);

        assertEquals(Color.rgb(200, 40, 10), photo.getPixel(100, 100));
        int border = photo.getPixel(200, 100);
        assertTrue(Color.red(border) > 10 && Color.red(border) < 200);
        assertEquals(Color.red(border) + Color.blue(border), 210, 2);
    }
}
