/*
 * Hosts the photo editor layout and forwards its public calls to the editor child, keeping the
 * border rulers and the content padding in step with the bound cert size. bindCert lets
 * PicDisplayView store the size and schedule fitting, then hands the size to the border. The
 * parent's fitImageToView later pads the decorate child through setContentPadding. setBackGround
 * turns two hex colour strings into red, green and blue lists for the editor.
 */
package com.velnofen.torvarel.photo.edit.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.renrolin.imageload.tool.Utils
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.album.Operate
import com.velnofen.torvarel.photo.databinding.ViewPhotoEditBinding
import com.velnofen.torvarel.user.format.CColor
import com.velnofen.torvarel.user.format.CertFormateBean

class PhotoEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PicDisplayView(
    context, attrs, defStyleAttr
) {
    var binding: ViewPhotoEditBinding

    init {
        // Each side gets the same margin, and fitImageToView subtracts these margins before
        // computing the fitted size.
        topGap = Utils.dip2px(context, 20f)
        bottomGap = Utils.dip2px(context, 20f)
        leftGap = Utils.dip2px(context, 20f)
        rightGap = Utils.dip2px(context, 20f)

        // View.inflate with this as root adds the layout to this view and returns it, so bind
        // finds the editor, touch view, border, decorate and watermark children inside it.
        binding = ViewPhotoEditBinding.bind(View.inflate(context, R.layout.view_photo_edit, this))
        binding.editor.attachTouchView(binding.touchView)
    }

    override fun bindCert(cert: CertFormateBean) {
        super.bindCert(cert)
        // super.bindCert must run first because it sets certSize; the border updates at once,
        // while the padding waits for the next layout.
        certSize?.let { binding.border.updateCertSize(it) }
    }

    override fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Padding goes to the decorate child, not to this view, so only that child shrinks to the
        // fitted area.
        binding.decorate.setPadding(left, top, right, bottom)
    }

    fun setEditorRotation(rotation: Int) {
        binding.editor.setBlurRadius(rotation)
    }

    fun exportImage(success: (String) -> Unit) {
        binding.editor.setCallback(success)
    }

    fun setEditorSize(size: Int) {
        binding.editor.loadDressMask(size)
    }

    fun clearEditor() {
        binding.editor.fadeOutDress()
    }

    fun setEditorBitmaps(bgBmp: Bitmap, editBitmap: Bitmap) {
        binding.editor.setBitmaps(bgBmp, editBitmap)
    }

    fun setEditorEnabled(enabled: Boolean) {
        binding.editor.setEditingEnabled(enabled)
    }

    fun showWaterMark() {
        binding.editor.resetRender()
        binding.waterMark.visibility = View.VISIBLE
    }

    fun applyOperate(operate: Operate) {
        binding.editor.applyDressOperate(operate)
    }

    fun revertOperate(operate: Operate) {
        binding.editor.applyPicOperate(operate)
    }

    fun clearHistory() {
        binding.editor.releaseRender()
    }

    fun getCurrentOperate(): Operate = binding.editor.dressOperate()

    fun setEditBitmap(editBitmap: Bitmap) {
        binding.editor.setEditBitmap(editBitmap)
    }

    fun getEditorInfo(): String = binding.editor.editImagePath()
    fun getLastOperate(): Operate = binding.editor.picOperate()
    fun setEditorScale(scale: Float) {
        binding.editor.setPicZoom(scale)
    }

    fun setEditorAlpha(alpha: Int) {
        binding.editor.setEffectIndex(alpha)
    }

    fun setBackGround(color: CColor) {
        // If either end is missing, the editor gets empty lists instead of colours.
        if (color.start.isNullOrEmpty() || color.end.isNullOrEmpty()) {
            binding.editor.setPath(arrayListOf(), arrayListOf())
            return
        }
        // Color.parseColor throws IllegalArgumentException on an unparseable string; alpha is
        // dropped, so #FF8000 becomes the list 255, 128, 0.
        val bgStColor = Color.parseColor(color.start)
        val bgEdColor = Color.parseColor(color.end)
        val startR = Color.red(bgStColor)
        val startG = Color.green(bgStColor)
        val startB = Color.blue(bgStColor)

        val endR = Color.red(bgEdColor)
        val endG = Color.green(bgEdColor)
        val endB = Color.blue(bgEdColor)
        val cColorST = ArrayList<Int>()
        val cColorED = ArrayList<Int>()

        cColorST.add(startR)
        cColorST.add(startG)
        cColorST.add(startB)

        cColorED.add(endR)
        cColorED.add(endG)
        cColorED.add(endB)

        binding.editor.setPath(cColorST, cColorED)
    }

}
