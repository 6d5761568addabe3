/*
 * Groups two fixed int codes, 111 and 112, under names for reuse.
 */
package com.wb.mdy.util;

public class ResultCode {

    public static final int BULETOOTH = 111;
    public static final int STARTSERVER = 112;
}
