/*
 * Image button that follows player callbacks. When paused it shows the play icon, and while
 * playing it clears its image. Stopping leaves the current image unchanged. It starts enabled and
 * clickable, and it centers its icon, scaling it down only when the icon is larger than the view.
 */
package com.velnofen.torvarel.photo.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.velnofen.torvarel.photo.R
import app.core.player.PlayStateListener
import kotlin.jvm.JvmOverloads

class CameraHelpVideoPlayBtn : AppCompatImageView, PlayStateListener {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        isEnabled = true
        isClickable = true
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    override fun onStop() {
    }

    override fun onPause() {
        setImageResource(R.mipmap.icon_camera_help_play)
    }

    override fun onPlaying() {
        // Resource id 0 removes the drawable, so the button shows no icon while playing.
        setImageResource(0)
    }
}
