/*
 * Holds a background and an editable bitmap, scales the editable one to cover the view, and
 * uploads GL textures for both the first time each id is read. setBitmaps sets the layer size, and
 * that rebuilds the gesture bounds and this fit through updateLayout.
 */
package app.camera.mask

import android.graphics.Bitmap
import app.activity.ImageUtil2

class EditLayer : TransformLayer() {
    private var background: Bitmap? = null
    private var editBitmap: Bitmap?=null
    var displayBitmap: Bitmap? = null
        private set

    var backgroundTextureId = 0
        private set
        get() {
            // Zero means the texture is not uploaded yet. A null or recycled bitmap gives 0 again,
            // so the next read tries the upload again.
            if (field == 0) {
                field = uploadTexture(background)
            }
            return field
        }

    var editTextureId = 0
        private set
        get() {
            if (field == 0) {
                field = uploadTexture(editBitmap)
            }
            return field
        }

    var displayTextureId = 0
        private set
        get() {
            if (field == 0) {
                field = uploadTexture(displayBitmap)
            }
            return field
        }

    var zoom = 1.2f
    fun setBitmaps(bg: Bitmap, edit: Bitmap) {
        this.background = bg
        this.editBitmap = edit
        this.displayBitmap = edit
        val editHeight = this.editBitmap?.height ?: 0
        val editWidth = this.editBitmap?.width ?: 0
        setLayerSize(editWidth, editHeight)
    }

    val editHeight: Int
        get() = this.editBitmap?.height ?: 0

    val editWidth: Int
        get() = this.editBitmap?.width ?: 0

    fun setEditBitmap(edit: Bitmap) {
        this.editBitmap = edit
        // Clearing the id makes the next read upload the new bitmap. displayBitmap and the layer
        // size stay as they were.
        this.editTextureId = 0
    }

    fun getEditImagePath(): String {
        if(editBitmap != null && !editBitmap!!.isRecycled){
            val bitmap = editBitmap!!
            return ImageUtil2.saveToSplitDir(bitmap, false)?.absolutePath ?: ""
        }
        return ""
    }

    init {
        // Turns bounds checking on in GestureHandler, so a move that would push the image off the
        // padded screen is rejected.
        gestureHandler.enabled = false
    }

    override fun updateLayout() {
        if (layerWidth <= 0 || layerHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return
        }
        val layerAspectRatio = layerWidth.toFloat() / layerHeight
        val viewAspectRatio = viewWidth.toFloat() / viewHeight
        // Example: a layer of 1000x500 in a view of 1080x1920 is wider, so scale = 1920/500 =
        // 3.84, and times zoom 1.2 it becomes 4.608. Then translateX = (1080 - 4608)/2 = -1764 and
        // translateY = (1920 - 2304)/2 = -192, which centres the enlarged image.
        if (layerAspectRatio > viewAspectRatio) {
            // 原图比屏幕更宽，按高度铺满屏幕
            scale = viewHeight.toFloat() / layerHeight
        } else {
            // 原图比屏幕更高，按宽度铺满屏幕
            scale = viewWidth.toFloat() / layerWidth
        }
        scale *= zoom
        transformMatrix.reset()
        transformMatrix.postScale(scale, scale)
        val translateX = (viewWidth - layerWidth * scale) / 2f
        val translateY = (viewHeight - layerHeight * scale) / 2f
        transformMatrix.postTranslate(translateX, translateY)
        updateMatrix()
        gestureHandler.setInsetBounds(viewWidth, viewHeight)
    }

}
