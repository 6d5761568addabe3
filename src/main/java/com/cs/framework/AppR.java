/*
 * Resolves resource ids by name and type at runtime in the package returned by
 * AppManager.getAppName(), using the context stored in MyAppBase. Each typed getter passes a fixed
 * type string to getRes, and nullToString also loads the text.
 */
package com.cs.framework;

import com.cs.framework.core.AppManager;
import com.cs.framework.core.MyAppBase;

public class AppR {
	/**
	 * getIdentifier returns 0 when nothing matches, so a missing name yields 0, not an exception;
	 * MyAppBase.context must already be set.
	 */
	public static int getRes(String resStr, String defType) {
		return MyAppBase.context.getResources().getIdentifier(resStr, defType, AppManager.getAppName());
	}

	public static int getRaw(String resStr) {

		return getRes(resStr, "raw");

	}

	public static int getArray(String resStr) {

		return getRes(resStr, "array");

	}

	public static int getString(String resStr) {

		return getRes(resStr, "string");

	}

	/**
	 * A missing name gives id 0, getString then throws, and the catch prints the name and returns
	 * null.
	 */
	public static String nullToString(String resStr) {
		String rtn = null;
		try {
			rtn = MyAppBase.context.getResources().getString(getString(resStr));
		} catch (Exception e) {
			System.out.println("no_res_str=" + resStr);
		}
		return rtn;

	}

	public static int getDrawable(String resStr) {
		return getRes(resStr, "drawable");
	}

	public static int getColor(String resStr) {
		return getRes(resStr, "color");
	}

	public static int getId(String resStr) {
		return getRes(resStr, "id");
	}

	public static int getAnim(String resStr) {
		return getRes(resStr, "anim");
	}

	public static int getLayout(String resStr) {
		return getRes(resStr, "layout");
	}

	public static int getDimen(String resStr) {
		return getRes(resStr, "dimen");
	}

	public static int getStyle(String resStr) {
		return getRes(resStr, "style");
	}
}
