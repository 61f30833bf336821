/*
 * Helpers for views made in code. They measure a view with no size limit and append divider lines
 * of a given color and thickness. They also build rounded fill or outline backgrounds, cast
 * findViewById results, and scale a bitmap to an exact size. debounceClick wraps a listener so the
 * view is disabled during each click and for 300 ms after it. The view is re-enabled by a
 * RestoreViewEnableTask posted through TaskUtil, which holds the view only weakly.
 */
package com.renrolin.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * View操作常用工具类
 */
public class ViewUtil {

    /** 计算View的测量尺寸 */
    public static void calculateViewMeasure(View view) {
        // UNSPECIFIED with size 0 lets the view take its natural size with no parent limit;
        // getMeasuredWidth and getMeasuredHeight then hold that size, even before any layout pass.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
    }

    /**
     * Re-measures on every call, the same way as calculateViewMeasure, then reads only the width.
     */
    public static int getViewMeasuredWidth(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredWidth();
    }

    public static int getViewMeasuredHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    /** 在指定的布局中添加一条水平线 */
    public static void addHorizontalLine(ViewGroup parent, int color, int height) {
        View horizontalLine = new View(parent.getContext());
        horizontalLine.setBackgroundColor(color);
        // The line spans the parent's full width and is height pixels tall; the vertical variant
        // below swaps the two.
        parent.addView(horizontalLine, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /** 在指定的布局中添加一条垂直线 */
    public static void addVerticalLine(ViewGroup parent, int color, int width) {
        View verticalLine = new View(parent.getContext());
        verticalLine.setBackgroundColor(color);
        parent.addView(verticalLine, width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** 代码生成Shape背景 */
    public static GradientDrawable getGradientDrawable(int cornerRadius, int bgColor) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        // Solid fill with the same radius, in pixels, on all four corners.
        background.setCornerRadius(cornerRadius);
        return background;
    }

    /** 代码生成Stroke背景 */
    public static GradientDrawable getStrokeGradientDrawable(int cornerRadius, int strokeColor, int strokeWidth) {
        GradientDrawable background = new GradientDrawable();
        // Outline only: no fill color is set, so the inside of the shape is not filled.
        background.setStroke(strokeWidth, strokeColor);
        background.setCornerRadius(cornerRadius);
        return background;
    }

    /** 设置View的背景 */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** 获取ID为viewId的子View，并强转成指定的View */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int viewId) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result; a missing id gives null.
        return (T) view.findViewById(viewId);
    }

    /** 获取ID为viewId的子View，并强转成指定的View */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(Activity act, int viewId) {
        return (T) act.findViewById(viewId);
    }

    /** 操作图片修改尺寸 */
    public static Bitmap setBitmapSize(Bitmap bitmap, int widthPixel, int heightPixel) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) widthPixel) / w;
        float scaleHeight = ((float) heightPixel) / h;
        // 设定缩放比例
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept: a 200x100 bitmap asked
        // for 100x100 gets scaleWidth 0.5 and scaleHeight 1.0. The true argument turns on
        // filtering while scaling.
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /** 防止重复点击 */
    public static void debounceClick(final View view, final View.OnClickListener onClickListener) {
        // Replaces any click listener already set on the view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 禁用View
                v.setEnabled(false);
                // The listener runs while the view is already disabled, so taps during it and for
                // 300 ms after are not delivered.
                onClickListener.onClick(v);
                // 一段时间后启动该View
                TaskUtil.postOnUiThreadDelayed(new RestoreViewEnableTask(v), 300);
            }
        });
    }

    /**
     * Holds the view through a WeakReference, so a pending re-enable does not keep a removed view
     * from being collected; if it was collected, run() does nothing.
     */
    public static class RestoreViewEnableTask implements Runnable {

        public WeakReference<View> viewRef;

        public RestoreViewEnableTask(View v) {
            viewRef = new WeakReference<View>(v);
        }

        @Override
        public void run() {
            View v = viewRef.get();
            if (v != null) {
                v.setEnabled(true);
            }
        }
    }
}
