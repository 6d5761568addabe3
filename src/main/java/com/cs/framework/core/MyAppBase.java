/*
 * Application class that stores itself as the static context used across the framework. Once
 * storage read and write permission is held, it sets the app folder under external storage, starts
 * the crash handler, creates the image cache folder, prepares the system database and loads the
 * cached config. The same sequence appears in onCreate and in onPermissionsAllGranted, so any
 * change belongs in both places. APP_SYS_PATH must be set before TrSetData builds paths from it,
 * and the database is prepared before config is read.
 */
package com.cs.framework.core;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;

import com.cs.framework.crach.CrashHandler;
import com.cs.framework.db.LocalDBPatch;
import com.cs.framework.utils.EasyPermissions;

import java.io.File;
import java.util.List;

public class MyAppBase extends MultiDexApplication {
	/**
	 * Stays null until setup runs; path getters that concatenate it before then produce strings
	 * starting with "null".
	 */
	public static String APP_SYS_PATH = null;
	public static Context context;

	public static String initAPP_PATH() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppManager.getAppName() + "/";
	}

	ActivityCompat.OnRequestPermissionsResultCallback mOnRequestPermissionsResultCallback = new EasyPermissions.PermissionCallbacks() {

		@Override
		public void onPermissionsGranted(int requestCode, List<String> perms) {

		}

		@Override
		public void onPermissionsDenied(int requestCode, List<String> perms) {

		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions,
											   int[] grantResults) {

		}

		// Repeats the onCreate setup for when permission arrives after startup.
		@Override
		public void onPermissionsAllGranted() {

			APP_SYS_PATH = initAPP_PATH();
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(getApplicationContext());

			File file = new File(APP_SYS_PATH);
			file.mkdirs();

			File fileImgCache = new File(TrSetData.getAppImgCachePath());
			fileImgCache.mkdirs();

			initSysDb();

			TrSetData.getAllConfig();
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because AppR and TrSetData read this static context during the setup below.
		context = this;

		String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// Without both permissions nothing else runs here, leaving APP_SYS_PATH null and the
		// config unloaded.
		if (EasyPermissions.hasPermissions(this, perms)) {

			APP_SYS_PATH = initAPP_PATH();
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(getApplicationContext());

			File file = new File(APP_SYS_PATH);
			file.mkdirs();

			File fileImgCache = new File(TrSetData.getAppImgCachePath());
			fileImgCache.mkdirs();

			initSysDb();

			TrSetData.getAllConfig();
		}
	}

	/**
	 * checkDbSys copies the bundled database if the file is absent, then its path goes to
	 * LocalDBPatch.checkDBVersion with the name "system_db".
	 */
	public void initSysDb() {

		TrSetData.checkDbSys();
		LocalDBPatch.checkDBVersion(TrSetData.getDbSysPathName(), "system_db");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

}
