/*
 * Pull-to-refresh header that plays a looping PAG animation while a refresh runs. The frame calls
 * onUIRefreshPrepare as the pull starts, which rewinds the animation, then onUIRefreshBegin to
 * play it and onUIRefreshComplete to stop it. Reset and position changes are ignored, so the
 * animation does not follow the pull distance.
 */
package com.velnofen.torvarel.ui.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renrolin.uix.data.PtrUIHandlerAdapter;
import com.velnofen.torvarel.ui.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import org.libpag.PAGView;

public class BasePtrHeader extends PtrUIHandlerAdapter {

  public PAGView loadingPag;

  public BasePtrHeader(Context context) {
    this(context, null);
  }

  public BasePtrHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    RelativeLayout.inflate(context, R.layout.base_load_view_header,this);
    loadingPag = findViewById(R.id.pag_loading);
    loadingPag.setRepeatCount(0);
    loadingPag.setPath("assets://loading_more.pag");
  }

  @Override public void onUIRefreshPrepare(PtrFrameLayout frame) {
    if (loadingPag != null) {
      // Rewinding here makes each refresh start from the first frame, because onUIRefreshComplete
      // only stops the animation and leaves it where it was.
      loadingPag.setProgress(0);
    }
  }

  @Override public void onUIRefreshBegin(PtrFrameLayout frame) {
    if (loadingPag != null && !loadingPag.isPlaying()) {
      loadingPag.play();
    }
  }

  @Override public void onUIRefreshComplete(PtrFrameLayout frame) {
    if (loadingPag != null && loadingPag.isPlaying()) {
      loadingPag.stop();
    }
  }

  @Override public void onUIReset(PtrFrameLayout frame) {

  }

  @Override public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
      PtrIndicator ptrIndicator) {

  }
}
