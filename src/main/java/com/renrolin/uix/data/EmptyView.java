/*
 * Called so the view can update itself when a load finds nothing.
 */
package com.renrolin.uix.data;

/**
 * A view shown by a loading view when a load returned no data.
 */
public interface EmptyView {

    void onEmpty();
}
