/*
 * Footer shown under a list while more items load, with three states driven by the LoadMoreView
 * callbacks. onLoading plays a looping PAG animation and hides the text. onError hides both and
 * turns the whole footer into a retry button. onEnd shows the text. The handler set through
 * setOnLoadMoreRetryHandler is called only from the error-state click.
 */
package com.velnofen.torvarel.ui.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrolin.uix.data.DataRetryHandler;
import com.renrolin.uix.data.LoadMoreView;
import com.velnofen.torvarel.ui.R;

import org.libpag.PAGView;

public class BaseLoadMoreView extends LinearLayout implements LoadMoreView {

  public PAGView moreLoadingPag;

  public TextView moreText;

  public DataRetryHandler retryHandler;

  public BaseLoadMoreView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
    setOrientation(LinearLayout.HORIZONTAL);
    inflate(context, R.layout.base_load_view_more, this);
    moreText = findViewById(R.id.tv_more);
    moreLoadingPag = findViewById(R.id.pag_more);
    moreLoadingPag.setRepeatCount(0);
    moreLoadingPag.setPath("assets://loading_more.pag");

  }

  @Override public void onError() {
    // Tapping the footer after an error restarts loading.
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        onLoading();
        if (retryHandler != null) {
          retryHandler.doDataRetry();
        }
      }
    });
    if (moreText!= null) {
      moreText.setVisibility(GONE);
    }
    if (moreLoadingPag != null) {
      moreLoadingPag.setVisibility(GONE);
      // Rewinding to 0 makes the next onLoading play start from the first frame.
      moreLoadingPag.setProgress(0);
      moreLoadingPag.stop();
    }
  }

  @Override public void onEnd() {
    // Passing null does not undo the clickability that an earlier listener turned on, so
    // setClickable(false) is needed to stop the ended footer from reacting to taps.
    setOnClickListener(null);
    setClickable(false);
    if (moreText != null) {
      moreText.setVisibility(VISIBLE);
    }
    if (moreLoadingPag != null) {
      moreLoadingPag.setVisibility(GONE);
      moreLoadingPag.setProgress(0);
      moreLoadingPag.stop();
    }
  }

  @Override public void onLoading() {
    setOnClickListener(null);
    // The isPlaying check keeps repeated onLoading calls from restarting the animation.
    if (moreLoadingPag != null && !moreLoadingPag.isPlaying()) {
      moreLoadingPag.setVisibility(VISIBLE);
      moreLoadingPag.play();
    }
    if (moreText != null) {
      moreText.setVisibility(GONE);
    }
  }

  @Override public void setOnLoadMoreRetryHandler(DataRetryHandler handler) {
    retryHandler = handler;
  }
}
