package app.edit.gl

/**
 * Told the path of a frame that GlUtils.saveFrame wrote (DressRenderer.requestSave).
 */
fun interface RenderCallback {
    fun onSaved(path: String)
}
