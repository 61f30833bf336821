package com.renrolin.uix.data;

import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * A pull-to-refresh header a list may give instead of the default one; it must be a View.
 */
public interface PTRHeader extends PtrUIHandler {
}
