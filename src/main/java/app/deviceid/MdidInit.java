/*
 * On Android Oreo and later, calls JLibrary.InitEntry with the given context, printing and
 * swallowing any throwable; on older versions it does nothing.
 */
package app.deviceid;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;

import f.t.a.util.SdkVersionUtils;

public class MdidInit {
    public static void init(Context context) {
        if (SdkVersionUtils.isOreoOrLater()) {
            try {
                JLibrary.InitEntry(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
