/*
 * Gathers an image view's display options in one object. initializeWith copies XML attributes over
 * the current field values, using each field as its attribute's default. A value set before the
 * call therefore survives when its attribute is absent. The per-corner radii, resize size,
 * listener and interceptor have no attribute here and change only by direct assignment.
 */
package com.renrolin.imageload;

import android.content.res.TypedArray;
import android.widget.ImageView.ScaleType;

/**
 * The settings of an ImageViewX, from its XML attributes and its setters.
 */
public class ImageViewParam {

    public float ratio;
    public ScaleType scaleType = ScaleType.CENTER_CROP;
    public int placeholdId;
    public ScaleType placeholdScaleType = ScaleType.CENTER_CROP;
    public boolean asCircle;
    public boolean asRoundRect;
    public int roundRectRadius;
    public float roundRectRadiusTopLeft;
    public float roundRectRadiusTopRight;
    public float roundRectRadiusBottomRight;
    public float roundRectRadiusBottomLeft;
    public int borderColor;
    public int borderWidth;
    public int processor;
    public int maxDisplaySize;
    public int resizeWidth;
    public int resizeHeight;
    public OnImageLoadedListener onImageLoadedListener;
    public UriInterceptor uriInterceptor;

    /**
     * Indexed by the integer an XML scale type attribute stores. MATRIX has no entry, so it cannot
     * be chosen from XML.
     */
    private static final ScaleType[] SCALE_TYPES = {
            ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END,
            ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};

    public void initializeWith(TypedArray a) {
        ratio = a.getFloat(R.styleable.ImageViewX_x_ratio, ratio);
        // A default of -1 marks the attribute as absent, so scaleTypeOf keeps the current value.
        // For example, 5 gives CENTER_CROP, while 7 or -1 keep scaleType.
        scaleType = scaleTypeOf(a.getInt(R.styleable.ImageViewX_x_scaleType, -1), scaleType);
        placeholdId = a.getResourceId(R.styleable.ImageViewX_x_placeholder, placeholdId);
        placeholdScaleType = scaleTypeOf(a.getInt(R.styleable.ImageViewX_x_placeholderScaleType, -1), placeholdScaleType);
        asCircle = a.getBoolean(R.styleable.ImageViewX_x_asCircle, asCircle);
        roundRectRadius = a.getDimensionPixelSize(R.styleable.ImageViewX_x_roundRectRadius, roundRectRadius);
        // Derived, not read. Any positive radius turns rounded corners on, and a radius of 0 turns
        // them off even if asRoundRect was set true before.
        asRoundRect = roundRectRadius > 0;
        borderColor = a.getColor(R.styleable.ImageViewX_x_borderColor, borderColor);
        borderWidth = a.getDimensionPixelSize(R.styleable.ImageViewX_x_borderWidth, borderWidth);
        processor = a.getInt(R.styleable.ImageViewX_x_processor, processor);
        maxDisplaySize = a.getDimensionPixelSize(R.styleable.ImageViewX_x_maxDisplaySize, maxDisplaySize);
    }

    private static ScaleType scaleTypeOf(int index, ScaleType fallback) {
        return index >= 0 && index < SCALE_TYPES.length ? SCALE_TYPES[index] : fallback;
    }
}
