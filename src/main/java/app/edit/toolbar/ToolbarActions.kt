/*
 * Holds empty enter and exit hooks for the toolbar.
 */
package app.edit.toolbar

class ToolbarActions {

    fun onEnter() {
    }

    fun onExit() {
    }
}
