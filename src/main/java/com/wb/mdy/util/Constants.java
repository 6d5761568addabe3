/*
 * Holds app-wide constants: shared-preference key names, request codes, user-facing message texts
 * and the server endpoint URLs. SERVER_URL and NEW_SERVER_URL are read from the stored
 * "context_url" preference when the class loads, and every endpoint is joined from one of them at
 * that moment. setServerUrl later rewrites SERVER_URL and the endpoints built on it, and saves the
 * new base. isDebugMode compares SERVER_URL with the built-in default.
 */
package com.wb.mdy.util;

import com.wb.mdy.MyApp;

public class Constants {

    /**
     * DEBUG TAG
     */
    public static final String DEBUG = "--dev---";

    /**
     * APP 打开数据存储的各种表名
     */

    public static final String APP_ID = "USER_TYPE";
    /**
     * Key names under which login data sits in shared preferences; the request helpers read
     * APP_TOKEN, APP_USER_ID and SYSTOKEN through these.
     */
    public static final String APP_USER_ID = "DEMO_USERID";
    public static final String APP_USER_NAME = "DEMO_USER_NAME";

    public static final String APP_USER_PORTRAIT = "DEMO_USER_PORTRAIT";

    public static final String APP_TOKEN = "DEMO_TOKEN";
    public static final String APP_COMPANY_NAME="DEMO_COMPANY_NAME";
    public static final String APP_COMPANY_CODE="DEMO_COMPANY_CODE";

    public static final String APP_OFFICE_ID = "APP_OFFICE_ID";
    public static final String APP_OFFICE_NAME = "APP_OFFICE_NAME";

    public static final String APP_PERMISSION_OFFICE_ID = "APP_PERMISSION_OFFICE_ID";

    /**
     * Same string as APP_ID, so both constants address one preference entry.
     */
    public static final String USER_TYPE = "USER_TYPE";
    /**
     * Fallback returned when a key is missing; the request helpers then send the literal "default"
     * as the token or user id.
     */
    public static final String DEFAULT = "default";//默认值
    public static final String APP_OFFICE_FAILURE = "APP_OFFICE_FAILURE";

    /**
     * 删除用户名称标识码
     */
    public static final int DELETE_USERNAME_REQUESTCODE = 1007;

    //[启动页广告]　AD1
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    /**
     * 包名(小程序要用）
     */
    public static final String MINIPROGRAMOBJID = "YOUR_MINIPROGRAM_ID";

    public static final String MINIPROGRAMCUSTOMIZEDVERSION="未开通商城订制版，如有需要，请联系客服";

    //官网
    public static final String EWM_URL = "http://vendor.example/";


    //服务器标识，登录或者注册要用
    public static final String SYSTOKEN = "SYSTOKEN";

    //qq登录APP_ID
    public static final String QQAPPID = "YOUR_QQ_APP_ID";

    public static final String CHANGEDEVICE = "检测到您当前设备和上次打卡设备不一致，无法完成打卡，请申请更换工作设备！";
    /**
     * This and LOSSSTORELACATION differ only in the final exclamation mark, full-width versus
     * ASCII, so they are not equal strings.
     */
    public static final String SETSTORELACATION = "门店位置信息缺失,请先定位门店位置！";
    public static final String LOSSSTORELACATION = "门店位置信息缺失,请先定位门店位置!";

    public static final int CONN_STATE_DISCONN=7;
    public static final int MESSAGE_UPDATE_PARAMETER = 9;
    public static final int tip=16;
    public static final int abnormal_Disconnection=17;
    /**
     * Passed to callbacks on status 2 by the request helpers; receivers can compare against this
     * exact text.
     */
    public static final String MESSAGE_TOKEN="您的帐号在别的设备上登录，或者账户密码过期。请重新登录!";
    public static final String MESSAGE_BLUETOOTH ="打印机尚未连接或已断开，点击确定搜索蓝牙设备";

    /**
     * Read once at class load from the "context_url" preference, falling back to the built-in
     * base, so loading Constants depends on MyApp.getApp() being available.
     */
    public static  String SERVER_URL=SPUtils.getString(MyApp.getApp(), "context_url",
            "http://mobile.vendor.example:8080/");

    /**
     * Reads the same preference and default as SERVER_URL, but setServerUrl never updates it. It
     * and the mall endpoints built from it keep the value found at class load until the class is
     * loaded again.
     */
    public static  String NEW_SERVER_URL = SPUtils.getString(MyApp.getApp(), "context_url",
            "http://mobile.vendor.example:8080/");
    //得到动课程 和问答 数据的接口
    public static  String DK_URL= Constants.SERVER_URL + "admin/mdy/ws/index/index";

