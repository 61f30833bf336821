/*
 * Acts as the input layer of the editor. On each measure, it pushes its size to both layers and to
 * every MeasureListener, such as EditorView's viewport setup. Touches follow one of three paths.
 * With the eraser switch on, every event goes to the eraser. In original-photo mode, touches get
 * default View handling. Otherwise ACTION_DOWN picks a layer, preferring the dress layer when it
 * accepts the down, and the later events of that gesture go only to the chosen layer.
 */
package com.velnofen.torvarel.photo.edit.widget.editer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.edit.touch.TouchController
import app.camera.mask.EditLayer
import app.camera.mask.MaskLayer
import app.camera.mask.TransformLayer

class PhotoEditTouchView : View {

    var dressLayer: MaskLayer? = null
    var picLayer: EditLayer? = null
    var eraser: TouchController? = null
    var eraserSwitchOpen: Boolean = false
    var originalPhoto = false
    /**
     * Listeners are called in insertion order. Duplicates are not filtered, so a listener added
     * twice is called twice.
     */
    var listeners = ArrayList<MeasureListener>()
    /**
     * Reset on every ACTION_DOWN, and it stays null when the down is handled in original-photo
     * mode.
     */
    private var activeLayer: TransformLayer? = null

    interface MeasureListener {
        fun onSizeChanged(width: Int, height: Int)
    }

    fun addListener(listener: MeasureListener) {
        listeners.add(listener)
    }

    fun attachEraser(touchController: TouchController?) {
        eraser = touchController
    }

    fun bindLayers(dressLayer: MaskLayer?, picLayer: EditLayer?) {
        this.dressLayer = dressLayer
        this.picLayer = picLayer
    }

    fun applyEraserSwitch(switchOpen: Boolean) {
        eraserSwitchOpen = switchOpen
    }

    fun applyOriginalPhoto(originPhoto: Boolean) {
        originalPhoto = originPhoto
    }

    fun removeListener(listener: MeasureListener) {
        listeners.remove(listener)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // onMeasure can run more than once per layout, and each run resends the size to the layers
        // and listeners.
        dressLayer?.setViewSize(measuredWidth, measuredHeight)
        picLayer?.setViewSize(measuredWidth, measuredHeight)
        listeners.forEach {
            it.onSizeChanged(measuredWidth, measuredHeight)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (eraserSwitchOpen) {
            // While the eraser switch is on, events of every action, not only up, go to
            // onActionUp. Returning true keeps the gesture in this view.
            eraser?.onActionUp(event)
            return true
        }
        // On touch down pick the layer that receives the rest of the gesture
        if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_DOWN) {
            // Cleared first so that a layer chosen for an earlier gesture cannot receive this
            // gesture's events.
            activeLayer = null
            if (originalPhoto) {
                return super.onTouchEvent(event)
            }
            // The dress layer takes the gesture only if it returns true for the down. Otherwise
            // picLayer becomes active whatever its own result is, and activeLayer stays null if
            // picLayer is null.
            if (dressLayer?.onTouchEvent(event) == true) {
                activeLayer = dressLayer
            } else {
                picLayer?.onTouchEvent(event)
                activeLayer = picLayer
            }
            // Returning true for the down keeps the move and up events coming to this view.
            return true
        }
        if (activeLayer != null) {
            // After the down, the chosen layer's return value decides whether each event counts as
            // handled.
            return activeLayer!!.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }
}
