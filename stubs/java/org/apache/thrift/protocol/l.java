// Stand-in for Xiaomi MiPush's obfuscated thrift protocol class l: binary encoding onto a transport b.
package org.apache.thrift.protocol;

import org.apache.thrift.transport.b;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class l extends TProtocol {
    private final b transport;

    l(b transport) {
        this.transport = transport;
    }

    @Override
    public void writeI32(int i) {
        transport.write(ByteBuffer.allocate(4).putInt(i).array());
    }

    @Override
    public void writeString(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeI32(bytes.length);
        transport.write(bytes);
    }

    /** Factory of protocols over a transport. */
    public static class a {
        public TProtocol a(b transport) {
            return new l(transport);
        }
    }
}
