package com.cs.framework.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Name and version of the running app, read from its package.
 */
public class AppManager {

	/**
	 * The package name: resources are looked up by name inside it, and it names the app folder.
	 */
	public static String getAppName() {
		// Also the name getPackageInfo asks the package manager for.
		return MyAppBase.context.getPackageName();
	}

	/**
	 * Never returns null: a missing package info or version name gives "".
	 */
	public static String getAppVerStr() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 0 when the package info cannot be read.
	 */
	public static int getAppVerCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo() {
		try {
			// Flags 0 is enough here, since only versionName and versionCode are read.
			return MyAppBase.context.getPackageManager().getPackageInfo(getAppName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
