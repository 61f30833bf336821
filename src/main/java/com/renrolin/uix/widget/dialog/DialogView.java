/*
 * Layout settings live in fields that each setter stores and then pushes to the window through
 * applyWindow. onCreate sets the content and applies them once more, so setters called before the
 * dialog is shown still take effect. updateWindow is the last step of every apply, letting a
 * subclass override the settings afterwards.
 */
package com.renrolin.uix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing one content view, full width, placed by gravity, with an optional window
 * animation style and height. Subclasses adjust the window further in updateWindow.
 */
public class DialogView extends Dialog {

    public View view;
    public int gravity = Gravity.CENTER;
    public int animation;
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public DialogView(Context context, int themeResId, View view) {
        super(context, themeResId);
        this.view = view;
    }

    public DialogView(Context context, int themeResId, int layoutResId) {
        // Inflated with no parent, so the root's own layout parameters are dropped; its size comes
        // from width and height instead.
        this(context, themeResId, LayoutInflater.from(context).inflate(layoutResId, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        applyWindow();
    }

    public View getView() {
        return view;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        applyWindow();
    }

    /** A style with windowEnterAnimation/windowExitAnimation. */
    public void setAnimation(int animationStyle) {
        this.animation = animationStyle;
        applyWindow();
    }

    public void setWidth(int width) {
        this.width = width;
        applyWindow();
    }

    public void setHeight(int height) {
        this.height = height;
        applyWindow();
    }

    private void applyWindow() {
        Window window = getWindow();
        // Without a window there is nothing to apply; the fields keep the values for onCreate.
        if (window == null) {
            return;
        }
        window.setGravity(gravity);
        // 0 means no style was chosen, so the theme's own animations stay.
        if (animation != 0) {
            window.setWindowAnimations(animation);
        }
        // The attributes are read, changed and set back, so the window's other settings are kept.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        updateWindow(window);
    }

    /**
     * Empty hook, called after every apply with the window already updated.
     */
    public void updateWindow(Window window) {
    }
}
