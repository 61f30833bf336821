/*
 * Footer row for a list that shows one of three states (loading, error or end) by switching a
 * circular progress indicator and a text label. The three texts are read from string resources in
 * the constructor and can be replaced through setters. onError makes the whole row clickable, so a
 * tap puts it back into loading and asks the retry handler for more data.
 */
package com.renrolin.uix.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrolin.uix.R;
import com.renrolin.uix.data.progress.CircleProgress;

public class DefaultLoadMoreView extends LinearLayout implements LoadMoreView {
    public TextView text;
    public CircleProgress progress;

    public CharSequence loadingText;
    public CharSequence errorText;
    public CharSequence endText;
    public DataRetryHandler handler;

    /**
     * Inflates its layout into itself; the layout must contain views with the platform ids
     * progress and text1, because the state methods use them without null checks.
     */
    public DefaultLoadMoreView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        loadingText = getResources().getText(R.string.list_more_loading);
        errorText = getResources().getText(R.string.list_more_error);
        endText = getResources().getText(R.string.list_more_end);
        inflate(context, R.layout.default_load_more_view, this);
        progress = findViewById(android.R.id.progress);
        text = findViewById(android.R.id.text1);
    }

    @Override
    public void onLoading() {
        // Removes any retry listener set by onError, so a tap while loading starts no second
        // retry.
        setOnClickListener(null);
        progress.setVisibility(VISIBLE);
        progress.setProgress(100);
        progress.start();
        text.setText(loadingText);
    }

    @Override
    public void onError() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to loading first; handler is read at tap time, so it must have been set
                // through setOnLoadMoreRetryHandler by then.
                onLoading();
                handler.doDataRetry();
            }
        });
        progress.setVisibility(GONE);
        progress.setProgress(0);
        progress.stop();
        text.setText(errorText);
    }

    @Override
    public void onEnd() {
        setOnClickListener(null);
        // Setting a null listener leaves the row clickable after onError, so clickable is turned
        // off here as well.
        setClickable(false);
        progress.setVisibility(GONE);
        progress.setProgress(0);
        progress.stop();
        text.setText(endText);
    }

    @Override
    public void setOnLoadMoreRetryHandler(DataRetryHandler handler) {
        this.handler = handler;
    }

    /**
     * Takes effect at the next state change; the label already shown is not redrawn.
     */
    public void setEndText(CharSequence endText) {
        this.endText = endText;
    }

    public void setErrorText(CharSequence errorText) {
        this.errorText = errorText;
    }

    public void setLoadingText(CharSequence loadingText) {
        this.loadingText = loadingText;
    }
}
