package app.core.player

/**
 * A play button that follows the player: stopped, paused or playing.
 */
interface PlayStateListener {
    fun onStop()
    fun onPause()
    fun onPlaying()
}
