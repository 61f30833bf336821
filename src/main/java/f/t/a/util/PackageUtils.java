/*
 * Gives the context's package name, or null instead of throwing when the context is null.
 */
package f.t.a.util;

import android.content.Context;

/**
 * 包信息工具
 */
public class PackageUtils {

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
