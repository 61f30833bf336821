/*
 * Produces a horizontally flipped image by drawing the source bitmap onto the pipeline's
 * destination bitmap through a matrix that mirrors it around its vertical centre line.
 */
package com.renrolin.imageload.processor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.facebook.imagepipeline.request.BasePostprocessor;

/*
镜像的效果
 */
public class MirrorPostprocessor extends BasePostprocessor {
    @Override
    public void process(Bitmap desBitmap, Bitmap bitmap) {
        Matrix mMatrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        mMatrix.reset();
        // With halfWidth h, the three steps map x to 2h - x and leave y unchanged, so for width
        // 200, x = 0 lands at 200.
        mMatrix.postTranslate(-halfWidth, -halfHeight);
        //改变scalex的值即可
        mMatrix.postScale(-1, 1);
        mMatrix.postTranslate(halfWidth, halfHeight);
        Canvas canvas1 = new Canvas(desBitmap);
        canvas1.drawBitmap(bitmap, mMatrix, null);
    }
}
