/*
 * Shows the saved album photos as a swipeable pager with a page counter, a delete button and an
 * edit button, and fades in a watermark on whichever page is current. albumData is the same list
 * instance the AlbumsListAdapter reads, so removals and refreshes mutate it and then reattach the
 * adapter so every page is rebuilt. Deleting confirms in a dialog, removes the current item and
 * its files, persists the list through AlbumStore and calls the listener once nothing is left.
 * Editing checks that the photo's format is still active before opening the editor.
 */
package com.velnofen.torvarel.photo.album

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.velnofen.torvarel.ui.dialog.DialogBuilder as ConfirmDialog
import app.photo.album.storage.AlbumStore
import app.sdk.getClickTime
import app.sdk.setClickTime
import com.alibaba.android.arouter.launcher.ARouter
import com.renrolin.dataminer.DataJSON
import com.renrolin.dataminer.DataX
import com.renrolin.util.DensityUtil
import com.renrolin.util.ToastUtil
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewAlbumFillBinding
import com.velnofen.torvarel.photo.edit.widget.WaterMarkView
import com.velnofen.torvarel.user.format.FormatData
import com.velnofen.torvarel.user.format.FormatDataHelper
import java.io.File
import report.core.view.ViewClickResolver

/**
 * 相册填充布局
 */
