/*
 * Stand-in (stubs/android): the event of the analytics SDK behind report.core.ReportManager, which is
 * not served. Only the builder members the code calls.
 */
package stats.sdk.event;

public class ActEntry {
    public String actId;
    public String category;
    public String label;
    public String extra;
    public String value;
    public String action;

    @Override
    public String toString() {
        return "ActEntry{actId=" + actId + ", category=" + category + ", label=" + label + ", extra=" + extra
                + ", value=" + value + ", action=" + action + "}";
    }

    public static class ActEntryBuilder {
        private final ActEntry entry = new ActEntry();

        public ActEntryBuilder actId(String actId) { entry.actId = actId; return this; }
        public ActEntryBuilder category(String category) { entry.category = category; return this; }
        public ActEntryBuilder label(String label) { entry.label = label; return this; }
        public ActEntryBuilder extra(String extra) { entry.extra = extra; return this; }
        public ActEntryBuilder value(String value) { entry.value = value; return this; }
        public ActEntryBuilder action(String action) { entry.action = action; return this; }
        public ActEntry build() { return entry; }
    }
}
