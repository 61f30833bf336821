/*
 * Swaps in one shared medium sans-serif face at construction while keeping whatever bold or italic
 * style the text was given.
 */
package com.velnofen.torvarel.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text for numbers, ids and prices in the app's number face. The Gilroy font file is not part of
 * the tree, so the face is the system's medium sans-serif, kept in the text's own style.
 */
public class GilroyTypefaceTextView extends AppCompatTextView {

    private static final Typeface NUMBER_FACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    public GilroyTypefaceTextView(Context context) {
        this(context, null);
    }

    public GilroyTypefaceTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the theme's default text view styling, as the two-argument
        // platform constructor does.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GilroyTypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface current = getTypeface();
        // The typeface is read after super has applied XML attributes, so textStyle bold stays
        // bold on the new face.
        setTypeface(NUMBER_FACE, current == null ? Typeface.NORMAL : current.getStyle());
    }
}
