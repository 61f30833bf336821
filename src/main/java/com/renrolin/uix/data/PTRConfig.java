/*
 * Applies one fixed set of pull-to-refresh settings to a PtrFrameLayout, so every container passed
 * to initPTR gets the same resistance, thresholds and close timings.
 */
package com.renrolin.uix.data;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The pull-to-refresh feel shared by every container of the libraries.
 */
public class PTRConfig {

    public static void initPTR(PtrFrameLayout ptr) {
        ptr.setResistance(1.7f);
        // The pull must reach 1.2 times the header's height before releasing it starts a refresh.
        ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr.setDurationToClose(200);
        ptr.setDurationToCloseHeader(300);
        // A refresh starts on release rather than as soon as the threshold is passed, and the
        // header stays open while it runs.
        ptr.setPullToRefresh(false);
        ptr.setKeepHeaderWhenRefresh(true);
    }
}
