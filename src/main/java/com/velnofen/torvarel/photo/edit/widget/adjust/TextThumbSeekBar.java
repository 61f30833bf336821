/*
 * Seek bar that, when showText is on, draws an icon bitmap and the current value as text above the
 * thumb. The value shown is progress plus progressOffset. Its x position follows the progress
 * fraction of the width, with a correction that keeps it over the thumb, and the icon is placed
 * relative to the text. Text size and colour come from initPaint, and the icon comes from a mipmap
 * resource.
 */
package com.velnofen.torvarel.photo.edit.widget.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.velnofen.torvarel.photo.R;

/**
 * 左右滑动组件，在滑块上方显示进度文字
 */
@SuppressLint("AppCompatCustomView")
public class TextThumbSeekBar extends SeekBar {

    public Paint textPaint;
    public Rect textBounds = new Rect();
    public int thumbWidth = 0;
    public int thumbHeight = 0;
    public int thumbOffset = dpToPx(30);
    public boolean showText = false;
    /**
     * 进度偏移值
     */
    public int progressOffset = 0;
    public int textGap = dpToPx((float) 1);
    public Bitmap thumbBitmap;

    public int mix;

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor, and the one-argument constructor through it, loads the icon bitmap.
     * Calling the three-argument constructor directly leaves thumbBitmap null, and onDraw then
     * skips the icon.
     */
    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
        initPaint();
        //绘制的bitmap
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_seekbar_text);
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.textColor_1));
        textPaint.setTextSize(dpToPx(12));
    }

    private int spToPx(float spValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    /**
     * 设置进度偏移值
     *
     * @param progressOffset 进度偏移值
     */
    public void setProgressOffset(int progressOffset) {
        // This does not invalidate, so a new offset appears on the next redraw.
        this.progressOffset = progressOffset;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 如果需要显示文字，则显示文字
        if (showText) {
            int progress = getProgress();

            //获取当前进度值大小
            String progressText = progress + progressOffset + "";
            textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
            //获取偏移位置
            float offset = (float) progress / getMax();
            // Example: with thumbOffset 90 px, text width 30 and progress 50 of 100, offset is 0.5
            // and leftOffset is (90-30)/2 - 45 = -15, so on a 600 px bar thumbX is 300 - 15 = 285.
            float leftOffset = (thumbOffset - textBounds.width()) / 2 - thumbOffset * offset;
            float thumbX = getWidth() * offset + leftOffset;


            float iconX = thumbX + textBounds.width() / 2 + textGap - thumbWidth / 2.0f;
            // The icon's top sits its own height plus 8 dp above the vertical middle, and the text
            // baseline is 20 dp below that top.
            float iconY = getHeight() / 2.0f - thumbHeight - dpToPx(8);

            float thumbY = iconY + dpToPx(20);
            // 绘制图标
            if (null != thumbBitmap && !thumbBitmap.isRecycled()) {
                canvas.drawBitmap(thumbBitmap, iconX, iconY, null);
            }

            // 绘制文本
            canvas.drawText(progressText, thumbX, thumbY, textPaint);


        }
    }

    public void setMix(int mix){
        this.mix = mix;
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the context.
     */
    public void setTextPaintColor(int color) {
        textPaint.setColor(ContextCompat.getColor(getContext(), color));
    }


}
