/*
 * Stand-in (stubs/android): the analytics SDK's page-duration calls, not served. Plain stand-in: each call
 * goes to logcat and is kept in memory (events, e.g. "startActivityPage:Guide"), nothing leaves the device.
 */
package stats.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PageStats {
    public static final List<String> events = new ArrayList<>();

    private static synchronized void record(String call, String pageId) {
        events.add(call + ":" + pageId);
        Log.d("PageStats", call + " " + pageId);
    }

    public static void startActivityPage(String pageId) { record("startActivityPage", pageId); }
    public static void endActivityPage(String pageId) { record("endActivityPage", pageId); }
    public static void startFragmentPage(String pageId) { record("startFragmentPage", pageId); }
    public static void endFragmentPage(String pageId) { record("endFragmentPage", pageId); }
}
