/*
 * Drives a flash toggle button for a CameraView and keeps the user's choice in KvStore. curFlash
 * is an index into FLASH_OPTIONS, where 0 is auto, 1 is off and 2 is on. refreshState sends that
 * choice to the bound camera and picks the matching icon, while clicks, throttled by
 * ThrottledClickListener, flip the choice. Whenever the camera is not on the back lens, flash is
 * forced off and the disabled icon is shown. Clicks have no effect on any camera until bindCamera
 * has run.
 */
package com.velnofen.torvarel.photo.camera

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.CameraSelector
import app.sdk.KvStore
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.camera.lib.CameraView

class FlashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val CAMERA_FLASH_KEY = "camera_flash_key";

    /**
     * Index into FLASH_OPTIONS, not a CameraView flash code; it defaults to 1 (off) when nothing
     * is stored.
     */
    var curFlash: Int = 1
    /**
     * True only while the bound camera uses the back lens; refreshState sets it and swithFresh
     * reads it.
     */
    var enable = false;
    var camera: CameraView? = null;
    private val FLASH_OPTIONS = intArrayOf(
        CameraView.flashAutoValue,
        CameraView.flashOffValue,
        CameraView.flashOnValue
    )


    init {
        curFlash = KvStore.getInt(CAMERA_FLASH_KEY, 1);
        setImageResource(R.mipmap.icon_camera_flash_unable);
        setOnClickListener(
            ThrottledClickListener(
                this, 800, this
            )
        )
    }

    private fun refreshState() {
        // A null camera also compares unequal, so flash stays disabled until bindCamera is called.
        enable = camera?.lensFacing == CameraSelector.LENS_FACING_BACK;

        if (!enable) {
            camera?.setFlashMode(FLASH_OPTIONS[1])//这个就是关闭
            setImageResource(R.mipmap.icon_camera_flash_unable)
        } else {
            camera?.setFlashMode(FLASH_OPTIONS[curFlash])
            if (curFlash == 2) {
                setImageResource(R.mipmap.icon_camera_flash_open);
            } else {
                setImageResource(R.mipmap.icon_camera_flash_close)
            }
        }
    }


    fun bindCamera(cameraView: CameraView) {
        this.camera = cameraView;
        refreshState()
    }

    fun onCameraSwitch() {
        refreshState()
    }

    /**
     * Flips only between off (1) and on (2), so a stored auto (0) becomes off; the new index is
     * saved before it is sent to the camera.
     */
    fun swithFresh(){
        if (!enable) {
            camera?.setFlashMode(FLASH_OPTIONS[1])
        } else {
            curFlash = if (curFlash == 1) {
                setImageResource(R.mipmap.icon_camera_flash_open);
                2
            } else {
                setImageResource(R.mipmap.icon_camera_flash_close)
                1
            }

            KvStore.putValue(CAMERA_FLASH_KEY, curFlash);
            camera?.setFlashMode(FLASH_OPTIONS[curFlash])
        }
    }
}
