/*
 * Empty-album view that inflates view_album_empty into itself and exposes the resulting binding.
 */
package com.velnofen.torvarel.photo.album

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewAlbumEmptyBinding

class AlbumEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var binding: ViewAlbumEmptyBinding

    init {
        // View.inflate with this as root attaches the layout and returns this, so bind finds the
        // child views inside this view.
        binding =
            ViewAlbumEmptyBinding.bind(View.inflate(context, R.layout.view_album_empty, this))
    }
}
