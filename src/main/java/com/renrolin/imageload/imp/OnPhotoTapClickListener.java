/*
 * Receives the tapped view, so one listener can serve several photo views.
 */
package com.renrolin.imageload.imp;

import android.view.View;

/** A tap on a PhotoViewX (a single tap, not a double tap). */
public interface OnPhotoTapClickListener {
    void onPhotoTap(View v);
}
