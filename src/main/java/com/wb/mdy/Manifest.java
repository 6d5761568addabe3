/*
 * Holds the app-specific permission strings C2D_MESSAGE, JPUSH_MESSAGE and MIPUSH_RECEIVE as
 * compile-time constants.
 */
package com.wb.mdy;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.wb.mdy.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.wb.mdy.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.wb.mdy.permission.MIPUSH_RECEIVE";
  }
}
