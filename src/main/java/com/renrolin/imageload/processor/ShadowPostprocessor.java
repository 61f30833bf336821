/*
 * Tints an image in place by painting one translucent colour over the whole bitmap, taken from the
 * constructor or DEFAULT_SHADOW_COLOR.
 */
package com.renrolin.imageload.processor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.imagepipeline.request.BasePostprocessor;

/*
这个效果叠加颜色的
 */
public class ShadowPostprocessor extends BasePostprocessor {
    /**
     * 默认的遮罩颜色
     */
    public static final int DEFAULT_SHADOW_COLOR = 0x66000000;
    /**
     * ARGB value whose alpha byte decides how much of the image still shows through.
     */
    public int shadowColor = DEFAULT_SHADOW_COLOR;

    public ShadowPostprocessor() {

    }

    public ShadowPostprocessor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    @Override
    public void process(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        // drawColor blends source-over, so an opaque colour would hide the image entirely.
        canvas.drawColor(shadowColor);
    }
}
