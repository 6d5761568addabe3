/*
 * Checks a coupon code with sercreKey, userId and shopId, answering through UseCouponCallBack.
 */
package com.xys.libzxing.zxing.activity;

public interface UseCouponCheckConponCode {

    void checkCouponCode(String couponCode,String sercreKey,String userId,String shopId,  UseCouponCallBack useCouponCallBack);


}
