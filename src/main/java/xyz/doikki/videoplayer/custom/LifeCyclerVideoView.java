/*
 * Ties a VideoView to an Android lifecycle and also makes it a control component that drives
 * widgets the caller adds: a seek bar, time labels, play buttons, a loading view, an error view
 * and a cover. bindLifeCycler registers the view as a lifecycle observer. enableControl builds a
 * TikTokController, registers this view on it and installs it, and the controller then calls
 * attach, onPlayStateChanged and setProgress. Because enableControl clears every widget, the add
 * methods must be called after it. Widgets left null are skipped, but mControlWrapper is only set
 * by attach, so the click, seek and buffering paths need attach to have run first.
 */
package xyz.doikki.videoplayer.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.util.L;
import xyz.doikki.videoplayer.util.PlayerUtils;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class LifeCyclerVideoView<P extends AbstractPlayer> extends VideoView implements LifecycleObserver, IControlComponent, SeekBar.OnSeekBarChangeListener {

    public LifeCyclerVideoView(@NonNull Context context) {
        super(context);
    }

    public LifeCyclerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeCyclerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when the last pause came through pause(), meaning from the user or from code. onPause
     * resets it to false, so the next ON_RESUME restarts playback. Because it starts as true, an
     * ON_RESUME that comes before any pause does not call resume.
     */
    public boolean isBreakByUser = true;
    /**
     * Buttons that are told about play state changes; addPlayBtn keeps this list free of
     * duplicates.
     */
    public List<PlayButton> iplayButtonList = new ArrayList<>();

    public SeekBar seekBar;
    public TextView mCurrTime;
    public TextView mTotalTime;
    public View videoErrorView;
    public View cover;
    public ControlWrapper mControlWrapper;
    /**
     * Set while the user drags the seek bar, so setProgress leaves the thumb and labels alone.
     */
    public boolean mIsDragging = false;
    public LoadingView loadingView;

    public void bindLifeCycler(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    /**
     * Drops every widget added by an earlier call, so widgets have to be added again after each
     * call.
     */
    public void enableControl() {
        BaseVideoController controller = new TikTokController(getContext());
        iplayButtonList.clear();
        seekBar = null;
        videoErrorView = null;
        loadingView = null;
        mCurrTime = null;
        mTotalTime = null;
        cover = null;
        // initView already ran in the controller's constructor (protected in dkplayer 3.3.7)
        controller.addControlComponent(this, true);
        setVideoController(controller);
    }

    /**
     * The order matters here: pause() sets isBreakByUser to true, and the line after it sets the
     * flag back to false. If the two lines were swapped, onResume would never restart playback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pause();
        isBreakByUser = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Only playback stopped by ON_PAUSE is resumed; a pause made by the user stays paused.
        if (!isBreakByUser) {
            resume();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        release();
    }

    /**
     * Any direct call marks the pause as the user's, so ON_RESUME will not undo it.
     */
    @Override
    public void pause() {
        super.pause();
        isBreakByUser = true;
    }

    @Nullable
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // State values not listed below make no change to the widgets.
        switch (playState) {
            case 0: // idle
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                if (videoErrorView != null) {
                    videoErrorView.setVisibility(View.GONE);
                }
                if (cover != null) {
                    cover.setVisibility(View.VISIBLE);
                }
                break;
            case 3: // playing
                if (loadingView != null) {
                    loadingView.stopLoading();
                }
                if (mControlWrapper != null) {
                    mControlWrapper.startFadeOut();
                }

                if (videoErrorView != null) {
                    videoErrorView.setVisibility(View.GONE);
                }
                for (PlayButton playButton : iplayButtonList) {
                    playButton.onPlaying();
                }
                if (cover != null) {
                    cover.setVisibility(View.GONE);
                }
                break;
            case 4: // paused
                for (PlayButton playButton : iplayButtonList) {
                    playButton.onPause();
                }
                if (videoErrorView != null) {
                    videoErrorView.setVisibility(View.GONE);
                }
                break;
            case 1: // preparing
                if (loadingView != null) {
                    loadingView.startLoading();
                }
                if (videoErrorView != null) {
                    videoErrorView.setVisibility(View.GONE);
                }
                break;
            case 2: // prepared
                if (loadingView != null) {
                    loadingView.stopLoading();
                }
                if (videoErrorView != null) {
                    videoErrorView.setVisibility(View.GONE);
                }
                break;
            case -1: // error
                L.e("STATE_ERROR " + this.hashCode());
                if (loadingView != null) {
                    loadingView.stopLoading();
                }
                if (videoErrorView != null) {
                    videoErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case 6: // buffering
            case 7: // buffered
                if (videoErrorView != null) {
                    videoErrorView.setVisibility(View.GONE);
                }
                // While buffering, the button icon follows the wrapper's actual playing flag
                // instead of the state value.
                for (PlayButton playButton : iplayButtonList) {
                    if (mControlWrapper.isPlaying()) {
                        playButton.onPlaying();
                    } else {
                        playButton.onStop();
                    }
                }
                break;
            case 5: // playback completed
                // The current-time label is copied from the total label, so it shows the full
                // length even if the last progress tick came before the end.
                if (mCurrTime != null && mTotalTime != null) {
                    mCurrTime.setText(mTotalTime.getText());
                }
                if (seekBar != null) {
                    seekBar.setProgress(seekBar.getMax());
                }
                for (PlayButton playButton : iplayButtonList) {
                    playButton.onStop();
                }
                if (videoErrorView != null) {
                    videoErrorView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {
        // Skipping updates while dragging stops a timer tick from moving the thumb under the
        // user's finger.
        if (mIsDragging) {
            return;
        }

        if (seekBar != null) {
            // A negative duration disables the seek bar, so the user cannot seek.
            if (duration >= 0) {
                seekBar.setEnabled(true);
                // The 1.0 factor forces floating-point division. For example, position 15000,
                // duration 60000 and max 1000 give 0.25 * 1000 = 250, whereas integer division
                // would give 15000 / 60000 = 0.
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
        }
        if (mCurrTime != null)
            mCurrTime.setText(PlayerUtils.stringForTime((int) position));
        // The total is read from the control wrapper, not from the duration argument.
        if (mTotalTime != null)
            mTotalTime.setText(PlayerUtils.stringForTime((int) mControlWrapper.getDuration()));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.mControlWrapper = controlWrapper;
    }

    public void togglePlay() {
        mControlWrapper.togglePlay();
    }


    public void addLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * A button that is also a View gets a click listener that toggles playback through the control
     * wrapper.
     */
    public void addPlayBtn(final PlayButton playButton) {
        if (iplayButtonList.contains(playButton)) {
            return;
        }
        iplayButtonList.add(playButton);
        if (playButton instanceof View) {
            ((View) playButton).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlay();
                }
            });
        }
    }

    public void addProgressComponent(SeekBar seekBar) {
        this.seekBar = seekBar;
        // The seek bar reports drags back to this view through the three listener methods below.
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void addVideoErrorView(View videoErrorView) {
        this.videoErrorView = videoErrorView;
    }

    public void addCoverView(View view) {
        this.cover = view;
    }

    public void addCurrTimeView(TextView textView) {
        this.mCurrTime = textView;
    }

    public void addTotalTimeView(TextView textView) {
        this.mTotalTime = textView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here; programmatic progress comes through setProgress.
        if (!fromUser) {
            // 此处是自动播放滚动的，忽略
            return;
        }

        // Multiplying before dividing keeps precision. For example, duration 60000 and progress
        // 500 of max 1000 give 30000000 / 1000 = 30000 ms; dividing first would truncate 500 /
        // 1000 to 0.
        long newPosition = (mControlWrapper.getDuration() * progress) / seekBar.getMax();

        // 更新显示的当前时间
        if (mCurrTime != null) {
            mCurrTime.setText(PlayerUtils.stringForTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The controls are held visible, with auto-hide stopped, for the whole drag.
        mIsDragging = true;
        mControlWrapper.stopFadeOut();
        mControlWrapper.show();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long newPosition = (mControlWrapper.getDuration() * seekBar.getProgress()) / seekBar.getMax();
        // The seek is issued before mIsDragging is cleared. Progress updates then restart, so the
        // thumb follows playback again from the new position.
        mControlWrapper.seekTo((int) newPosition);
        mIsDragging = false;
        mControlWrapper.startFadeOut();
        mControlWrapper.startProgress();
    }
}
