/*
 * Shows an update progress dialog that outside touches and the back key cannot dismiss. The
 * download starts as soon as startDownload builds the dialog, before the caller shows it.
 */
package app.ui.update

import android.content.Context
import android.os.Environment
import android.view.Gravity
import android.view.View
import com.renrolin.uix.widget.dialog.DialogView
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.update.UpdateingView

class UpdateDialog2(context: Context, themeResId: Int, view: View) : DialogView(
    context, themeResId,
    view
) {
companion object{
    /**
     * Read once when the companion object is initialized; startDownload appends name to it with no
     * separator added.
     */
    private val storageDir = Environment.getExternalStorageDirectory().absolutePath.toString()
    fun startDownload(
        c: Context,
        url: String,
        name: String ,
        updateType: Int
    ): UpdateDialog2 {
        val view = UpdateingView(c)
        val dialog = UpdateDialog2(
            c,
            R.style.DialogThemeDefalut,
            view
        )

        //点击非窗口区域不隐藏
        dialog.setCanceledOnTouchOutside(false)
        //返回键不隐藏
        dialog.setCancelable(false)

        //居中
        dialog.setGravity(
            Gravity.CENTER
        )

        // The dialog closes both when the download is moved to the background and when it
        // completes.
        view.backgroundDownload = fun (){
            dialog.dismiss()
        }
        view.downloadComplete = fun (){
            dialog.dismiss()
        }
        view.startDownload(url,storageDir+name,updateType)
        return dialog
    }
}
}
