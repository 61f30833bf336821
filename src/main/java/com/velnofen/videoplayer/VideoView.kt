/*
 * Plays video from a MediaPlayer onto a TextureView and sizes the surface to fit the view while
 * keeping the video's aspect ratio. The expected order is initPlayer, then setDataRes, then play
 * or start. Because the surface may not exist yet, needPlay remembers a start request until
 * onSurfaceTextureAvailable. As a lifecycle observer it pauses on ON_PAUSE and resumes on
 * ON_RESUME only if that pause came from the lifecycle, and it releases the player on ON_DESTROY.
 * An optional play button and SizeChangeListener are notified of state and surface geometry.
 */
package com.velnofen.videoplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.core.player.PlayStateListener
import com.velnofen.videoplayer.databinding.ViewVideoBinding

class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), LifecycleObserver, TextureView.SurfaceTextureListener {

    private val binding: ViewVideoBinding

    private var player: MediaPlayer? = null

    var mSurface: SurfaceTexture? = null

    var surfaceCreated = false
    var needPlay = true
    /**
     * True means the pause was by the user or nothing has played yet, and onResume then leaves
     * playback alone. onPause sets it to false only when it actually paused a playing video.
     */
    private var isBreakByUser = true
    var listener: SizeChangeListener? = null
    var playBtn: PlayStateListener? = null

    init {
        val root = View.inflate(context, R.layout.view_video, this)
        binding = ViewVideoBinding.bind(root)
    }

    /**
     * Fits the video inside the measured view. For a 1080x1920 view and 1920x1080 video,
     * videoRatio 0.5625 is below the viewport's 1.78, so the width is 1080, the height is 607 and
     * my is 1313.
     */
    fun adapter(videoWidth: Int, videoHeight: Int) {
        val videoRatio = videoHeight / videoWidth.toFloat()
        val viewportRatio = measuredHeight / measuredWidth.toFloat()

        val surfaceWidth: Int
        val surfaceHeight: Int
        var mx = 0
        var my = 0

        // A video taller in proportion than the view fills the height and leaves space on the
        // sides.
        if (videoRatio > viewportRatio) {
            surfaceHeight = measuredHeight
            surfaceWidth = (surfaceHeight / videoRatio).toInt()
            mx = measuredWidth - surfaceWidth
        } else {
            surfaceWidth = measuredWidth
            surfaceHeight = (surfaceWidth * videoRatio).toInt()
            my = measuredHeight - surfaceHeight
        }

        val p = binding.videoSurface.layoutParams as FrameLayout.LayoutParams
        p.width = surfaceWidth
        p.height = surfaceHeight
        p.gravity = Gravity.CENTER
        binding.videoSurface.layoutParams = p
        // The surface is centred, so half the leftover space is the offset of each edge, 656 in
        // the example above.
        listener?.onSizeChanged(surfaceWidth, surfaceHeight, mx / 2, my / 2)
    }

    /**
     * The button is put in its stop state at once. Only a View gets the click toggle between pause
     * and play.
     */
    fun addPlayBtn(button: PlayStateListener) {
        playBtn = button
        playBtn?.onStop()
        if (button is View) {
            button.setOnClickListener {
                if (player?.isPlaying == true) {
                    player?.pause()
                    isBreakByUser = true
                    needPlay = false
                    playBtn?.onPause()
                } else {
                    play()
                    playBtn?.onPlaying()
                }
            }
        }
    }

    fun bindLifeCycler(lifecycle: LifecycleOwner) {
        lifecycle.lifecycle.addObserver(this)
    }

    /**
     * Any previous player is stopped and released first. Size changes are posted so that adapter
     * runs on the UI thread with the view measured.
     */
    fun initPlayer() {
        player?.stop()
        player?.release()

        player = MediaPlayer()
        player?.setOnVideoSizeChangedListener { mp, width, height -> post { adapter(width, height) } }

        binding.videoSurface.surfaceTextureListener = this
    }

    fun looping(looping: Boolean) {
        player?.isLooping = looping
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (player?.isPlaying == true) {
            player?.pause()
            isBreakByUser = false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (!isBreakByUser) {
            player?.start()
        }
    }


    /**
     * needPlay starts as true, so the first available surface starts playback unless the user has
     * paused or play already ran.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceCreated = true
        mSurface = surface

        player?.setSurface(Surface(surface))

        if (needPlay) {
            player?.start()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture. play then falls back to
     * setting needPlay until a new surface arrives.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surfaceCreated = false
        mSurface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }


    /**
     * surfaceCreated and mSurface are set and cleared together, so the non-null assertion holds
     * while surfaceCreated is true.
     */
    fun play() {
        if (surfaceCreated) {
            player?.setSurface(Surface(mSurface!!))

            player?.start()
            binding.videoSurface.visibility = View.VISIBLE

            needPlay = false
        } else {
            needPlay = true
        }
    }

    /**
     * After this every player call is a no-op through the safe calls until initPlayer creates a
     * new player.
     */
    fun release() {
        player?.stop()
        player?.release()

        player = null
        playBtn = null

        binding.videoSurface.visibility = View.INVISIBLE
    }

    fun setDataRes(resid: Int) {
        // If no descriptor is returned, nothing is loaded. prepare is synchronous and blocks the
        // calling thread until the player is ready.
        val afd = context.resources.openRawResourceFd(resid) ?: return
        player?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        afd.close()

        player?.prepare()
    }


    /**
     * Unlike play, this also switches the button to its playing state.
     */
    fun start() {
        play()
        playBtn?.onPlaying()
    }

    /**
     * Receives the fitted surface size and the horizontal and vertical offset of its centred
     * position.
     */
    interface SizeChangeListener {
        fun onSizeChanged(w: Int, h: Int, sx: Int, sy: Int)
    }

}
