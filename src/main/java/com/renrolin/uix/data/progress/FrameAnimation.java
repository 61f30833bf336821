/*
 * Steps an ImageView's background through an array of drawable resource IDs, one frame per
 * interval. stratAnimation clears the pause flag, bumps a generation counter and calls play. play
 * posts a delayed callback on the view, and each callback shows the current frame and then either
 * advances and reposts, wraps to frame 0 when repeating, or stops and reports the end. Pausing
 * only sets a flag, and a pending callback ends its chain when it sees that flag or a newer
 * generation. setFrameRess must be called before setLevel or a start, because both index
 * mFrameRess.
 */
package com.renrolin.uix.data.progress;

import android.app.Activity;
import android.widget.ImageView;

import com.renrolin.util.ContextUtil;

public class FrameAnimation{
    public int               mCurrentFrame; //动画当前帧数，  
    public int               mDuration; //每帧之间的间隔时间  
    public int               mLastFrame; //帧动画的最后一帧  
    public boolean           mIsRepeat; //是否重复播放动画  
    public AnimationListener mAnimationListener; //动画监听器  
    public int[]             mFrameRess; //动画播放的图片的资源ID  
    public boolean           mPause   = true; //动画是否暂停
    private int              mGeneration; //每次开始动画时递增，用于区分播放链
    
    public ImageView         mImageView;
    
    /**
     * 构造函数 
     * @param imageView 播放动画的ImageView 
     */
    public FrameAnimation(ImageView imageView){
        mImageView = imageView;
    }
    
    /**
    * 设置每帧之间的间隔时间 
    * @param duration 每帧之间的间隔时间  
    */
    public void setDuration(int duration){
        mDuration = duration;
    }
    
    /** 
     * 设置播放的目标图片资源组 
     * @param frameRess 
     */
    public void setFrameRess(int[] frameRess){
        mFrameRess = frameRess;
        // Index of the final frame, so a three-frame array gives 2.
        mLastFrame = mFrameRess.length - 1;
    }
    
    /**
     *  设置动画是否重复  
     * @param isRepeat
     */
    public void setIsRepeat(boolean isRepeat){
        mIsRepeat = isRepeat;
    }
    
    /** 
     * 当前动画的进度 
     * @return 
     */
    public int getLevel(){
        return mCurrentFrame;
    }
    
    /**
     *  设置当前显示的帧，并暂停动画 
     * @param curFrame
     */
    public void setLevel(int curFrame){
        // curFrame must lie between 0 and mLastFrame. Setting the pause flag makes a running chain
        // stop at its next callback.
        mCurrentFrame = curFrame;
        mPause = true;
        mImageView.setBackgroundResource(mFrameRess[curFrame]);
    }
    
    /**
     * 动画是否暂停 
     * @return
     */
    public boolean isPause(){
        return mPause;
    }
    
    /**
     * 设置动画监听器  
     * @param animationListener
     */
    public void setAnimationListener(AnimationListener animationListener){
        mAnimationListener = animationListener;
    }
    
    /**
     * 开始动画 
     */
    public synchronized void stratAnimation(){
        // Ignoring the call while running keeps repeated starts from posting parallel chains.
        if (!mPause){
            return;
        }
        mPause = false;
        // Any callback still pending from an earlier chain, for example after a pause and a start
        // within one interval, now sees a different generation and quits.
        mGeneration++;
        play();
    }
    
    /**
     * 重新开始动画  
     */
    public void restartAnimation(){
        if (!mPause){
            return;
        }
        // Restarting from frame 0 makes the first callback fire onAnimationStart again.
        mCurrentFrame = 0;
        stratAnimation();
    }
    
    /**
     * 手动停止动画 
     */
    public void pauseAnimation(){
        mPause = true;
        // Resets the frame, so the next start begins at frame 0 rather than where it stopped.
        mCurrentFrame = 0;
    }
    
    public void release(){
        pauseAnimation();
    }
    
    /**
     * 循环播放动画链 
     */
    private void play(){
        if (mImageView == null)
            return;
        Activity activity = ContextUtil.getActivity(mImageView.getContext());
        // Returning here ends the chain without any end callback.
        if (activity == null || activity.isFinishing())
            return;
        final int generation = mGeneration;
        mImageView.postDelayed(new Runnable(){
            @Override
            public void run(){
                // Pausing only sets the flag. A callback already posted still runs and ends the
                // chain here without changing the image, also when a later start began a new chain.
                if (mPause || generation != mGeneration)
                    return;
                // This also fires after each wrap when repeating, so every cycle reports a repeat
                // followed by a start.
                if (mCurrentFrame == 0 && mAnimationListener != null){
                    mAnimationListener.onAnimationStart();
                }
                mImageView.setBackgroundResource(mFrameRess[mCurrentFrame]);
                // Each frame appears one delay after the previous step. With three frames and a
                // duration of 200, frames 0, 1 and 2 show at 200, 400 and 600 ms, and then the
                // chain repeats or ends.
                if (mCurrentFrame == mLastFrame){
                    if (mIsRepeat){
                        if (mAnimationListener != null){
                            mAnimationListener.onAnimationRepeat();
                        }
                        mCurrentFrame = 0;
                        play();
                    }else{
                        if (mAnimationListener != null)
                            mAnimationListener.onAnimationEnd();
                    }
                }else{
                    ++mCurrentFrame;
                    play();
                }
            };
        }, mDuration);
    }
    
    /**
     * 
     * 类说明 ：动画监听器  
     */
    public interface AnimationListener{
        
        public void onAnimationStart();
        
        public void onAnimationEnd();
        
        public void onAnimationRepeat();
    }
    
}
