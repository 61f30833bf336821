/*
 * Builds menu dialogs anchored to the bottom of the screen, each holding a MenuSelectView as its
 * content. The factory methods reject null or empty input, set the items and the item listener on
 * a new MenuSelectView, then wrap it with the same theme, bottom-to-top animation and bottom
 * gravity. Two of the factories add a cancel entry and createNotCancel does not. The constructor
 * passes the dialog to a content view that implements AttachListener, and updateWindow dims the
 * screen behind it.
 */
package com.velnofen.torvarel.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.renrolin.uix.widget.dialog.DialogView;
import com.velnofen.torvarel.ui.MenuSelectView;
import com.velnofen.torvarel.ui.R;

import java.util.Arrays;

@Keep
public class BottomMenu extends DialogView {
    /**
     * Content views that implement this receive the dialog that wraps them.
     */
    public interface AttachListener {
        void attach(BottomMenu bottomMenu);
    }

    public BottomMenu(Context context, int themeResId, View view) {
        super(context, themeResId, view);
        // Runs right after super, so the view gets the dialog before the factories set its
        // animation and gravity.
        if (view instanceof AttachListener) {
            ((AttachListener) view).attach(this);
        }
    }

    public static BottomMenu create(Context context, CharSequence title, CharSequence[] items, MenuSelectView.ItemListener itemListener) {
        // Null or empty input gives null rather than a dialog, so callers must check the result.
        if (items == null || items.length <= 0) {
            return null;
        }
        MenuSelectView contentView = new MenuSelectView(context);
        // Copies into a new array one slot longer so the caller's array is left untouched. For
        // example, three items become four, with cancel at index 3.
        items = Arrays.copyOf(items, items.length + 1);
        items[items.length - 1] = context.getResources().getString(R.string.cancel);
        contentView.setItems(title, R.color.textColor_theme, R.color.textColor_theme, items);
        contentView.setItemListener(itemListener);
        final BottomMenu dialog = new BottomMenu(context, R.style.DialogThemeDefalut_66, contentView);
        dialog.setAnimation(R.style.BottomToTopAnim);
        dialog.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public static BottomMenu create(Context context, int[] resIds, MenuSelectView.ItemListener itemListener) {
        if (resIds == null || resIds.length <= 0) {
            return null;
        }
        MenuSelectView contentView = new MenuSelectView(context);
        // Same approach as above, but cancel is added as a string resource id that MenuSelectView
        // resolves.
        resIds = Arrays.copyOf(resIds, resIds.length + 1);
        resIds[resIds.length - 1] = R.string.cancel;
        contentView.setItemRes(resIds);
        contentView.setItemListener(itemListener);
        final BottomMenu dialog = new BottomMenu(context, R.style.DialogThemeDefalut_66, contentView);
        dialog.setAnimation(R.style.BottomToTopAnim);
        dialog.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public static BottomMenu createNotCancel(Context context, CharSequence[] items, MenuSelectView.ItemListener itemListener) {
        if (items == null || items.length <= 0) {
            return null;
        }
        MenuSelectView contentView = new MenuSelectView(context);
        // No cancel entry is added here, and the title is empty.
        contentView.setItems("", R.color.textColor_1, R.color.textColor_1, items);
        contentView.setItemListener(itemListener);
        final BottomMenu dialog = new BottomMenu(context, R.style.DialogThemeDefalut_66, contentView);
        dialog.setAnimation(R.style.BottomToTopAnim);
        dialog.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void updateWindow(Window window) {
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Dims what lies behind the dialog to 0.4. super is not called, so this dim setting is
            // all this override applies.
            attrs.dimAmount = 0.4f;
            window.setAttributes(attrs);
        }
    }

    /**
     * Passes an empty title to the titled factory, so the cancel entry is still added.
     */
    public static BottomMenu create(Context context, CharSequence[] items, MenuSelectView.ItemListener itemListener) {
        return create(context, "", items, itemListener);
    }
}
