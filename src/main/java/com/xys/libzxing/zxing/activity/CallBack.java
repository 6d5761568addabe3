/*
 * Receives a check outcome as a single string named checkResult.
 */
package com.xys.libzxing.zxing.activity;

public interface CallBack {

    void callback(String checkResult);
}
