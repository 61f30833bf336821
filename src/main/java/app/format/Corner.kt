/*
 * Lists four rectangle corners clockwise, starting at the top left.
 */
package app.format

enum class Corner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}
