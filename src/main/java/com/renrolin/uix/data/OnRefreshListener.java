/*
 * Callbacks for a list's two pull gestures, each given the DataView that was pulled.
 */
package com.renrolin.uix.data;

/**
 * Told when the user pulls a list down to refresh it or up to load its next page.
 */
public interface OnRefreshListener {

    void onPullDownToRefresh(DataView<?> dataView);

    void onPullUpToRefresh(DataView<?> dataView);
}
