/*
 * Scales and shifts ViewPager pages by their offset from the centre, keeping the centred page at
 * full size and pulling neighbouring pages toward it.
 */
package com.velnofen.torvarel.photo.album;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renrolin.util.DensityUtil;

public class AlbumPageTransformer implements ViewPager.PageTransformer {

  public static final float H_MARGIN = 120.f;
  public static final float MIN_SCALE = 0.7f;
  public static final float MAX_SCALE = 1.f;

  public static final float MIN_ALPHA = 1.f;
  public static final float MAX_ALPHA = 1f;

  @Override
  public void transformPage(View page, float position) {
    // Width is the measured width minus DensityUtil.dip2px of H_MARGIN; if that gives 360 on a
    // 1080 px page, width is 720.
    int width = page.getMeasuredWidth() - DensityUtil.dip2px(page.getContext(), H_MARGIN);

    if (position < -1) {
      page.setScaleY(MIN_SCALE);
      page.setScaleX(MIN_SCALE);
      page.setTranslationX(width * (1 - MIN_SCALE));
      page.setAlpha(MIN_ALPHA);
    } else if (position == 0) {
      page.setScaleX(MAX_SCALE);
      page.setScaleY(MAX_SCALE);
      page.setTranslationX(0);
      page.setAlpha(MAX_ALPHA);
    } else if (position <= 1) {
      // Scale falls linearly from 1 at the centre to 0.7 at ±1. At 0.5 it is 0.85, giving a
      // translation of −0.15 × 720 = −108 px, which meets the ±216 px (0.3 × 720) used beyond ±1.
      // Alpha stays 1 because both alpha limits are 1.
      float scale = (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position)) + MIN_SCALE;
      float alpha = (MAX_ALPHA - MIN_ALPHA) * (1 - Math.abs(position)) + MIN_ALPHA;

      page.setScaleY(scale);
      page.setScaleX(scale);
      page.setTranslationX(position / Math.abs(position) * ((scale - 1) * width));

      page.setAlpha(alpha);
    } else {
      page.setScaleY(MIN_SCALE);
      page.setScaleX(MIN_SCALE);
      page.setAlpha(MIN_ALPHA);
      page.setTranslationX(-width * (1 - MIN_SCALE));
    }
  }
}
