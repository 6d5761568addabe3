/*
 * Reports whether the device currently has a connected active network, asking the system
 * connectivity service through the app-wide context held in MyAppBase.context.
 */
package com.cs.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cs.framework.core.MyAppBase;

/**
 * 网络连接的专属工具
 */
public class NetUtil {

	/**
	 * 外部提供的基础判断方法
	 */
	public static boolean hasInternet()
	{
		ConnectivityManager manager=(ConnectivityManager)MyAppBase.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=manager.getActiveNetworkInfo();
		// No active network at all gives a null info, which counts as offline just like a network
		// that is present but not connected.
		if(info==null||!info.isConnected()){
			return false;
		} else{
			if(info.isRoaming()){
				//漫游状态下同样视为网络可用
				return true;
			}
		}
		return true;
	}

}
