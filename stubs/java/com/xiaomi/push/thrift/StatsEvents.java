// Stand-in for Xiaomi MiPush's thrift StatsEvents: a batch of stats events for upload.
package com.xiaomi.push.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

import java.util.List;

public class StatsEvents {
    private final String uuid;
    private final List<StatsEvent> events;
    private String operator;

    public StatsEvents(String uuid, List<StatsEvent> events) {
        this.uuid = uuid;
        this.events = events;
    }

    public StatsEvents setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    /**
     * Bare values and a count, without the struct and list headers thrift writes.
     */
    public void write(TProtocol protocol) throws TException {
        protocol.writeString(uuid);
        protocol.writeString(operator == null ? "" : operator);
        protocol.writeI32(events.size());
        for (StatsEvent event : events) {
            event.write(protocol);
        }
    }
}
