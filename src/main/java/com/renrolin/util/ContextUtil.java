/*
 * Walks the ContextWrapper chain from a view or themed context to the Activity underneath.
 */
package com.renrolin.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a (wrapped) Context.
 */
public class ContextUtil {

    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A base that is neither Activity nor wrapper ends the walk with null.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
