/*
 * Stand-in (stubs/android): me.relex:photodraweeview is not served on Maven Central. Only the
 * members com.renrolin.imageload.PhotoViewX uses. A single tap on the photo, at view x/y.
 */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
