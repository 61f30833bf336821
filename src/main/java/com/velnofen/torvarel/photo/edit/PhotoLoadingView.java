/*
 * Loading overlay that reuses the base loading view and can change its progress message.
 * createLoadingView captures the progress text view when the base view is built, and setMsg writes
 * into it afterwards.
 */
package com.velnofen.torvarel.photo.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrolin.util.ViewUtil;
import com.velnofen.torvarel.ui.R;
import com.velnofen.torvarel.ui.loadingview.BaseLoadingView;

public class PhotoLoadingView extends BaseLoadingView {
    public TextView progressText;
    public PhotoLoadingView(Context context) {
        super(context);
    }

    public PhotoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoLoadingView(Context context, CharSequence text, int cycles) {
        super(context, text, cycles);
    }

    @Override
    public View createLoadingView() {
       View view=super.createLoadingView();
       progressText=(TextView) ViewUtil.findViewById(view,R.id.progress_text);
        return  view;
    }

    public void setMsg(String msg){
        // Before createLoadingView has run, or if that id is absent, the message is dropped.
        if(null!=progressText){
            progressText.setText(msg);
        }
    }
}
