/*
 * Sorts image URIs by their scheme alone.
 */
package shared.image.core.util;

import android.net.Uri;

/** Kinds of image URIs. */
public class UriHelper {

    /** A plain path (no scheme) or a file:// URI. */
    public static boolean isLocalFile(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        // equalsIgnoreCase also accepts FILE; a null uri is never local.
        return scheme == null || "file".equalsIgnoreCase(scheme);
    }
}
