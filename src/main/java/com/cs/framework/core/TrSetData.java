/*
 * Holds app-wide settings in static fields and builds file paths under MyAppBase.APP_SYS_PATH.
 * getAllConfig reads the welcome values and the server address from the private APP_CONFIG
 * preferences, formats the HTTP URL and loads the user bean into the statics that other code
 * reads. checkDbSys makes sure the system database exists by copying a raw resource. Path getters
 * need APP_SYS_PATH, and USER_ID for user paths, set beforehand.
 */
package com.cs.framework.core;

import android.app.Activity;
import android.content.SharedPreferences;

import com.cs.framework.AppR;
import com.cs.framework.db.SharedPreferencesUtil;
import com.cs.framework.utils.FileUtil;
import com.hncs.ruihang.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrSetData {
	public static UserBean userBean;

	public static final String setDB = "system.db";

	public static final String setTable = "system_set";

	public static final String userDB = "user.db";
	public static final String userSetTable = "user_set";

	public static String APP_HTTP_URL = "";
	public static String APP_SERVER_IP;
	public static String APP_CONFIG_NAME = "APP_CONFIG";

	public static String welcomeImgUrl;

	public static String USER_ID;

	/**
	 * 第一次执行
	 * */
	public static boolean isWelcomeFirst = false;
	/**
	 * 版本号
	 * */
	public static int isWelcomeFirstVer = 0;

	public static SharedPreferences.Editor getEditorConfig() {
		return SharedPreferencesUtil.getEditor(APP_CONFIG_NAME);
	}

	public static SharedPreferences getReadConfig() {
		return MyAppBase.context.getSharedPreferences(APP_CONFIG_NAME, Activity.MODE_PRIVATE);
	}

	/**
	 * The stored server value, or the update_default string, is put into the update_url format;
	 * e.g. format "%s/api" with "host" gives "host/api", while APP_SERVER_IP keeps "host".
	 */
	public static void initAPP_HTTP_URL() {
		String update_url = MyAppBase.context.getString(AppR.getString("update_url"));
		SharedPreferences _config = getReadConfig();
		APP_SERVER_IP = _config.getString("APP_HTTP_URL", MyAppBase.context.getString(AppR.getString("update_default")));
		APP_HTTP_URL = String.format(update_url, APP_SERVER_IP);
	}

	/**
	 * Only the preference changes; APP_SERVER_IP and APP_HTTP_URL keep their old values until
	 * initAPP_HTTP_URL runs again.
	 */
	public static void saveAPP_HTTP_URL(String _ip) {

		SharedPreferences.Editor _edit = getEditorConfig();

		_edit.putString("APP_HTTP_URL", _ip);

		_edit.commit();

	}

	/**
	 * 每项格式为 名称=地址
	 * */
	public static List<AppServer> loadAPP_HTTP_URL_Servers() {

		String[] entries = MyAppBase.context.getResources().getStringArray(AppR.getArray("update_servers"));
		List<AppServer> appservers = new ArrayList<AppServer>();

		for (String _entry : entries) {
			AppServer _server = new AppServer();
			// Splits at the first '=' only, so "Main=a=b" gives name "Main" and address "a=b"; an
			// entry without '=' has one part, and _parts[1] throws ArrayIndexOutOfBoundsException.
			String[] _parts=_entry.split("=", 2);
			_server.setServerName(_parts[0]);
			_server.setServerIP(_parts[1]);

			appservers.add(_server);
		}

		return appservers;

	}

	public static void getAllConfig() {

		SharedPreferences _config = getReadConfig();

		welcomeImgUrl = _config.getString("welcomeImgUrl", "");
		// Defaults when nothing is stored: an empty image URL, first run true and version 0.
		isWelcomeFirst = _config.getBoolean("isWelcomeFirst", true);
		isWelcomeFirstVer = _config.getInt("isWelcomeFirstVer", 0);

		initAPP_HTTP_URL();
		// Replaced with a fresh instance on each call.
		userBean = new UserBean();
		userBean.loadFromSharedPreferences();

	}

	public static String getSysPathName() {

		return MyAppBase.APP_SYS_PATH;
	}

	public static String getWelcomeImgAllPath() {

		// Lives in internal app storage, so it does not depend on APP_SYS_PATH.
		return MyAppBase.context.getFilesDir().getAbsolutePath() + "/" + "wel.jpg";
	}

	public static String getDbSysPathName() {

		return getSysPathName() + TrSetData.setDB;
	}

	public static String getDbUserPathName() {
		return getUserPathName() + userDB;
	}

	public static String getAppImgCachePath() {
		String _str = getSysPathName() + "imgcache" + "/";
		File tmpFile = new File(_str);

		// The result of mkdirs is ignored, so the path is returned even if the folder could not be
		// created.
		tmpFile.mkdirs();
		return _str;
	}

	public static String getAppCameraPath() {
		String _str = getSysPathName() + "camera" + "/";
		File tmpFile = new File(_str);

		tmpFile.mkdirs();
		return _str;
	}

	public static String getUserPathName() {
		// A null USER_ID makes the folder name "null".
		return MyAppBase.APP_SYS_PATH + USER_ID + "/";
	}

	/**
	 * 检查系统数据的来源
	 */
	public static void checkDbSys() {

		String fileName = TrSetData.getDbSysPathName();

		File file = new File(fileName);
		// An existing file is never overwritten here, so a changed bundled database is not copied
		// again.
		if (!file.exists()) {

			FileUtil.createFileByStream(MyAppBase.context.getResources().openRawResource(AppR.getRaw("system")),
					fileName);

		}
	}

}
