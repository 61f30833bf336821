/*
 * Receives the displayed size once an image is set, for example to fit a layout to it.
 */
package com.renrolin.imageload;

/**
 * The outcome of an image load: the final image's size, or the failure.
 */
public interface OnImageLoadedListener {

    void onImageSet(int width, int height);

    void onImageFail(Throwable e);
}
