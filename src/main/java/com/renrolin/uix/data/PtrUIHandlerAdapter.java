package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import g.a.a.a.a.d_2;
import g.a.a.a.a.h.a;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Every callback is empty, so a subclass overrides only the ones it needs. The AttributeSet
 * constructor lets it be inflated from XML.
 */
public class PtrUIHandlerAdapter extends RelativeLayout implements d_2 {

    public PtrUIHandlerAdapter(Context context) {
        super(context);
    }

    public PtrUIHandlerAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, a ptrIndicator) {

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
