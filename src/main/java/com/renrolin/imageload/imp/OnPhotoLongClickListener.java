/*
 * Returning false leaves the press unconsumed for other handling.
 */
package com.renrolin.imageload.imp;

import android.view.View;

/** A long press on a PhotoViewX; true when consumed. */
public interface OnPhotoLongClickListener {
    boolean onPhotoLongClick(View v);
}
