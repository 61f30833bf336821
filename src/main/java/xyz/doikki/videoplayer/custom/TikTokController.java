/*
 * A video controller that has layout id 0 and always reports itself as unlocked. Its progress and
 * play-state overrides only pass the call to the base class. LifeCyclerVideoView.enableControl
 * creates this controller, adds itself as a component and installs the controller, so that view
 * supplies the visible widgets.
 */
package xyz.doikki.videoplayer.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void setProgress(int duration, int position) {

        super.setProgress(duration, position);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
    }


}
