/*
 * A host Activity implements this contract so web pages can drive its loading indicator.
 */
package app.jsbridge

interface LoadingView2 {
    fun showLoading()
    fun hideLoading()
    fun showError()
}
