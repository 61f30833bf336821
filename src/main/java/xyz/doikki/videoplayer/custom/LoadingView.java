/*
 * Only the two switch calls; the loading state itself lives in the implementation.
 */
package xyz.doikki.videoplayer.custom;

/**
 * 加载中提示，由 LifeCyclerVideoView 按播放状态开关
 */
public interface LoadingView {
    void startLoading();

    void stopLoading();
}
