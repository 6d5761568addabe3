/*
 * Error codes for the print service, passed around as enum ordinals, so reordering the constants
 * changes the numbers callers receive. getErrorText maps each code to a Chinese message, with
 * FAILED falling to the default text.
 */
package com.wb.mdy.gprintersdkv.command;

/**
 * 打印服务的返回码，服务以 ordinal 返回
 */
public class GpCom {

    public enum ERROR_CODE {
        SUCCESS, FAILED, DEVICE_ALREADY_OPEN, PORT_IS_NOT_OPEN, INVALID_BLUETOOTH_ADDRESS
    }

    public static String getErrorText(ERROR_CODE code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case DEVICE_ALREADY_OPEN:
                return "打印机已连接";
            case PORT_IS_NOT_OPEN:
                return "打印机未连接";
            case INVALID_BLUETOOTH_ADDRESS:
                return "无效的蓝牙地址";
            default:
                return "打印机连接失败";
        }
    }
}
