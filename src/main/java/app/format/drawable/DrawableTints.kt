/*
 * Tints a drawable through DrawableCompat, applying the color to the wrapped drawable so that
 * tinting also works on older API levels.
 */
package app.format.drawable

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.setDrawableTint(@ColorInt color: Int) {
    DrawableCompat.setTint(DrawableCompat.wrap(this), color)
}
