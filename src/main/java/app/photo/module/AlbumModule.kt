/*
 * Plugs the album screen into the work-module host as the entry at index 1, with its own name,
 * icon and title colour.
 */
package app.photo.module

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.photo.PhotoRegistry
import com.velnofen.torvarel.common.WorkModule
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.album.AlbumView

class AlbumModule : WorkModule() {

    override fun getName(): String
        = "相册"

    override fun getIndex(): Int
        = 1

    override fun getIcon(): Int
        = R.drawable.selector_photo_icon

    override fun getTitleColor(): Int
        = R.color.selector_photo_textcolor

    /**
     * The view fills its parent and applies system window insets.
     */
    override fun createModuleView(context: Context): View {
        return AlbumView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            fitsSystemWindows = true
        }
    }

    override fun initModule() {
        super.initModule()
        PhotoRegistry.register()
    }

    /**
     * Reloads albums on each resume; the cast relies on moduleView being the AlbumView built by
     * createModuleView.
     */
    override fun onResume() {
        super.onResume()
        (moduleView as AlbumView).refreshAlbums()
    }
}
