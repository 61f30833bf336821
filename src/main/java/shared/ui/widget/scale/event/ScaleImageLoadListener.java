/*
 * Acts only in onReady, once the source size is known; setScaleType must be called before then for
 * the width fit to happen.
 */
package shared.ui.widget.scale.event;

import android.graphics.PointF;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Image events of a {@link SubsamplingScaleImageView}. With scale type 1 a ready image is shown
 * at the view's full width from its top, as a long image is read.
 */
public class ScaleImageLoadListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

    public static final int SCALE_TYPE_FIT_WIDTH = 1;

    private final SubsamplingScaleImageView scaleView;
    /**
     * Defaults to 0, which leaves the view's own scaling in place.
     */
    private int scaleType;

    public ScaleImageLoadListener(SubsamplingScaleImageView scaleView) {
        this.scaleView = scaleView;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public void onReady() {
        if (scaleType != SCALE_TYPE_FIT_WIDTH || scaleView.getSWidth() <= 0) {
            return;
        }
        // A 720-pixel-wide image in a 1080-pixel view gives scale 1.5; the sWidth check above
        // keeps this from dividing by zero.
        float scale = scaleView.getWidth() / (float) scaleView.getSWidth();
        scaleView.setScaleAndCenter(scale, new PointF(scaleView.getSWidth() / 2f, 0));
    }
}
