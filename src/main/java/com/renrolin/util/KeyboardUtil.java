/*
 * Both calls queue their work on the main thread through TaskUtil.postOnUiThreadDelayed, even when
 * already called there, so a delay of 0 still runs after the current message; the context and view
 * are held until then.
 */
package com.renrolin.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for a view after a delay.
 */
public class KeyboardUtil {

    public static void showKeyboard(final Context context, final View view, long delayMillis) {
        TaskUtil.postOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // The view takes focus first so the input method shows the keyboard for it.
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMillis);
    }

    public static void hideKeyboard(final View view, long delayMillis) {
        TaskUtil.postOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hiding goes by the view's window token rather than by focus.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }, delayMillis);
    }
}
