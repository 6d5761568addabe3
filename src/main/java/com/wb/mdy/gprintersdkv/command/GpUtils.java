/*
 * Unboxes a Byte vector into a new byte array of the same length and order, ready to write or
 * encode.
 */
package com.wb.mdy.gprintersdkv.command;

import java.util.Vector;

/**
 * 打印指令的字节工具
 */
public class GpUtils {

    public static byte[] ByteTo_byte(Vector<Byte> vector) {
        byte[] bytes = new byte[vector.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = vector.get(i);
        }
        return bytes;
    }
}
