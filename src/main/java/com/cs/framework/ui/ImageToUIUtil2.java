/*
 * Loads images into ImageViews through two xUtils BitmapUtils instances. The first is built on the
 * given disk cache directory, or on the library default when that is null; the second uses the
 * default cache. Both name cached files by the last path segment of the URL. imgToUIFromDisk only
 * checks the first instance's cache and shows a found file through the second. Network loads go
 * through the second instance, with a fade-in callback or the caller's own.
 */
package com.cs.framework.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.cs.framework.core.MyAppBase;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.cache.FileNameGenerator;

import java.io.File;

@Deprecated
/**
 * 从磁盘或网络取数据到UI类
 */
public class ImageToUIUtil2 {
	private BitmapUtils bitmapUtilsDisk;
	private BitmapUtils bitmapUtils;

	int defLoadImg;
	int defLoadFailedImg;

	public ImageToUIUtil2(String sDiskCacheDir) {
		this(sDiskCacheDir, 0, 0);
	}

	/**
	 * @constructor
	 * @param sDiskCacheDir 磁盘缓存地址
	 */
	public ImageToUIUtil2(String sDiskCacheDir, int defLoadImg, int defLoadFailedImg) {
		if (sDiskCacheDir == null) {
			bitmapUtilsDisk = new BitmapUtils(MyAppBase.context);
		}else {
			bitmapUtilsDisk = new BitmapUtils(MyAppBase.context, sDiskCacheDir);
		}
		globalConfig(bitmapUtilsDisk);
		
		bitmapUtils = new BitmapUtils(MyAppBase.context);
		globalConfig(bitmapUtils);
	}

	/**
	 * 通过磁盘数据到UI中
	 * 
	 * @return 磁盘缓存中有该图片时返回true
	 */
	public boolean imgToUIFromDisk(ImageView imageView, String imgUrl) {
		// The lookup uses the file name rule in globalConfig, so two URLs ending in the same file
		// name share one cache entry.
		File bitmapFile = bitmapUtilsDisk.getBitmapFileFromDiskCache(imgUrl);
		if (bitmapFile != null && bitmapFile.exists()) {
			bitmapUtils.display(imageView, bitmapFile.toString());
			return true;
		}
		return false;
	}

	/**
	 * 通过网络到UI中
	 */
	public void imgToUIFromNet(ImageView imageView, String imgUrl) {
		// Loads through the default-cache instance, not the one built on sDiskCacheDir.
		bitmapUtils.display(imageView,imgUrl,new CustomBitmapLoadCallBack(imageView));
	}

	/**
	 * 通过网络到UI中 自定义回调逻辑
	 */
	public void imgToUIFromNet(ImageView imageView, String imgUrl, DefaultBitmapLoadCallBack<ImageView> cb) {
		bitmapUtils.display(imageView, imgUrl, cb);
	}

	private void globalConfig(BitmapUtils bitmapUtils) {
		if (defLoadImg > 0) {
			bitmapUtils.configDefaultLoadingImage(defLoadImg);
		}
		if (defLoadFailedImg > 0) {
			bitmapUtils.configDefaultLoadFailedImage(defLoadFailedImg);
		}
		// Decodes with RGB_565: two bytes per pixel and no alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDiskCacheFileNameGenerator(new FileNameGenerator() {
			@Override
			public String generate(String key) {
				String keyNew = key;
				try {
					keyNew = key.substring(key.lastIndexOf("/") + 1);	// 只取图片名
				} catch (Exception e) {
					e.printStackTrace();
				}
				return keyNew;
			}
		});
	}

	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		public CustomBitmapLoadCallBack(ImageView imageView) {
			this.imageView = imageView;
		}

		private final ImageView imageView;

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// Fades from transparent to the loaded bitmap over 500 ms, replacing whatever the view
			// showed.
			ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);
			final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE, new BitmapDrawable(container.getResources(), bitmap) });
			container.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(500);
		}
	}
}
