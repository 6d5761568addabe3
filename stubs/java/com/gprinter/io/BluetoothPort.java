// Stand-in for the Bluetooth printer at the end of the printer SDK's Bluetooth port: it keeps the bytes
// sent to it, so a test reads what would be printed, and answers real-time status queries (DLE EOT n).
package com.gprinter.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class BluetoothPort {

    /** ESC/POS status byte with only its fixed bits set: the printer is ready. */
    private static final int READY = 0x12;

    private static final Map<String, ByteArrayOutputStream> PRINTERS = new HashMap<>();

    private final ByteArrayOutputStream paper;
    private final Queue<Integer> replies = new ArrayDeque<>();
    private boolean open = true;

    private BluetoothPort(ByteArrayOutputStream paper) {
        this.paper = paper;
    }

    /** Test hook: a printer is switched on at address and starts with blank paper. */
    public static synchronized void switchOn(String address) {
        PRINTERS.put(address, new ByteArrayOutputStream());
    }

    /** Test hook: every byte the printer at address has received, status queries left out. */
    public static synchronized byte[] printed(String address) {
        ByteArrayOutputStream paper = PRINTERS.get(address);
        return paper == null ? new byte[0] : paper.toByteArray();
    }

    public static synchronized BluetoothPort open(String address) throws IOException {
        ByteArrayOutputStream paper = PRINTERS.get(address);
        if (paper == null) {
            throw new IOException("no printer answers at " + address);
        }
        return new BluetoothPort(paper);
    }

    public synchronized void write(byte[] data) throws IOException {
        if (!open) {
            throw new IOException("port closed");
        }
        if (data.length == 3 && data[0] == 0x10 && data[1] == 0x04) {
            replies.add(READY);
        } else {
            paper.write(data);
        }
    }

    /** The next reply byte, or -1 when the printer sent none within timeoutMs. */
    public synchronized int read(int timeoutMs) {
        Integer reply = replies.poll();
        return reply == null ? -1 : reply;
    }

    public synchronized void close() {
        open = false;
    }
}
