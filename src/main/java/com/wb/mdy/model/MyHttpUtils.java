package com.wb.mdy.model;

import com.lidroid.xutils.HttpUtils;

/**
 * The app's HTTP client: requests give up after 30 seconds, as in HttpNetWorkUtils.
 */
public class MyHttpUtils extends HttpUtils {

    public MyHttpUtils() {
        // xUtils takes the timeout in milliseconds, so 30000 is the 30 seconds above.
        super(30000);
    }
}
