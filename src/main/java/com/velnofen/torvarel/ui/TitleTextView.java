/*
 * Every setText passes through withSubTitle. When a positive subtitle size is set, it wraps the
 * text in a SpannableString with an AbsoluteSizeSpan running from the earliest ASCII or full-width
 * opening parenthesis to the end. The size is read only at setText time, so setSubTitleSize must
 * come before the text it should affect.
 */
package com.velnofen.torvarel.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A title whose bracketed tail, from the first "(" or "（" on (a format name's size, as in
 * "一寸（25x35mm）"), is drawn at the smaller subtitle size once one is set.
 */
public class TitleTextView extends AppCompatTextView {

    private int subTitleSize;

    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getSubTitleSize() {
        return subTitleSize;
    }

    /** The subtitle's text size in px; 0 draws the whole text at one size. */
    public void setSubTitleSize(int subTitleSize) {
        this.subTitleSize = subTitleSize;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(withSubTitle(text), type);
    }

    private CharSequence withSubTitle(CharSequence text) {
        if (subTitleSize <= 0 || text == null) {
            return text;
        }
        String s = text.toString();
        int start = s.indexOf('(');
        int full = s.indexOf('（');
        // Uses the full-width bracket when there is no ASCII one or when it comes first. In
        // "A（B(C" the span starts at index 1.
        if (start < 0 || (full >= 0 && full < start)) {
            start = full;
        }
        if (start < 0) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the smaller size from spreading to text inserted at
        // either end of the span.
        spannable.setSpan(new AbsoluteSizeSpan(subTitleSize), start, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
