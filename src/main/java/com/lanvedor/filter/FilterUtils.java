package com.lanvedor.filter;

import android.graphics.Bitmap;

import com.lanvedor.R;
import com.lanvedor.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The photo filters of the media preview. Position 0 is the photo as it is; each other position
 * is a colour filter, a 4x5 matrix over red, green, blue and alpha (as ColorMatrix reads it)
 * applied to every pixel.
 */
public class FilterUtils {
    /** The filters' names by position, as the filter assets are loaded under. */
    public static final List<String> NAMES = Collections.unmodifiableList(Arrays.asList(
            "none", "pop", "bw", "cool", "chrome", "warm", "sepia"));

    public static final int[] NAME_RES = {
            R.string.filter_none, R.string.filter_pop, R.string.filter_bw, R.string.filter_cool,
            R.string.filter_chrome, R.string.filter_warm, R.string.filter_sepia};

    public static final float[][] MATRICES = {
            null,
            // pop: more saturation and contrast
            {1.6f, -0.4f, -0.2f, 0, -20, -0.2f, 1.4f, -0.2f, 0, -20, -0.2f, -0.4f, 1.6f, 0, -20, 0, 0, 0, 1, 0},
            // black and white: the pixel's luminance
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0, 0, 0, 1, 0},
            // cool: less red, more blue
            {0.9f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.1f, 0, 20, 0, 0, 0, 1, 0},
            // chrome: more contrast
            {1.3f, 0, 0, 0, -30, 0, 1.3f, 0, 0, -30, 0, 0, 1.3f, 0, -30, 0, 0, 0, 1, 0},
            // warm: more red, less blue
            {1.1f, 0, 0, 0, 20, 0, 1, 0, 0, 0, 0, 0, 0.9f, 0, 0, 0, 0, 0, 1, 0},
            // sepia
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0}};

    /** Thumbnails of the filter strip are made at most this long on their longer side. */
    public static final int THUMBNAIL_SIZE = 160;

    /** Positions in all, the photo as it is included. */
    public static int getFilterCount() {
        return NAMES.size();
    }

    public static int getFilterNameRes(int position) {
        return NAME_RES[position];
    }

    /**
     * Draws source through the filter of the position into target, which has the source's size;
     * false when either is recycled or their sizes differ.
     */
    public static boolean applyFilter(Bitmap source, Bitmap target, int position) {
        if (source == null || target == null || source.isRecycled() || target.isRecycled()
                || source.getWidth() != target.getWidth() || source.getHeight() != target.getHeight() || !target.isMutable()) {
            return false;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = MATRICES[position];
        if (m != null) {
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int a = p >>> 24;
                int r = (p >> 16) & 0xff;
                int g = (p >> 8) & 0xff;
                int b = p & 0xff;
                int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
                int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
                int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
                int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
                pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
            }
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }

    /**
     * A new bitmap of source through the filter of the position, as a thumbnail when asked; null
     * when it can't be made.
     */
    public static Bitmap createFilteredBitmap(Bitmap source, int position, boolean thumbnail) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap scaled = source;
        if (thumbnail && Math.max(source.getWidth(), source.getHeight()) > THUMBNAIL_SIZE) {
            float scale = (float) THUMBNAIL_SIZE / Math.max(source.getWidth(), source.getHeight());
            scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)), Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        try {
            Bitmap target = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
            return applyFilter(scaled, target, position) ? target : null;
        } catch (OutOfMemoryError e) {
            Log.w("filterutils/create out of memory");
            return null;
        }
    }

    /**
     * Blurs the bitmap in place: passes of a box blur of the radius, across and then down, which
     * together come close to a gaussian blur.
     */
    public static void blurNative(Bitmap bitmap, int radius, int passes) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] line = new int[Math.max(width, height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < passes; pass++) {
            for (int y = 0; y < height; y++) {
                boxBlur(pixels, y * width, 1, width, radius, line);
            }
            for (int x = 0; x < width; x++) {
                boxBlur(pixels, x, width, height, radius, line);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** One line of count pixels from start, step apart: each the mean of those within radius. */
    public static void boxBlur(int[] pixels, int start, int step, int count, int radius, int[] line) {
        for (int i = 0; i < count; i++) {
            line[i] = pixels[start + i * step];
        }
        long a = 0, r = 0, g = 0, b = 0;
        int n = 0;
        for (int i = 0; i <= Math.min(radius, count - 1); i++) {
            int p = line[i];
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
            n++;
        }
        for (int i = 0; i < count; i++) {
            pixels[start + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            int in = i + radius + 1;
            if (in < count) {
                int p = line[in];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                n++;
            }
            int out = i - radius;
            if (out >= 0) {
                int p = line[out];
                a -= p >>> 24;
                r -= (p >> 16) & 0xff;
                g -= (p >> 8) & 0xff;
                b -= p & 0xff;
                n--;
            }
        }
    }

    public static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
