/*
 * Checks whether the server's version code is newer than the installed one and, if so, shows an
 * update prompt. Choosing to upgrade opens a progress dialog and starts a daemon thread that
 * downloads the APK into the app's private files. The thread reports progress and failure through
 * mHandler and finishes through handler, which runs install on the thread that built this object.
 * The installer is launched through a FileProvider URI, and the process then exits. pb, tv and
 * downDialog are set by the upgrade click before the download starts, and the handlers depend on
 * them.
 */
package com.cs.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cs.framework.R;
import com.cs.framework.core.AppManager;
import com.cs.framework.core.TrSetData;
import com.cs.framework.utils.StrUtil;
import com.cs.framework.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

//更新APK工具类
public class UpdateApkUtile {
	private String serverVer;
	private String updateDesc;	// 描述
	private int mustNeedUpdate; // 是否需要强制安部
	private int updateNeed;
	private Activity activity;
	private UpateCallback callback;
	private String upApkUrl;

	private Handler handler = new Handler();

	public interface UpateCallback {
		public void cancelApk();
	}

	//构造函数
	public UpdateApkUtile(Activity activity, String serverVer, int mustNeedUpdate, int updateNeed, String upApkUrl, String updateDesc, UpateCallback callback) {
		this.serverVer = serverVer;
		this.mustNeedUpdate = mustNeedUpdate;
		this.updateNeed = updateNeed;
		this.activity = activity;
		this.upApkUrl = upApkUrl;
		this.callback = callback;
		this.updateDesc = updateDesc;
	}

	/**
	 * @return true, 需要强制升级(不提供暂不更新按钮)
	 */
	public boolean checkUpdateNeed() {
		// Any nonzero updateNeed means a forced update, so showUpdateDialog leaves out the "not
		// now" button.
		if (updateNeed != 0) {
			return true;
		}
		return false;
	}

	// 检查APP是否需要升级,需要时按条件弹出升级提示
	public boolean checkUpdateApp(boolean mustAlert) {
		// Returns true whenever the server version is higher, even if no dialog is shown. For
		// example, with server "12", installed 11, mustAlert true and updateNeed 0, no dialog
		// appears but the result is true.
		if (StrUtil.nullToInt(serverVer) > AppManager.getAppVerCode()) {
			if (!mustAlert || (mustAlert && checkUpdateNeed())) {
				showUpdateDialog();
			}
			return true;
		} else {
			return false;
		}
	}

	//检查APP是否需要升级
	public boolean checkUpdateAppNothing() {
		return (StrUtil.nullToInt(serverVer) > AppManager.getAppVerCode());
	}

	// 提示版本有新的升级
	private void showUpdateDialog() {
		TextView tvMessage = new TextView(activity);
		// The description is parsed as HTML, and bare web URLs are then linkified.
		// LinkMovementMethod makes those links respond to taps inside the TextView.
		SpannableString spannableString = new SpannableString(Html.fromHtml(StrUtil.nullToStr(updateDesc)));
		// Automatically add links for web URLs
		Linkify.addLinks(spannableString, Linkify.WEB_URLS);
		tvMessage.setText(spannableString);
		tvMessage.setTextSize(18);
		tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("更新")
				.setView(tvMessage).setCancelable(false).setPositiveButton("升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AlertDialog.Builder ab = new AlertDialog.Builder(activity);
				ab.setTitle("软件版本下载");
				LayoutInflater inflater = LayoutInflater.from(activity);
				View v = inflater.inflate(R.layout.upapk_progress, null);
				// These fields must be assigned before downAPKFile starts, because mHandler writes
				// progress into them from its messages.
				pb = (ProgressBar)v.findViewById(R.id.progress);
				pb.setMax(100);
				tv = (TextView)v.findViewById(R.id.tv);
				ab.setView(v);
				ab.setCancelable(false);
				downDialog = ab.create();
				downDialog.show();

				v.findViewById(R.id.btnUpClose).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 取消下载  不删除文件
						if (thread != null) {
							try {
								// Interrupting only sets a flag. The download loop checks it
								// between 1024-byte reads and returns, so it stops at the next
								// chunk.
								thread.interrupt();
								thread = null;
							} catch (Exception e) {}
						}
						downDialog.dismiss();
					}
				});

				// The default URL is the configured base URL plus the app name and ".apk". A
				// non-null upApkUrl replaces it.
				String APKFileName = TrSetData.APP_HTTP_URL + AppManager.getAppName() + ".apk";
				if (upApkUrl != null) {
					APKFileName = upApkUrl;
				}
				downAPKFile(APKFileName); // 下载APK文件
			}
		});
		if (!checkUpdateNeed()) {
			builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					callback.cancelApk();	//通知取消升级
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	//下载更新文件
	private Dialog downDialog;
	private ProgressBar pb;
	private TextView tv;
	private final String UPDATE_SAVE_FILE = "update.apk";

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this object, so the
	 * UI updates below run there and not on the download thread.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6: {
				if (totalLen <= 0)
					break;	// 长度未知时不显示进度
				// The percentage is computed in float. For example, 512000 of 1024000 bytes gives
				// 50. A content length of zero or below means the size is unknown, and no progress
				// is shown.
				int adr = (int)(length * 100.0F / totalLen);
				tv.setText(adr + "%");
				pb.setProgress(adr);
				break;
			}
			case 3: {
				downDialog.cancel();
				ToastUtil.showToast("升级文件下载失败");
				break;
			}
			}
		}
	};

	/**
	 * 下载更新文件
	 */
	Thread thread = null;

	void downAPKFile(final String url) {
		thread = new Thread() {
			public void run() {
				FileOutputStream fos = null;
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				try {
					// The counters are reset before the request so a repeated download does not
					// start from old progress.
					totalLen = 0;
					length = 0;
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					totalLen = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						if (Thread.interrupted()) {
							return;
						} // 中断
						// MODE_PRIVATE replaces any earlier update.apk with the new download.
						fos = activity.openFileOutput(UPDATE_SAVE_FILE, Context.MODE_PRIVATE);
						byte[] buf = new byte[1024];
						int count;
						while ((count = is.read(buf)) != -1) {
							if (Thread.interrupted()) {
								return;
							} // 中断
							fos.write(buf, 0, count);
							if (count > 0) {
								length += count;	// 更新进度条
								mHandler.sendEmptyMessage(6);
							}
						}
					}
					fos.flush();
					if (fos != null) {
						fos.close();
						fos = null;
					}
					down(); // 下载完成
				} catch (Exception e) {
					mHandler.sendEmptyMessage(3);
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {}
					}
				}
			}
		};
		// As a daemon, this thread does not keep the JVM alive on its own.
		thread.setDaemon(true);
		thread.start();
	}

	private long totalLen, length;

	void down() {
		// The close and install steps are posted to handler, because they touch the dialog and
		// start an activity and so must leave the worker thread.
		handler.post(new Runnable() {
			public void run() {
				downDialog.cancel();
				update();
			}
		});
	}

	void update() {
		Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The authority string must match a provider declared for the app.
		// FLAG_GRANT_READ_URI_PERMISSION lets the installer read the private file through this
		// URI.
		intent.setDataAndType(FileProvider.getUriForFile(activity, "com.wb.mdy.fileprovider", new File(activity.getFilesDir(), UPDATE_SAVE_FILE)), "application/vnd.android.package-archive");
		activity.startActivity(intent);
		// After the installer is launched, the activity is finished and the process is exited so
		// the old version stops running.
		activity.finish();
		System.exit(0);
	}
}
