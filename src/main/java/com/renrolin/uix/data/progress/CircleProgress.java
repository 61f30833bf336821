/*
 * Draws a progress arc in a custom view. setProgress caps the value at MAX_PROGRESS and redraws,
 * and onDraw sweeps a stroked arc clockwise from angle 0 that grows with progress, reaching 270
 * degrees at 100. The stroke width is 2dp converted to pixels and also insets the arc's bounds.
 * start and stop run or clear a rotate animation loaded from resources, separately from the
 * progress value.
 */
package com.renrolin.uix.data.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renrolin.uix.R;
import com.renrolin.util.DensityUtil;

public class CircleProgress extends View implements ProgressView{
    /**
     * 进度
     */
    public int                 progress     = 0;
    /**
     * 画笔
     */
    public Paint               paint;
    /**
     * 最大进度
     */
    public int                 MAX_PROGRESS = 100;
    /**
     * 线宽
     */
    public int                 stroke;
    
    public CircleProgress(Context context){
        this(context, null);
    }
    
    public CircleProgress(Context context, AttributeSet attrs){
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Kept as a field because onDraw insets the arc bounds by the same amount, so the stroke,
        // which is centred on the path, stays inside the view.
        stroke = DensityUtil.dip2px(context, 2.0F);
        paint.setStrokeWidth(stroke);
    }
    
    public boolean isLight;
    
    public void setLight(boolean isLight){
        this.isLight = isLight;
    }
    
    /**
     * The result depends only on isLight: white when it is set, otherwise a light grey.
     */
    private int color(int s){
        return isLight ? Color.WHITE : 0xffdedede;
    }
    
    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(color(progress));
        // The sweep divides by 100 with integer arithmetic, so progress 50 gives 135 degrees and
        // progress 1 gives 2 degrees.
        canvas.drawArc(new RectF(stroke, stroke, width - stroke, height - stroke), 0, progress * 270 / 100, false,
                paint); // 绘制圆弧
    }
    
    /**
     * 开始动画
     */
    public void start(){
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        startAnimation(animation);
    }
    
    /**
     * 停止动画
     */
    public void stop(){
        clearAnimation();
    }
    
    /**
     * 设置进度
     */
    public void setProgress(int progress){
        // Values above MAX_PROGRESS are capped, while negative values are stored unchanged.
        this.progress = progress > MAX_PROGRESS ? MAX_PROGRESS : progress;
        invalidate();
    }
    
    @Override
    public int getCount(){
        return MAX_PROGRESS;
    }
    
    @Override
    public int getProgress(){
        return progress;
    }
    
}
