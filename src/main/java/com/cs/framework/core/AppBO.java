/*
 * Saves welcome-screen settings to the shared config preferences and mirrors each value into
 * TrSetData's static fields, so readers see it without reloading.
 */
package com.cs.framework.core;

import android.content.SharedPreferences;

import com.cs.framework.AppR;
import com.cs.framework.utils.StrUtil;

public class AppBO {
	
	public static int getWelcomeFirstVer() {

		return StrUtil.nullToInt(MyAppBase.context.getString(AppR.getString("isWelcomeFirstVer")));

	}

	/**
	 * The saved version comes from the isWelcomeFirstVer string resource parsed by
	 * StrUtil.nullToInt, not from the caller; the static fields change before commit() runs.
	 */
	public static void saveWelcomeFirst(boolean _welcomeFirst) {

		SharedPreferences.Editor _edit = TrSetData.getEditorConfig();

		_edit.putBoolean("isWelcomeFirst", _welcomeFirst);

		int ver = getWelcomeFirstVer();

		_edit.putInt("isWelcomeFirstVer", ver);

		TrSetData.isWelcomeFirst = _welcomeFirst;
		TrSetData.isWelcomeFirstVer = ver;

		_edit.commit();

	}

	public static void saveWelcomeImgUrl(String _url) {

		SharedPreferences.Editor _edit = TrSetData.getEditorConfig();

		_edit.putString("welcomeImgUrl", _url);

		TrSetData.welcomeImgUrl = _url;

		_edit.commit();

	}

}
