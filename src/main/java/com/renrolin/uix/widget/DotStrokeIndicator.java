/*
 * Draws a row of outlined ring dots, one per page from getCount(), plus a filled rounded bar that
 * slides across them as the position and position offset change. The constructor converts the dp
 * constants to pixels and sets up one shared Paint. onMeasure sizes the view from the same radius,
 * gap and ring width that onDraw uses to place the dots, so both must use the same geometry.
 */
package com.renrolin.uix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renrolin.util.DensityUtil;

public class DotStrokeIndicator extends Indicator {
    public static final int DEFAULT_HIGHLIGHT_COLOR = Color.WHITE;
    /**
     * Sizes are in dp and are converted to pixels in the constructor.
     */
    public static final int DOT_RADIUS = 3;
    public static final int DOT_GAP = 10;
    public static final int DOT_RINGWIDTH = 1;
    public int dotRadius;
    public int dotGap;
    public int ringWidth;
    public int highLightColor = DEFAULT_HIGHLIGHT_COLOR;
    public Paint paint;

    public DotStrokeIndicator(Context context) {
        this(context, null);

    }

    public DotStrokeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = DensityUtil.dip2px(context, DOT_RADIUS);
        dotGap = DensityUtil.dip2px(context, DOT_GAP);
        ringWidth = DensityUtil.dip2px(context, DOT_RINGWIDTH);
        paint = new Paint();
        paint.setStrokeWidth(ringWidth);
        paint.setColor(highLightColor);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int pageCount = getCount();
        // margin is one dot diameter.
        int margin = dotRadius * 2;
        int yOffset = dotRadius + ringWidth;


        // x of the first dot centre; dot i sits at offsetX + (diameter + gap) * i. With radius 3,
        // ring 1 and gap 10 px, the centres are 9, 25, 41.
        int offsetX = dotRadius + ringWidth + dotGap / 2;

        // With the same numbers the bar is 14 px wide.
        float highlightWidth = ringWidth * 4 + dotGap;

        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < pageCount; i++) {
            float dx = offsetX + (margin + dotGap) * i;
            canvas.drawCircle(dx, yOffset, dotRadius, paint);
        }

        // The same paint fills the bar after stroking the rings, so the style must be switched
        // here.
        paint.setStyle(Paint.Style.FILL);

        // The highlight is a rounded bar that slides between dots with the page offset
        float rectSrcX = ringWidth + dotGap / 2 + (margin + dotGap) * (getPosition()) -
                (highlightWidth - margin) / 2 + (dotRadius * 2 + dotGap) * getPositionOffset();
        // For page 0 with no offset, rectSrcX = 1 + 5 - (14 - 6) / 2 = 2, so the bar spans 2 to
        // 16, centred on the first dot at 9.
        RectF rectF = new RectF(rectSrcX, ringWidth / 2, rectSrcX + highlightWidth, margin + ringWidth + ringWidth / 2);
        canvas.drawRoundRect(rectF, margin, margin, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int pageCount = getCount();
        int dotLenth = (dotRadius + ringWidth) * 2;

        // For 3 pages: 16 * 2 + (8 + 10) = 50 px wide and 8 px high.
        int desiredWidth = pageCount == 0 ? 0 : ((dotRadius * 2 + dotGap) *
                (pageCount - 1) + (dotLenth + dotGap));
        int desiredHeight = pageCount == 0 ? 0 : dotLenth;


        // EXACTLY makes the computed size the measured size.
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(desiredHeight, View.MeasureSpec.EXACTLY));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    /**
     * Sets the gap between dots.
     *
     * @param gapPx gap in pixels
     */
    public void setDotGap(int gapPx) {
        dotGap = gapPx;
        invalidate();
    }

    /**
     * Sets the dot radius.
     *
     * @param radiusPx radius in pixels
     */
    public void setDotRadius(int radiusPx) {
        dotRadius = radiusPx;
        invalidate();
    }

    /**
     * Sets the color of the dots and the highlight.
     *
     * @param color color value
     */
    public void setHighLightColor(int color) {
        // Rings and bar share this paint, so both take the new color.
        paint.setColor(color);
        highLightColor = color;
    }
}
