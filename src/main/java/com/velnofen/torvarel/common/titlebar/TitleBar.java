/*
 * Builds its views in code rather than from a layout file: a square back button as tall as the
 * bar, a centred title, a right-aligned horizontal menu row and a 1 px divider that starts hidden.
 * Menus are only stored by setMenu and setMoreMenu; invalidateMenus rebuilds the row from both,
 * and each item's click goes to the listener set at the time of the click.
 */
package com.velnofen.torvarel.common.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velnofen.torvarel.common.R;

/**
 * The title bar of {@link com.velnofen.torvarel.common.activity.TitleBarActivity}: a back button on
 * the left, the title (or a custom title view) in the middle, the menu items and then the "more"
 * items on the right, and a divider line at the bottom.
 */
public class TitleBar extends RelativeLayout {

    public interface OnBackClickListener {
        void onBackClickListener(View v);
    }

    public interface OnMenuSelectedListener {
        void onMenuSelected(TitleBarMenuItem item);
    }

    private final ImageView backView;
    private final TextView titleView;
    private final LinearLayout menuLayout;
    private final View lineView;
    private View customTitle;
    private TitleBarMenu menu;
    private TitleBarMenu moreMenu;
    private OnMenuSelectedListener onMenuSelectedListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The back button is a square with this side, so the bar's height sets its width too.
        int height = getTitleBarHeight(context);

        backView = new ImageView(context);
        backView.setId(View.generateViewId());
        backView.setImageResource(R.drawable.ic_title_back);
        backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.textColor_1));
        // Children are drawn in the order added, so the menu row and divider are drawn over the
        // title where they overlap.
        addView(titleView, centerParams());

        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        addView(menuLayout, menuParams);

        lineView = new View(context);
        lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.dividerColor));
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(lineView, lineParams);
        lineView.setVisibility(GONE);
    }

    /**
     * A fresh object each call, since one LayoutParams should not be shared between two children.
     */
    private static LayoutParams centerParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    /** The bar's height in px (R.dimen.title_bar_height). */
    public static int getTitleBarHeight(Context context) {
        // getDimension returns float px and the cast truncates, so 48.75 px becomes 48.
        return (int) context.getResources().getDimension(R.dimen.title_bar_height);
    }

    public static ViewGroup.LayoutParams createCustomViewLayoutParam(int width, int height) {
        return new ViewGroup.LayoutParams(width, height);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        // A null listener clears the back button's click handler.
        backView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackClickListener(v);
            }
        });
    }

    public void setBackIcon(int resId) {
        backView.setImageResource(resId);
    }

    public void showBack(boolean show) {
        backView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLine(boolean show) {
        lineView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /** Shows the view in the title's place, centred. */
    public void setCustomTitle(View view) {
        setCustomTitle(view, centerParams());
    }

    public void setCustomTitle(View view, RelativeLayout.LayoutParams params) {
        if (customTitle != null) {
            // Only the view set last is removed, so a second call replaces rather than stacks
            // titles.
            removeView(customTitle);
        }
        customTitle = view;
        // The text title hides while a custom one is shown; passing null brings it back.
        titleView.setVisibility(view == null ? VISIBLE : GONE);
        if (view != null) {
            // A view still inside another parent would make addView throw, so it is detached
            // first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A WRAP_CONTENT width takes the view's own width, e.g. a view with a 200 px layout
            // width is 200 px wide; the height stays as given in params.
            if (view.getLayoutParams() != null && params.width == LayoutParams.WRAP_CONTENT) {
                params.width = view.getLayoutParams().width;
            }
            // Centred even when the caller's params omit the rule.
            params.addRule(CENTER_IN_PARENT);
            addView(view, params);
        }
    }

    public void setMenu(TitleBarMenu menu) {
        this.menu = menu;
    }

    public void setMoreMenu(TitleBarMenu moreMenu) {
        this.moreMenu = moreMenu;
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.onMenuSelectedListener = listener;
    }

    /** Puts the items of the menu and then of the more menu on the bar, replacing any shown. */
    public void invalidateMenus() {
        // Clearing first keeps repeated calls from adding items twice; the more menu's items
        // always follow the main menu's.
        menuLayout.removeAllViews();
        addMenuItems(menu);
        addMenuItems(moreMenu);
    }

    private void addMenuItems(TitleBarMenu titleBarMenu) {
        if (titleBarMenu == null) {
            return;
        }
        for (final TitleBarMenuItem item : titleBarMenu.getItems()) {
            View view = item.getView();
            // A view already shown elsewhere is detached first, since a view can only have one
            // parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // This replaces any click listener already on the item's view; the listener field is
            // read at click time, so one set later still takes effect.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuSelectedListener != null) {
                        onMenuSelectedListener.onMenuSelected(item);
                    }
                }
            });
            // The view's own layout params, if any, are carried over by the LinearLayout;
            // TitleBarMenu gives its text items a WRAP_CONTENT width and the bar's height.
            menuLayout.addView(view);
        }
    }
}
