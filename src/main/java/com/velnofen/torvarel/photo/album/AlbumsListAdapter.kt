/*
 * Builds the ViewPager pages for a list of album entries, showing each entry's photo with a
 * watermark tip named after its format. Views removed in destroyItem go into a pool and are reused
 * by instantiateItem. viewMap tracks which view sits at each live position so AlbumFillView can
 * reach the watermarks. Each page's image ratio is set after layout, from the format's pixel size
 * and the container size.
 */
package com.velnofen.torvarel.photo.album

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.PagerAdapter
import com.renrolin.imageload.ImageViewX
import com.renrolin.imageload.ImageX
import com.renrolin.util.DensityUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.edit.widget.WaterMarkView
import com.velnofen.torvarel.user.format.CertFormat
import java.io.File
import java.util.LinkedList

class AlbumsListAdapter(
    val context: Context, private val albumData: ArrayList<AlbumBean>
) : PagerAdapter() {

    /**
     * A pool of detached page views, filled in destroyItem and drained from the front in
     * instantiateItem.
     */
    val viewCache = LinkedList<View>()
    val layoutInflater = LayoutInflater.from(context)
    /**
     * Maps each position to its attached view, and loses the entry when the page is destroyed.
     */
    val viewMap = HashMap<Int, View>()

    val dp12 = DensityUtil.dip2px(context, 12f)
    val dp4 = DensityUtil.dip2px(context, 4f)

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
        viewCache.add(view)
        viewMap.remove(position)
    }

    override fun getCount(): Int = albumData.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view == item

    override fun getItemPosition(`object`: Any): Int {
        // Treats every page as stale, so reattaching the adapter or a data change recreates all
        // pages.
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = if (viewCache.size == 0) {
            layoutInflater.inflate(R.layout.item_photo_album, null, false)
        } else {
            viewCache.removeFirst()
        }
        viewMap.put(position, view)
        val album = albumData[position]

        val data = CertFormat.parse(album.format)
        val waterMarkView = view.findViewById<WaterMarkView>(R.id.water_mark)
        // Only page 0 is made visible here, because the pager does not report the initial page as
        // selected. Other pages rely on the page-selected listener.
        if (position == 0) {
            waterMarkView.visibility = View.VISIBLE
        }
        waterMarkView.getTipView().setPadding(dp12, dp4, dp12, dp4)
        // The tip is shown only when the format parses and has a non-empty name.
        if (data?.name.isNullOrEmpty()){
            waterMarkView.hideTip()
        }else{
            waterMarkView.showTip(data!!.name)
        }

        val imgView = view.findViewById<ImageViewX>(R.id.iv_pic)
        imgView.suggestResize(ImageX.ONE_NOTE.WIDTH, ImageX.ONE_NOTE.HEIGHT)
        val picSuggestPath = album.oriPhotoPath
        var picSuggestPath2 = album.effectPath
        // The edited image is used only if its path is set and the file exists; otherwise the
        // original photo is loaded.
        if (picSuggestPath2.isNullOrEmpty() || !File(album.effectPath).exists()) {
            picSuggestPath2 = picSuggestPath
        }
        imgView.loadFile(picSuggestPath2)

        // A pooled view can still have a parent, so it is detached before it is added to the
        // container.
        view.parent?.let {
            (it as ViewGroup).removeView(view)
        }
        container.addView(view)

        // Posted so the container has been measured. A format that does not parse keeps the
        // layout's ratio.
        view.post {
            if (data == null) return@post
            var sizeStr = "h," + data.lPixelSize.width + ":" + data.lPixelSize.height

            val height = container.height
            val width = container.width
            // 控件高宽比例
            if (height > 0 && width > 0) {
                val ratio1 = data.lPixelSize.height.toFloat() / data.lPixelSize.width
                val ratio2 = height.toFloat() / width
                // The format's ratio is used unless it is taller than the container. For example,
                // a 300x400 format (1.33) in a 1000x1200 container (1.2) uses "h,1000:1200", while
                // a 400x300 format keeps "h,400:300".
                if (ratio1 > ratio2) {
                    sizeStr = "h,$width:$height"
                }
            }

            val constraintSet = ConstraintSet()
            constraintSet.clone(view as ConstraintLayout)
            constraintSet.setDimensionRatio(R.id.iv_pic, sizeStr)
            constraintSet.applyTo(view)
        }

        return view
    }
}
