/*
 * Keeps the right-hand compound drawable slot in step with focus and text. The constructor loads
 * and sizes the icon, and both onTextChanged and onFocusChanged call updateDeleteIcon to show or
 * hide it. onTouchEvent treats a finger lifted over that slot as a request to clear the text.
 * Clearing the text fires onTextChanged, which hides the icon again because the length drops to 0.
 */
package com.velnofen.torvarel.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.velnofen.torvarel.ui.R;

/**
 * An input with a clear button at its end, shown while it has focus and text; tapping the button
 * empties the input.
 */
public class EditTextWithDelete extends AppCompatEditText {

    /**
     * Null when the drawable cannot be loaded; updateDeleteIcon then changes nothing.
     */
    private Drawable deleteIcon;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_edit_delete);
        if (deleteIcon != null) {
            // setCompoundDrawables draws with the drawable's own bounds, and onTouchEvent measures
            // the hit area from them, so without this the icon would have zero size.
            deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
        }
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        // The super constructor can call onTextChanged before deleteIcon is assigned, so this
        // check also covers that early call.
        if (deleteIcon == null) {
            return;
        }
        boolean show = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables already set are passed
        // back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteIcon : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // Only ACTION_UP is tested, so down and move events still reach super. Example: with a
        // width of 600, right padding of 20 and an icon 48 wide, a lift at x 532 or more clears
        // the text, and a lift at 531 goes to super.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            if (getText() != null) {
                getText().clear();
            }
            // Returning true keeps this lift from reaching super at all.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
