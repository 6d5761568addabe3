/*
 * Installs itself as the process-wide handler for uncaught exceptions. For each crash it writes
 * the stack trace to a timestamped log under the app folder, then passes the exception to the
 * handler that was installed before it. getInstance returns one shared instance, and init must run
 * before any crash can be recorded.
 */
package com.cs.framework.crach;

import android.content.Context;
import android.util.Log;

import com.cs.framework.core.MyAppBase;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写入应用目录下的 crash 文件夹，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/** 在 MyAppBase 设定 APP_SYS_PATH 之后调用 */
	public void init(Context context) {
		// Without this check a second init would store this handler as its own predecessor, and
		// uncaughtException would then call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
		File dir = new File(MyAppBase.APP_SYS_PATH, "crash");
		dir.mkdirs();
		try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
			ex.printStackTrace(pw);
		} catch (Exception e) {
			Log.e(TAG, "保存崩溃信息失败", e);
		}
	}
}
