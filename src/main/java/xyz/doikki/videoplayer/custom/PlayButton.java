/*
 * Three no-argument state notices; each implementation chooses its own icon for each state.
 */
package xyz.doikki.videoplayer.custom;

/**
 * 播放按钮，由 LifeCyclerVideoView 按播放状态切换图标
 */
public interface PlayButton {
    void onPlaying();

    void onPause();

    void onStop();
}
