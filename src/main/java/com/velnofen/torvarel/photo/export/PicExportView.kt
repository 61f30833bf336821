/*
 * Preview view for export that reuses PicDisplayView's layout with only a 36 dp bottom gap. It
 * inflates the picture and watermark views into itself. loadPicture takes a file path and loads it
 * at the ImageX.ONE_NOTE size.
 */
package com.velnofen.torvarel.photo.export

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renrolin.imageload.ImageX
import com.renrolin.imageload.tool.Utils
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewPhotoExportBinding
import com.velnofen.torvarel.photo.edit.widget.PicDisplayView

class PicExportView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PicDisplayView(context, attrs, defStyleAttr) {

    private var binding: ViewPhotoExportBinding

    init {
        topGap = 0
        bottomGap = Utils.dip2px(context, 36f)
        leftGap = 0
        rightGap = 0
        binding = ViewPhotoExportBinding.bind(View.inflate(context, R.layout.view_photo_export, this))
        binding.waterMark.refresh()
    }

    /**
     * Content padding is applied as the view's own padding.
     */
    override fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }

    fun loadPicture(picPath: String) {
        // The size hint is given before loadFile starts the load.
        binding.ivPic.suggestResize(ImageX.ONE_NOTE.WIDTH, ImageX.ONE_NOTE.HEIGHT)
        binding.ivPic.loadFile(picPath)
    }
}
