/*
 * Pull-to-refresh frame built on the library's PtrFrameLayout. It chooses its header during
 * construction and registers it both as the header view and as a UI handler. The header is taken
 * first from a subclass override of createPtrHeader, then from a static provider shared by all
 * instances, and otherwise from the built-in MyPtrHeader. That header's progress view follows the
 * pull distance and spins while a refresh runs.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrolin.uix.R;
import com.renrolin.uix.data.progress.ProgressView;
import com.renrolin.util.ViewUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 可下拉刷新的容器
 */
public class PTRContainer extends PtrFrameLayout {

    /**
     * Static, so setting it affects every container constructed afterwards but none already built.
     */
    public static PtrUIHandlerProvider sPtrUIHandlerProvider;

    public static void setPtrUIHandlerProvider(PtrUIHandlerProvider provider) {
        PTRContainer.sPtrUIHandlerProvider = provider;
    }

    public PTRContainer(Context context) {
        super(context);
        initView();
    }

    public PTRContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PTRContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Horizontal drags do not start a pull.
        disableWhenHorizontalMove(true);
        PtrUIHandler header = createPtrHeader(getContext());
        if (header == null) {
            if (sPtrUIHandlerProvider != null) {
                header = sPtrUIHandlerProvider.createPtrHeader(getContext());
            } else {
                header = new MyPtrHeader(getContext());
            }
        }

        // The header must be a View as well as a PtrUIHandler, or this cast fails.
        setHeaderView((View) header);
        addPtrUIHandler(header);
    }

    /**
     * Runs from the constructor chain, so an override executes before the subclass's own field
     * initialisers have run.
     */
    public PtrUIHandler createPtrHeader(Context context) {
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ends any refresh still marked as running whenever the view is attached to a window.
        refreshComplete();
    }

    public static class MyPtrHeader extends PtrUIHandlerAdapter {

        public boolean isStart;

        public boolean isComplete;

        public ProgressView progressBar;

        public MyPtrHeader(Context context) {
            super(context);
            RelativeLayout.inflate(context, R.layout.my_ptr_header, this);
            progressBar = (ProgressView) ViewUtil.findViewById(this, R.id.progress_bar);
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            progressBar.setProgress(0);
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            progressBar.setProgress(100);
            progressBar.start();
            isStart = true;
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            isStart = false;
            isComplete = true;
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            progressBar.setProgress(0);
            progressBar.stop();
            isStart = false;
            isComplete = false;
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            // The progress follows the finger only before a refresh starts or after it completes,
            // not while the spinner runs.
            if (!isStart || isComplete) {
                int count = progressBar.getCount();
                int currentPosY = ptrIndicator.getCurrentPosY();
                int headerHeight = ptrIndicator.getHeaderHeight();
                // Maps pull distance onto the view's count using integer division: with a count of
                // 100, pulling 60 px of a 120 px header gives 60*100/120 = 50.
                progressBar.setProgress(currentPosY * count / headerHeight);
            }
        }
    }

    public interface PtrUIHandlerProvider {
        PtrUIHandler createPtrHeader(Context context);
    }
}
