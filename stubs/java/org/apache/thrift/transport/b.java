// Stand-in for Xiaomi MiPush's obfuscated thrift transport class b: an in-memory buffer; a_() is its length.
package org.apache.thrift.transport;

import java.io.ByteArrayOutputStream;

public class b {
    private final ByteArrayOutputStream buffer;

    public b(int size) {
        buffer = new ByteArrayOutputStream(size);
    }

    public void write(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    public int a_() {
        return buffer.size();
    }
}
