package com.wb.mdy;

import com.cs.framework.core.MyAppBase;

/**
 * The application: MyAppBase's start-up plus the app's own context (settings, user store, API).
 */
public class MyApp extends MyAppBase {

    private static MyApp sApp;

    public static MyApp getApp() {
        return sApp;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so getApp already works during the base start-up and in
        // MdyContext.init.
        sApp = this;
        super.onCreate();
        MdyContext.init(this);
    }
}
