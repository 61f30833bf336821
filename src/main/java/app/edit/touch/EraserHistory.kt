/*
 * Keeps eraser strokes as a doubly linked undo chain of EraserData nodes that starts at a fixed
 * root node. currentEraser marks the step shown and lastEraser the last saved step. Touch code
 * opens a stroke with startStroke or addPath, which creates one node per stroke and links it after
 * the current step, and closes the stroke with finishStroke. undo and redo only move currentEraser
 * along preview and next links, so later nodes stay reachable until a new stroke or markSaved cuts
 * them off. toEraserList and restoreFrom convert the chain to and from a list plus a one-based
 * active index.
 */
package app.edit.touch

import android.graphics.PointF
import com.velnofen.torvarel.photo.edit.widget.editer.eraser.EraserData
import com.velnofen.torvarel.photo.edit.widget.editer.eraser.EraserDataSave
import com.velnofen.torvarel.photo.edit.widget.editer.eraser.EraserList

class EraserHistory {

    /**
     * Fixed head of the chain with an empty point list; its next is the first stroke.
     */
    var rootEraser: EraserData = EraserData(ArrayList(), 0, 0f)
    var currentEraser: EraserData? = rootEraser
    /**
     * Saved step that restoreChain returns to.
     */
    var lastEraser: EraserData? = rootEraser
    /**
     * Stroke being built between startStroke or addPath and finishStroke; null when no stroke is
     * open.
     */
    var pendingEraser: EraserData? = null

    // 目前之前命令是否需要保存
    var isDirty = false
    var mergeMode = 0
    var brushSize = 0f
    var previewScale = 1f

    /**
     * 是否存在下一笔撤销记录
     */
    fun hasNext(): Boolean {
        // True whenever any stroke is linked after the root, even if every stroke has been undone.
        return rootEraser.next != null
    }

    /**
     * 设置当前笔画合并模式
     */
    fun setMergeType(type: Int) {
        mergeMode = type
    }

    /**
     * 是否存在下一笔恢复记录
     */
    fun hasNextStep(): Boolean {
        return !(currentEraser == null || currentEraser!!.next == null)
    }

    /**
     * 是否存在上一笔恢复记录
     */
    fun hasPrevious(): Boolean {
        return !(currentEraser == null || currentEraser!!.preview == null)
    }

    /**
     * 恢复某命令
     */
    fun redo(): Boolean {
        // Returns false without change when nothing follows the current step; otherwise it steps
        // forward and returns whether another redo remains.
        return if (!hasNextStep()) {
            false
        } else {
            currentEraser = currentEraser!!.next
            if (changeListener != null) {
                changeListener!!.onChanged()
            }
            isDirty = true
            hasNextStep()
        }
    }

    fun undo(): Boolean {
        // Mirror of redo: it steps back along preview and stops where preview is null.
        return if (!hasPrevious()) {
            false
        } else {
            currentEraser = currentEraser!!.preview
            if (changeListener != null) {
                changeListener!!.onChanged()
            }
            isDirty = true
            hasPrevious()
        }
    }

    interface ChangeListener {
        fun onChanged()
    }

    var changeListener: ChangeListener? = null

    fun setListener(listener: ChangeListener) {
        changeListener = listener
    }


    /**
     * An empty chain takes the node right after the root; otherwise the node goes after
     * currentEraser and replaces whatever followed it, so steps undone before a new stroke are
     * dropped.
     */
    private fun appendEraser(eraser: EraserData) {
        if (rootEraser.next == null) {
            rootEraser.next = eraser
            eraser.preview = rootEraser
        } else {
            currentEraser?.next = eraser
            eraser.preview = currentEraser
            eraser.next = null
        }
        currentEraser = eraser
    }

    /**
     * The index counts from one: with three entries and index 2 the second node becomes current
     * and the third stays available for redo, while index 0 or a larger index leaves the root
     * current.
     */
    fun restoreFrom(eraserList: EraserList) {
        var i = 0
        val iterator = eraserList.erasers
        var evaluationOrder: EraserData? = null
        for (it in iterator) {
            val eraser = EraserData(it.data, it.type, it.size, it.mergeType)
            appendEraser(eraser)
            i++
            if (i == eraserList.index) {
                evaluationOrder = eraser
            }
        }
        val head = evaluationOrder ?: rootEraser
        currentEraser = head
        lastEraser = head
    }

    /**
     * Saves every node after the root, including redo steps, and counts nodes up to and including
     * currentEraser. For chain A, B, C with B current, the count is 2, which restoreFrom reads
     * back as B.
     */
    fun toEraserList(): EraserList {
        var current = rootEraser
        val tmp = ArrayList<EraserDataSave>()
        var active = 0
        var reached = currentEraser == rootEraser
        while (current.next != null) {
            val next = current.next ?: break
            tmp.add(EraserDataSave(next.data, next.type, next.size, next.mergeType))
            current = next
            if (!reached) active++
            if (current == currentEraser) reached = true
        }
        return EraserList(tmp, active)
    }

    /**
     * Makes the current step the saved one and drops any redo steps after it.
     */
    fun markSaved() {
        lastEraser = currentEraser
        currentEraser?.next = null
        changeListener?.onChanged()
        isDirty = false
    }

    /**
     * Walks back from lastEraser and points each predecessor's next along the saved path, which
     * unlinks any branch made after saving, then cuts off everything after lastEraser.
     */
    fun restoreChain() {
        var currentHead: EraserData? = lastEraser
        while (currentHead?.preview != null) {
            val preHead = currentHead.preview
            preHead?.next = currentHead
            currentHead = currentHead.preview
        }
        currentEraser = lastEraser
        currentEraser?.next = null
        changeListener?.onChanged()
        isDirty = false
    }

    /**
     * The first call after finishStroke creates and links a node sized brushSize * previewScale,
     * for example 30 * 0.5 = 15; later calls add points to that same node.
     */
    fun startStroke(pointF: PointF) {
        if (pendingEraser == null) {
            pendingEraser =
                EraserData(ArrayList(), mergeMode, brushSize * previewScale)
            pendingEraser?.let { appendEraser(it) }
        }
        if (pendingEraser != null) {
            pendingEraser!!.moveTo(pointF)
        }
    }

    fun updateBrushSize(size: Float) {
        brushSize = size
    }

    fun setBaseScale(scale: Float) {
        previewScale = scale
    }

    fun finishStroke() {
        // Clearing the open stroke makes the next startStroke or addPath begin a new node.
        pendingEraser = null
        changeListener?.onChanged()
        isDirty = true
    }

    fun clearAll() {
        // Old nodes become unreachable from the root, so this cannot be undone.
        rootEraser.next = null
        lastEraser = rootEraser
        currentEraser = rootEraser
        changeListener?.onChanged()
        isDirty = true
    }

    /**
     * Same lazy node creation as startStroke, but adds a whole point list through pathTo.
     */
    fun addPath(array: ArrayList<PointF>) {
        if (pendingEraser == null) {
            pendingEraser =
                EraserData(ArrayList(), mergeMode, brushSize * previewScale)
            pendingEraser?.let { appendEraser(it) }
        }
        if (pendingEraser != null) {
            pendingEraser!!.pathTo(array)
        }
    }
}
