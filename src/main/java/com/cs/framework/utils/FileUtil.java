package com.cs.framework.utils;

import android.content.Context;

import com.cs.framework.core.MyAppBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app: where downloads and generated pictures go, and copying or reading streams.
 */
public class FileUtil {

	/**
	 * A file in the app's own storage; name may hold sub folders, which are created.
	 */
	public static File getFileDir(Context context, String name) {
		// External app storage can be unavailable, so the internal files folder is the fallback.
		File dir = context.getExternalFilesDir(null);
		File file = new File(dir == null ? context.getFilesDir() : dir, name);
		// Only the parent folders are made, not the file; "img/a.png" makes img.
		file.getParentFile().mkdirs();
		return file;
	}

	public static File getSaveFile(String name) {
		return getFileDir(MyAppBase.context, name);
	}

	/**
	 * fileName is a full path. An IOException is printed and not passed on.
	 */
	public static void createFileByStream(InputStream in, String fileName) {
		File file = new File(fileName);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			copy(in, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getTxtStream(InputStream in, String charset) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
			// An unknown charset name throws an IOException too, so it also gives null.
			return out.toString(charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Closes in only after a complete read; out is left for the caller to close.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
	}
}
