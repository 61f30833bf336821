package com.velnofen.torvarel.photo.guide.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.renrolin.uix.widget.DotStrokeIndicator;
import com.velnofen.torvarel.photo.R;

/**
 * The page dots of the permission pages and the guide banner: {@link DotStrokeIndicator} in the
 * theme colour, told its page count up front and moved by a selected page.
 */
public class DashPointView extends DotStrokeIndicator {

    public DashPointView(Context context) {
        this(context, null);
    }

    public DashPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highLightColor = ContextCompat.getColor(context, R.color.themeColor);
        paint.setColor(highLightColor);
    }

    public void initIndicatorCount(int count) {
        setCount(count);
    }

    @Override
    public void onPageSelected(int position) {
        setPosition(position);
    }
}
