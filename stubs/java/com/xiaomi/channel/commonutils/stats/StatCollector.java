// Stand-in for Xiaomi MiPush's StatCollector: buffers stat records in memory.
package com.xiaomi.channel.commonutils.stats;

import java.util.LinkedList;

public class StatCollector {
    public static class StatRecord {
        public final int value;
        public final Object data;
        public final String annotation;

        StatRecord(int value, Object data, String annotation) {
            this.value = value;
            this.data = data;
            this.annotation = annotation;
        }
    }

    private static final StatCollector INSTANCE = new StatCollector();
    private final LinkedList<StatRecord> records = new LinkedList<>();

    public static StatCollector getInstance() {
        return INSTANCE;
    }

    /** Value 0 marks a record whose data is the stat itself. */
    public synchronized void add(Object data) {
        records.add(new StatRecord(0, data, null));
    }

    public LinkedList<StatRecord> getRecords() {
        return records;
    }

    public synchronized int size() {
        return records.size();
    }
}
