/*
 * Supplies a RelativeLayout-based pull-to-refresh header whose PtrUIHandler callbacks all do
 * nothing, so a subclass overrides only the stages it draws, such as position changes or refresh
 * completion.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrUIHandlerAdapter extends RelativeLayout implements PtrUIHandler {

    public PtrUIHandlerAdapter(Context context) {
        super(context);
    }

    public PtrUIHandlerAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called as the header moves; status and ptrIndicator give the current state and offset.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }


}
