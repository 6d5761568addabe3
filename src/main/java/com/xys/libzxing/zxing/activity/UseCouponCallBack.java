/*
 * Receives a coupon check result as data or as an error string.
 */
package com.xys.libzxing.zxing.activity;

import com.xys.libzxing.zxing.utils.UseCouponData;

public interface UseCouponCallBack {

    void callback(UseCouponData barcodeCheckData);

    void callback(String err);
}
