/*
 * Draws one red size label per call. The caller passes the size, and a value of 0 or less draws
 * nothing.
 */
package com.renrolin.imageload.tool;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A debugging aid: draws the decoded bitmap's memory size in the view's top-left corner.
 * Set with ImageX.setDrawBitmapSize to see which images are too large.
 */
public class DrawBitmapSize {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawBitmapSize(float textSizePx) {
        paint.setColor(Color.RED);
        paint.setTextSize(textSizePx);
    }

    public void drawImageSize(Canvas canvas, long bitmapSize) {
        if (bitmapSize <= 0) {
            return;
        }
        // Putting the baseline at text size plus 4 px keeps the label about 4 px from the top and
        // left edges.
        canvas.drawText(Utils.getFormatSize(bitmapSize), 4, paint.getTextSize() + 4, paint);
    }
}
