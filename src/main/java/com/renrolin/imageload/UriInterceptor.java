/*
 * Returns the address to load in place of url. Returning url as it is leaves the load unchanged.
 */
package com.renrolin.imageload;

/**
 * Rewrites an image address before it is loaded, e.g. to ask the server for a resized image.
 * The view may be null; width/height are the suggested size (0 when none).
 */
public interface UriInterceptor {

    String intercept(ImageViewX view, int width, int height, String url);
}
