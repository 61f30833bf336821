// Stand-in for RoundedProgressBar (com.mackhartley.roundedprogressbar), which no registry reached
// here serves. Only the members the app calls: a bar that draws its background and the filled
// share of its width as rounded rectangles. Animation is not kept: the new value shows at once.
package com.mackhartley.roundedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundedProgressBar extends View {
  private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private float cornerRadius;
  private boolean radiusRestricted = true;
  private double progressPercentage;

  public RoundedProgressBar(Context context) {
    this(context, null);
  }

  public RoundedProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    backgroundPaint.setColor(Color.LTGRAY);
    progressPaint.setColor(Color.DKGRAY);
  }

  public void setBackgroundDrawableColor(int color) {
    backgroundPaint.setColor(color);
    invalidate();
  }

  public void setProgressDrawableColor(int color) {
    progressPaint.setColor(color);
    invalidate();
  }

  /** When restricted, the corner radius is at most half the bar's height. */
  public void setRadiusRestricted(boolean restricted) {
    radiusRestricted = restricted;
    invalidate();
  }

  public void setCornerRadius(float radiusInPx) {
    cornerRadius = radiusInPx;
    invalidate();
  }

  public void setProgressPercentage(double percentage) {
    setProgressPercentage(percentage, true);
  }

  /** percentage runs from 0 to 100; values outside are clamped. */
  public void setProgressPercentage(double percentage, boolean shouldAnimate) {
    progressPercentage = Math.max(0.0, Math.min(100.0, percentage));
    invalidate();
  }

  public double getProgressPercentage() {
    return progressPercentage;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float width = getWidth();
    float height = getHeight();
    float radius = radiusRestricted ? Math.min(cornerRadius, height / 2f) : cornerRadius;
    rect.set(0f, 0f, width, height);
    canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
    rect.set(0f, 0f, (float) (width * progressPercentage / 100.0), height);
    canvas.drawRoundRect(rect, radius, radius, progressPaint);
  }
}
