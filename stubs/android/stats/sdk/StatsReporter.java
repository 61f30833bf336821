/*
 * Stand-in (stubs/android): the analytics SDK's event reporter, not served. Plain stand-in: each event
 * goes to logcat and is kept in memory (sent), nothing leaves the device.
 */
package stats.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import stats.sdk.event.ActEntry;

public class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();

    public final List<ActEntry> sent = new ArrayList<>();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(ActEntry entry) {
        sent.add(entry);
        Log.d("StatsReporter", "report " + entry);
    }
}
