/*
 * Stand-in (stubs/android): SdkModule.onCreate calls k(app) on this obfuscated class of a third-party library
 * that nothing else in the tree names, so it can't be identified and mended to its real name. Plain stand-in:
 * it takes the Application and does nothing.
 */
package f.k.a;

import android.content.Context;

public final class n_2 {
    private n_2() {
    }

    public static void k(Context context) {
    }
}
