/*
 * Wraps the support-library permission calls. hasPermissions answers from checkSelfPermission, and
 * requestPermissions may show a rationale dialog before the system prompt. The caller's own result
 * handler passes the system answer to onRequestPermissionsResult, which sorts it into granted and
 * denied lists for a PermissionCallbacks receiver. The request code goes unchanged from the
 * request to the callbacks.
 */
package com.cs.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, requests, and hands the result to the caller's callbacks.
 */
public class EasyPermissions {

	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);

		void onPermissionsAllGranted();
	}

	public static boolean hasPermissions(Context context, String... perms) {
		// Below API 23 permissions are granted at install time, so nothing is checked.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		// An empty perms list returns true.
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Explains why with rationale first when the user has turned the permissions down before.
	 */
	public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
										  final String... perms) {
		boolean showRationale = false;
		for (String perm : perms) {
			// If any one permission needs a rationale, the dialog is shown for all of them.
			showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
		}
		if (!showRationale) {
			requestPermissions2(activity, requestCode, perms);
			return;
		}
		// Cancel makes no request, so no result callback follows.
		new AlertDialog.Builder(activity).setMessage(rationale)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestPermissions2(activity, requestCode, perms);
					}
				})
				.setNegativeButton("取消", null).show();
	}

	public static void requestPermissions2(Activity activity, int requestCode, String... perms) {
		ActivityCompat.requestPermissions(activity, perms, requestCode);
	}

	/**
	 * Reports the result to receiver if it is a PermissionCallbacks.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
												  Object receiver) {
		if (!(receiver instanceof PermissionCallbacks)) {
			return;
		}
		PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
		List<String> granted = new ArrayList<>();
		List<String> denied = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		if (!granted.isEmpty()) {
			callbacks.onPermissionsGranted(requestCode, granted);
		}
		if (!denied.isEmpty()) {
			callbacks.onPermissionsDenied(requestCode, denied);
		}
		// All granted is reported only after onPermissionsGranted, and only when at least one
		// permission was granted; an empty result array calls no callback.
		if (!granted.isEmpty() && denied.isEmpty()) {
			callbacks.onPermissionsAllGranted();
		}
	}
}