class AlbumFillView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Bound in init from the inflated layout, before any listener is attached.
     */
    lateinit var binding: ViewAlbumFillBinding

    /**
     * Single receiver of onEmpty; onDataChange replaces whatever was set before.
     */
    var listener: OnDataChangeListener? = null

    /**
     * Shared with the adapter, which keeps a reference to this list rather than a copy, so any
     * change here changes what the pager shows after the adapter is reattached.
     */
    var albumData = arrayListOf<AlbumBean>()

    /**
     * refresh swaps in a new instance; the delete handler reattaches whichever instance is
     * current.
     */
    var adapter = AlbumsListAdapter(context, albumData)

    // 图片水印动画
    val waterAnim = AlphaAnimation(0f, 1f).apply {
        duration = 500
    }

    init {
        View.inflate(context, R.layout.view_album_fill, this@AlbumFillView).also {
            binding = ViewAlbumFillBinding.bind(it)
        }

        // Page spacing is 40dp, and two pages on each side stay instantiated, so viewMap usually
        // holds the neighbours the selection listener hides.
        binding.vp.setPageMargin(DensityUtil.dip2px(context, 40f))
        binding.vp.adapter = adapter
        binding.vp.offscreenPageLimit = 2
        binding.vp.setPageTransformer(false, AlbumPageTransformer())

        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {

            }

            // Fades in the watermark on the newly selected page and hides it on both neighbours,
            // so only the current page shows one.
            override fun onPageSelected(position: Int) {
                // Positions are 0-based, while the counter is 1-based.
                binding.tvCurIndex.text = "${position + 1}"
                adapter.viewMap[position]?.findViewById<WaterMarkView>(R.id.water_mark)?.let {
                    it.visibility = VISIBLE
                    it.startAnimation(waterAnim)
                }
                // Positions without an attached view, such as -1 on the first page, return null,
                // and the call chain skips them.
                adapter.viewMap[position - 1]?.findViewById<WaterMarkView>(R.id.water_mark)
                    ?.let { it.visibility = INVISIBLE }
                adapter.viewMap[position + 1]?.findViewById<WaterMarkView>(R.id.water_mark)
                    ?.let { it.visibility = INVISIBLE }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // 800ms 内的重复点击不响应
        binding.delete.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The click is accepted when more than 800 ms have passed since the time last stored
            // on this view, which is then updated.
            if (currentTimeMillis - binding.delete.getClickTime() > 800 || binding.delete is Checkable) {
                binding.delete.setClickTime(currentTimeMillis)
                ConfirmDialog.create(binding.delete.context).setMessage("照片删除后无法恢复，是否继续？").setCancelText("取消")
                    .setConfirmText("删除").setConfirmListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The current page index is also the list index, so the item being
                            // viewed is removed before its files are deleted.
                            val removedItem = albumData.removeAt(binding.vp.currentItem)
                            // An exception here stops the remaining file deletions, but it is only
                            // printed, and the list and pager update below still runs.
                            try {
                                if (!removedItem.effectPath.isNullOrEmpty()) {
                                    File(removedItem.oriPhotoPath).delete()
                                }
                                val autoBeautyPath =
                                    removedItem.editInfo?.picInfo?.effectInfo?.beautyInfo?.autoBeautyInfo?.autoBeautyPath
                                if (!autoBeautyPath.isNullOrEmpty()) {
                                    File(autoBeautyPath).delete()
                                }
                                File(removedItem.splitPath).delete()
                                File(removedItem.effectPath).delete()
                                File(removedItem.editInfo?.picInfo?.picPath).delete()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Keeps the page within range. For example, deleting the last of 3
                            // items at index 2 leaves a size of 2, so nextIndex drops to 1.
                            // Deleting the only item gives -1.
                            var nextIndex = binding.vp.currentItem
                            if (nextIndex >= albumData.size) {
                                nextIndex = albumData.size - 1
                            }
                            // Reattaching, combined with the adapter's POSITION_NONE, rebuilds
                            // every page so the items after the removed one move to their new
                            // indices.
                            binding.vp.adapter = adapter
                            // Swiping is turned off once one photo or none remains.
                            binding.vp.isScrollable = albumData.size > 1
                            binding.vp.setFirstLayoutToField(false)
                            binding.vp.setFocusable(true)
                            binding.vp.currentItem = nextIndex
                            binding.tvCurIndex.text = "${nextIndex + 1}"
                            binding.tvSum.text = "/${albumData.size}张"

                            // The trimmed list is persisted before the empty check, so an empty
                            // album is also saved.
                            AlbumStore.saveAlbums(albumData)

                            if (albumData.isEmpty()) {
                                listener?.onEmpty()
                            }

                            // Because the selected index may not change, for example after
                            // deleting a middle item, onPageSelected is not relied on, and the
                            // watermark is shown here if it is not already visible.
                            adapter.viewMap[nextIndex]?.findViewById<WaterMarkView>(R.id.water_mark)
                                ?.let {
                                    if (it.visibility != VISIBLE) {
                                        it.visibility = VISIBLE
                                        it.startAnimation(waterAnim)
                                    }
                                }
                        }
                    }).show()

                ViewClickResolver.reportViewClick(it)
            }
        }
        binding.tvEdit.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - binding.tvEdit.getClickTime() > 800 || binding.tvEdit is Checkable) {
                binding.tvEdit.setClickTime(currentTimeMillis)
                val position = binding.vp.currentItem
                // The current page index is used as the position in albumData.
                val currentAlbum = albumData[position]
                var editInfoStr = ""
                if (currentAlbum.editInfo != null) {
                    // The edit state is passed to the editor as JSON, or as an empty string when
                    // the photo has no edit info.
                    editInfoStr = DataJSON.toJson(currentAlbum.editInfo)
                }
                val data = DataJSON.parse(currentAlbum.format, FormatData::class.java)
                // The lookup by format code answers through a callback, and only status 1 lets
                // editing continue.
                FormatDataHelper.getSearchFormatDataMain(
                    data.code.toString()
                ) { data ->
                    if (data.status == 1) {
                        // Opens the editor with the original photo path, the split path, the raw
                        // format string and the edit state, marked as coming from source 1.
                        ARouter.getInstance().build("/photo/PicEditerActivity")
                            .withString("picPath", currentAlbum.oriPhotoPath)
                            .withString("splitPath", currentAlbum.splitPath)
                            .withString("formatData", currentAlbum.format)
                            .withString("editInfoStr", editInfoStr).withInt("from", 1)
                            .navigation()
                    } else {
                        ToastUtil.safeToast(DataX.getApplicationContext(), "该规格已下线，无法继续制作哦")
                    }
                }
                ViewClickResolver.reportViewClick(it)
            }
        }
    }

    /**
     * Reports a change when the current list is empty, when the sizes differ, or when any index
     * holds a different splitPath. For example, [a,b] against [a,c] returns true, while the same
     * paths in the same order return false.
     */
    fun dataChanged(newData: ArrayList<AlbumBean>): Boolean {
        if (albumData.isEmpty()) {
            return true
        }

        if (newData.size != albumData.size) {
            return true
        }

        for ((index, bean) in newData.withIndex()) {
            if (albumData[index].splitPath != bean.splitPath) {
                return true
            }
        }

        return false
    }

    fun onDataChange(listener: OnDataChangeListener) {
        this.listener = listener
    }

    interface OnDataChangeListener {
        fun onEmpty()
    }

    /**
     * Does nothing when dataChanged is false. Otherwise it refills the shared list, builds a fresh
     * adapter with an empty view cache and map, and returns to the first page.
     */
    fun refresh(newData: ArrayList<AlbumBean>) {
        // 避免不必要刷新
        if (!dataChanged(newData)) return

        albumData.clear()
        albumData.addAll(newData)
        adapter = AlbumsListAdapter(context, albumData)
        binding.vp.adapter = adapter
        binding.vp.isScrollable = albumData.size > 1
        binding.vp.setFirstLayoutToField(false)
        binding.vp.setFocusable(true)
        // Page 0 gets its watermark from the adapter, because no page-selected event marks the
        // first page here.
        binding.vp.currentItem = 0
        binding.tvCurIndex.text = "1"
        binding.tvSum.text = "/${albumData.size}张"
    }
}
