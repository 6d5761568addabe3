// Stand-in for Xiaomi MiPush's thrift StatsEvent: one stats event, written field by field to a TProtocol.
package com.xiaomi.push.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;

public class StatsEvent {
    public int channelId;
    public int value;
    private int type;
    private int networkType;
    private int time;
    private String serverAddress;
    private String annotation;

    public StatsEvent setType(int type) {
        this.type = type;
        return this;
    }

    public StatsEvent setValue(int value) {
        this.value = value;
        return this;
    }

    public StatsEvent setNetworkType(int networkType) {
        this.networkType = networkType;
        return this;
    }

    public StatsEvent setTime(int time) {
        this.time = time;
        return this;
    }

    public StatsEvent setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        return this;
    }

    public StatsEvent setAnnotation(String annotation) {
        this.annotation = annotation;
        return this;
    }

    /**
     * Bare values in a fixed order, nulls as empty strings; thrift-generated structs write struct
     * and field headers and skip unset fields.
     */
    public void write(TProtocol protocol) throws TException {
        protocol.writeI32(channelId);
        protocol.writeI32(type);
        protocol.writeI32(value);
        protocol.writeI32(networkType);
        protocol.writeI32(time);
        protocol.writeString(serverAddress == null ? "" : serverAddress);
        protocol.writeString(annotation == null ? "" : annotation);
    }
}
