/*
 * Inflates the banner layout into this view and fills its paged banner with five fixed image
 * resources, linked to an indicator view.
 */
package com.velnofen.torvarel.photo.guide.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.banner.BannerViewFactory
import com.velnofen.torvarel.photo.R
import com.velnofen.torvarel.photo.databinding.ViewBannerBinding

class BannerView : ConstraintLayout {

    private var binding: ViewBannerBinding

    val data = ArrayList<Int>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing this as the root attaches the inflated children to this view, and bind then
        // finds the banner and indicator among them.
        binding = ViewBannerBinding.bind(View.inflate(context, R.layout.view_banner, this))

        // Pages appear in the order they are added here, index 0 through 4.
        data.add(R.mipmap.icon_photo_banner_0)
        data.add(R.mipmap.icon_photo_banner_1)
        data.add(R.mipmap.icon_photo_banner_2)
        data.add(R.mipmap.icon_photo_banner_3)
        data.add(R.mipmap.icon_photo_banner_4)

        // Each call returns the banner, so the indicator, the page holder factory and the list of
        // resource ids are set in one chain.
        binding.banner
            .setIndicator(binding.indicator, false)
            .setHolderCreator(BannerViewFactory())
            .setPages(data)
    }


}
