/*
 * Callback reporting whether a print attempt succeeded.
 */
package com.wb.mdy.gprintersdkv.interfaces;

public interface CallBackInterface {
    /**
     * 选择是否打印成功的回调
     */
    void onCallBack(boolean result);

}
