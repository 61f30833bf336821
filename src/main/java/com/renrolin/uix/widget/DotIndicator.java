/*
 * Draws dots from the count and position held by Indicator and measures itself to fit them
 * exactly. Radius and gap are given in dp and converted to pixels once, in the constructor. With
 * one page or none, it measures zero by zero and draws nothing.
 */
package com.renrolin.uix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.renrolin.util.DensityUtil;

/**
 * One dot per page; the current page's dot in the selected colour. Nothing to show for a
 * single page.
 */
public class DotIndicator extends Indicator {
    public static final int DOT_RADIUS = 3;
    public static final int DOT_GAP = 8;
    public int dotRadius;
    public int dotGap;
    public int normalColor = Color.GRAY;
    public int selectedColor = Color.WHITE;
    public Paint paint;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once here; from now on dotRadius and dotGap are pixels.
        dotRadius = DensityUtil.dip2px(context, DOT_RADIUS);
        dotGap = DensityUtil.dip2px(context, DOT_GAP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    /** More than one page: a single page needs no dots. */
    public boolean isShow() {
        return getCount() > 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isShow()) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            // Only the whole position is used, so the selected dot jumps rather than sliding with
            // the scroll offset.
            paint.setColor(i == getPosition() ? selectedColor : normalColor);
            // Each centre sits one diameter plus one gap after the previous one. For example,
            // radius 6 and gap 16 put centres at 6, 34 and 62.
            float cx = dotRadius + (dotRadius * 2 + dotGap) * i;
            canvas.drawCircle(cx, dotRadius, dotRadius, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = isShow() ? getCount() : 0;
        // The measure specs are ignored. For example, 3 dots with radius 6 and gap 16 give 12 × 3
        // + 16 × 2 = 68 px wide and 12 px high.
        int width = count == 0 ? 0 : dotRadius * 2 * count + dotGap * (count - 1);
        int height = count == 0 ? 0 : dotRadius * 2;
        setMeasuredDimension(width, height);
    }
}
