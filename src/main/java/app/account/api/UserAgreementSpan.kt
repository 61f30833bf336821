/*
 * Clickable span that opens the user agreement page in WebActivity, ignores taps that come within
 * 800 ms of the last accepted one, and draws its text in textColorRes with no underline.
 */
package app.account.api

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renrolin.dataminer.DataX
import com.velnofen.torvarel.user.R
import com.velnofen.torvarel.user.js.WebActivity

class UserAgreementSpan : ClickableSpan() {
    private var lastClickTime = 0L
    private val clickIntervalMillis: Long = 800
    var textColorRes: Int = R.color.textColor_1

    override fun onClick(v: View) {
        if (v is TextView) v.highlightColor = Color.TRANSPARENT
        var currentTimeMillis = System.currentTimeMillis()
        // The first tap always passes because lastClickTime starts at 0, and a tap 500 ms after an
        // accepted one is dropped.
        if (currentTimeMillis - lastClickTime > clickIntervalMillis) {
            lastClickTime = currentTimeMillis
            // The time is read again so the query value reflects the moment of navigation and each
            // URL differs.
            currentTimeMillis = System.currentTimeMillis()
            WebActivity.navigate("http://app.example/userAgreement.html?v=" + currentTimeMillis, "用户协议")
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.setColor(ContextCompat.getColor(DataX.getApplicationContext(), textColorRes));
        ds.setUnderlineText(false) // 设置下划线
    }
}
