/*
 * Checks a scanned barcode for a user, answering through a CallBack.
 */
package com.xys.libzxing.zxing.activity;

public interface CaptureCheckImei {

    void checkImei(String barcode,String userId,CallBack callBack);
}
