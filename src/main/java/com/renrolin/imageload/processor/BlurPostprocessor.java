/*
 * Blurs a bitmap in place after it is decoded. process copies the pixels into an array and
 * alternates a horizontal pass into tmp with a vertical pass back into pixels. It does this twice,
 * then writes pixels back to the bitmap. Repeated box averages give a softer, near-Gaussian blur
 * than a single pass.
 */
package com.renrolin.imageload.processor;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

/*
模糊的效果: a box blur, run twice over rows and columns, in Java (no native filter needed).
 */
public class BlurPostprocessor extends BasePostprocessor {
    public static final int DEFAULT_RADIUS = 10;
    public static final int ITERATIONS = 2;
    /**
     * Half-width of the window: radius 10 averages up to 21 pixels per pass.
     */
    public int radius;

    public BlurPostprocessor(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    public BlurPostprocessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public String getName() {
        return "BlurPostprocessor";
    }

    @Override
    public void process(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // A second buffer is needed because each pass reads the previous result while it writes
        // the new one.
        int[] tmp = new int[w * h];
        for (int i = 0; i < ITERATIONS; i++) {
            blur(pixels, tmp, w, h, radius, true);
            blur(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** One pass of a moving-window average along rows (horizontal) or columns. */
    private static void blur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            // The window starts filling at -r, so at i = 0 it already holds pixels 0..r. With r =
            // 10 the first output averages 11 pixels and middle outputs average 21. Near the far
            // end the window shrinks again once add passes len.
            for (int i = -r; i < len; i++) {
                int add = i + r;
                if (add < len) {
                    int p = in[horizontal ? line * w + add : add * w + line];
                    // Each channel is summed on its own. Alpha uses >>> so the top byte reads as
                    // 0..255, never negative.
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
                // Drops the pixel that just left the window, at i - r - 1. At i = 11 with r = 10
                // that is pixel 0.
                int remove = i - r - 1;
                if (remove >= 0) {
                    int p = in[horizontal ? line * w + remove : remove * w + line];
                    a -= p >>> 24; red -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                if (i >= 0) {
                    // Integer division truncates. count is at least 1 here, because for a radius
                    // of 0 or more the window always holds pixel i.
                    out[horizontal ? line * w + i : i * w + line] = (int) ((a / count) << 24 | (red / count) << 16 | (g / count) << 8 | (b / count));
                }
            }
        }
    }
}
