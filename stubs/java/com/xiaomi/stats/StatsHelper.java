// Stand-in for Xiaomi MiPush's StatsHelper: turns connection events into StatsEvents for StatsManager.
package com.xiaomi.stats;

import com.xiaomi.push.thrift.StatsEvent;
import com.xiaomi.push.thrift.StatsEventType;

class StatsHelper {
    static void recordEvent(int channelId, int type) {
        record(channelId, type, 1, null, null);
    }

    static void recordCounterEvent(int channelId, int type, int count, String host, int connected) {
        record(channelId, type, count, host, String.valueOf(connected));
    }

    static void recordTimedEvent(int channelId, int type, String host, long millis) {
        record(channelId, type, (int) millis, host, null);
    }

    static void recordException(String host, Exception e) {
        record(0, StatsEventType.CHANNEL_CON_FAIL.getValue(), 1, host, e == null ? null : e.toString());
    }

    private static void record(int channelId, int type, int value, String host, String annotation) {
        StatsManager manager = StatsManager.getInstance();
        if (!manager.isEnabled() || StatsManager.getConnectionListener() == null) {
            return;
        }
        StatsEvent stat = manager.createBaseStat();
        stat.channelId = channelId;
        stat.setType(type).setValue(value).setAnnotation(annotation);
        if (host != null) {
            stat.setServerAddress(host);
        }
        manager.addStat(stat);
    }
}
