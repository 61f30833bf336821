/*
 * Receives a scheme link's intent, hands its data URI to ARouter for navigation, then closes
 * itself.
 */
package com.velnofen.torvarel.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 通过Scheme跳转，的中转页面
 */
public class SchemeFilterActivity extends Activity {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        ARouter.getInstance().build(uri).navigation();
        // Finishing right after navigation keeps this pass-through screen off the back stack.
        finish();
    }
}