    /**
     * Static fields initialise in textual order, so these derived URLs must stay below SERVER_URL.
     * Placed above it, the qualified Constants.SERVER_URL form would still compile but yield a
     * "null" prefix.
     */
    public static  String FW_URL= Constants.SERVER_URL + "admin/zookou/ws/index/index";
    //注册的接口
    public static  String REGISTER_URL=SERVER_URL+"admin/zookou/ws/register/index";
    //APP更新的接口
    public static String XZ_PATH =Constants. SERVER_URL + "userfiles/app/android/";

    //APP分享的接口
    public static String FX_URL =Constants. SERVER_URL + "userfiles/app/download.html";
    /**
     * 串口请求码 *
     */
    public static final int SERIALPORT_REQUEST_CODE = 6;

    /**
     * USB 请求码*
     */
    public static final int USB_REQUEST_CODE = 2;

    /**
     * WIFI 请求码*
     */
    public static final int WIFI_REQUEST_CODE = 3;
    /**
     * 蓝牙请求码*
     */
    public static final int BLUETOOTH_REQUEST_CODE = 1011;
    /**
     * 表情分享忽略关闭*
     */
    public static int EMOTICON_CLICK_TEXT = 1;// 点击文字区域
    public static int EMOTICON_CLICK_BIGIMAGE = 2;// 点击表情图片区域

    public static final String IMAGE_URL = "http://c.hiphotos.baidu.com/image/pic/item/8435e5dde71190efec7149d6cc1b9d16fdfa6035.jpg";
    /////////////////////////////////////////////////////////////以商城为主的地址
    public static String recoverList = NEW_SERVER_URL + "opsli-boot/api/v1/recover/list";
    public static String recoverDetail = NEW_SERVER_URL + "opsli-boot/api/v1/recover/detail";
    public static String ossSTS = NEW_SERVER_URL + "opsli-boot/api/v1/config/get/ossSTS";
    public static String detailColumn = NEW_SERVER_URL + "opsli-boot/api/v1/recover/detailColumn";
    public static String release = NEW_SERVER_URL + "opsli-boot/api/v1/recover/release";
    public static String recoverWorkOrder = NEW_SERVER_URL + "opsli-boot/api/v1/recover/workOrder";
    public static String recoverChat = NEW_SERVER_URL + "opsli-boot/api/v1/recover/chat";
    public static String recoverMatch = NEW_SERVER_URL + "opsli-boot/api/v1/recover/match";
    public static String recoverAddress = NEW_SERVER_URL + "opsli-boot/api/v1/recover/address";
    public static String recoverExpress = NEW_SERVER_URL + "opsli-boot/api/v1/recover/express";
    public static String recoverRemove = NEW_SERVER_URL + "opsli-boot/api/v1/recover/remove";
    public static String recoverRefunds = NEW_SERVER_URL + "opsli-boot/api/v1/imRecover/pay/refunds";
    public static String findMyRecoverCharge = NEW_SERVER_URL + "opsli-boot/api/v1/imRecoverCharge/findMyRecoverCharge";
    public static String sfRouts = NEW_SERVER_URL + "opsli-boot/api/v1/recover/sfRouts";
    public static String promitm = NEW_SERVER_URL + "opsli-boot/api/v1/recover/promitm";
    /**
     * Ends with the query key, so callers append the bill id, e.g. recoverReceipt + "123".
     */
    public static String recoverReceipt = NEW_SERVER_URL + "opsli-boot/api/v1/recover/receipt?billId=";


    /**
     * Updates SERVER_URL and the five endpoints built from it (DK_URL, FW_URL, REGISTER_URL,
     * XZ_PATH, FX_URL), then stores url under "context_url" so the next class load starts from it.
     * Paths are appended with no separator, so url should end with "/". A base without one would
     * join straight onto "admin/...".
     */
    public static void setServerUrl(String url){
        Constants.SERVER_URL=url;
        Constants.DK_URL= SERVER_URL + "admin/mdy/ws/index/index";

        Constants.FW_URL=Constants. SERVER_URL + "admin/zookou/ws/index/index";
        //注册的接口
        Constants.REGISTER_URL= SERVER_URL+"admin/zookou/ws/register/index";
        //APP更新的接口
        Constants.XZ_PATH =Constants. SERVER_URL + "userfiles/app/android/";

        Constants.FX_URL =Constants. SERVER_URL + "userfiles/app/download.html";
        //保存下来
        SPUtils.putString(MyApp.getApp(),"context_url",url);
    }

    /**
     * Returns false only when SERVER_URL equals the built-in default exactly. Any other stored or
     * set URL reports debug mode, including one that differs only by a missing trailing slash.
     */
    public static boolean isDebugMode(){
        if(Constants.SERVER_URL.equals("http://mobile.vendor.example:8080/")){
            return false;
        }else {
            return true;
        }
    }

}
