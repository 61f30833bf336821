/*
 * Turns an image view into a spinner or a stepped progress indicator, driven by FrameAnimation
 * with one frame per level. The chained setters only store configuration. build must be called
 * after them to create the FrameAnimation, and until then start, stop and setProgress do nothing.
 * Setter calls made after build reach the animation only when build runs again.
 */
package com.renrolin.uix.data.progress;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ProgressX extends AppCompatImageView implements ProgressView{
    
    public int[]                              resids;
    public int                                numberOfFrames;
    public boolean                            isRepeat;
    public int                                duration;
    public FrameAnimation.AnimationListener   listener;
    public FrameAnimation                     frameAnimation;
    
    /**
     * 最大进度
     */
    public int                 MAX_PROGRESS = 100;
    
    public ProgressX(Context context){
        this(context, null);
    }
    
    public ProgressX(Context context, AttributeSet attrs){
        super(context, attrs);
        // Defaults are a looping animation with 200 ms per frame.
        isRepeat = true;
        duration = 200;
    }
    
    public void build(){
        if (resids != null && resids.length>0){
            frameAnimation = new FrameAnimation(this);
            frameAnimation.setFrameRess(resids);
            frameAnimation.setIsRepeat(isRepeat);
            frameAnimation.setDuration(duration);
            frameAnimation.setAnimationListener(listener);
            // Shows the first frame and leaves the animation paused until start is called.
            frameAnimation.setLevel(0);
        }
    }
    
    /**
     * 最大进度
     */
    public void setMaxProgress(int max){
        // setProgress divides by this value, so zero makes that call throw an ArithmeticException
        // once built.
        MAX_PROGRESS = max;
    }
    
    public boolean isRunning(){
        return frameAnimation != null && !frameAnimation.isPause();
    }
    
    public ProgressX setProgressDrawable(int[] ress){
        this.resids = ress;
        // Holds the last frame index rather than the frame count. Five resources give 4, and
        // getCount returns it.
        numberOfFrames = resids == null ? 0 : resids.length - 1;
        return this;
    }
    
    public ProgressX setProgressRepeat(boolean repeat){
        this.isRepeat = repeat;
        return this;
    }
    
    public ProgressX setDuration(int duration){
        this.duration = duration;
        return this;
    }
    
    public ProgressX setAnimationListener(FrameAnimation.AnimationListener listener){
        this.listener = listener;
        return this;
    }
    
    /**
     * 开始动画
     */
    public void start(){
        if (frameAnimation != null)
            frameAnimation.stratAnimation();
    }
    
    /**
     * 设置进度
     */
    public void setProgress(int progress){
        if (frameAnimation == null)
            return;
        // Maps progress onto a frame index. With numberOfFrames 4 and MAX_PROGRESS 100, progress
        // 60 gives 240 / 100 = 2. The two lines below clamp the result to 0..4. setLevel also
        // pauses a running animation.
        int level = numberOfFrames * progress / MAX_PROGRESS;
        level = level <= 0 ? 0 : level;
        level = level >= numberOfFrames ? numberOfFrames : level;
        frameAnimation.setLevel(level);
    }
    
    @Override
    public int getCount(){
        return numberOfFrames;
    }
    
    @Override
    public int getProgress(){
        // Returns the frame index shown, from 0 to numberOfFrames.
        return frameAnimation == null ? 0 : frameAnimation.getLevel();
    }
    
    /**
     * 停止动画
     */
    public void stop(){
        if (frameAnimation != null)
            frameAnimation.pauseAnimation();
    }
    
}
