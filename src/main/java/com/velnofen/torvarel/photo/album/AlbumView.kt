/*
 * Switches between an empty placeholder and the album pager based on what AlbumStore currently
 * holds. The caller drives it through refreshAlbums; on every non-empty load it also registers the
 * listener that flips back to the placeholder once deletions empty the pager.
 */
package com.velnofen.torvarel.photo.album

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.photo.album.storage.AlbumStore
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewAlbumBinding

class AlbumView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ViewAlbumBinding

    init {
        View.inflate(context, R.layout.view_album, this).also {
            binding = ViewAlbumBinding.bind(it)
        }
    }

    fun refreshAlbums() {
        val data = AlbumStore.loadAlbums()
        // A size of 0 shows only the placeholder and leaves the pager's contents untouched.
        if (data.size == 0) {
            binding.emptyView.visibility = View.VISIBLE
            binding.fillView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.fillView.visibility = View.VISIBLE
            binding.fillView.refresh(data)
            // Registered again on each non-empty refresh, replacing the previous listener.
            binding.fillView.onDataChange(object : AlbumFillView.OnDataChangeListener {
                override fun onEmpty() {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.fillView.visibility = View.GONE
                }
            })
        }

    }
}
