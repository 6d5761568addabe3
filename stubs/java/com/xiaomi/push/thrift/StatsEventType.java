// Stand-in for Xiaomi MiPush's StatsEventType: the kinds of stats events, by number.
package com.xiaomi.push.thrift;

public enum StatsEventType {
    CONN_SUCCESS(1), CHANNEL_CON_FAIL(2), CHANNEL_STATS_COUNTER(3);

    private final int value;

    StatsEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
