package app.log.basic.model;

/**
 * 应用行为日志条目（ActLogStore 的一行），由 ActEntryBuilder 构建
 */
public class ActEntry {
    public String actEntryId;
    public String entryType;
    public String actId;
    public String subActId;
    public String materialId;
    public String type;
    public long timestamp;

    public String getActEntryId() {
        return actEntryId;
    }

    public String getEntryType() {
        return entryType;
    }

    public String getActId() {
        return actId;
    }

    public String getSubActId() {
        return subActId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static class ActEntryBuilder {
        public final ActEntry entry = new ActEntry();

        public ActEntryBuilder actEntryId(String actEntryId) {
            entry.actEntryId = actEntryId;
            return this;
        }

        public ActEntryBuilder entryType(String entryType) {
            entry.entryType = entryType;
            return this;
        }

        public ActEntryBuilder actId(String actId) {
            entry.actId = actId;
            return this;
        }

        public ActEntryBuilder subActId(String subActId) {
            entry.subActId = subActId;
            return this;
        }

        public ActEntryBuilder materialId(String materialId) {
            entry.materialId = materialId;
            return this;
        }

        public ActEntryBuilder type(String type) {
            entry.type = type;
            return this;
        }

        public ActEntryBuilder timestamp(long timestamp) {
            entry.timestamp = timestamp;
            return this;
        }

        public ActEntry build() {
            return entry;
        }
    }
}
