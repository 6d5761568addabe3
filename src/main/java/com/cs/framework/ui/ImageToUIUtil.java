/*
 * Shows images in ImageViews through xUtils BitmapUtils, which fetches them with a disk cache
 * under the app image cache path. The public constructor looks up an optional default drawable
 * named by the DEF_IMG_RES_ID string and uses it as both the loading image and the failure image.
 * It also sets RGB_565 decoding. Each display call fades the loaded bitmap in through
 * CustomBitmapLoadCallBack, unless the caller passes its own callback.
 */
package com.cs.framework.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.cs.framework.AppR;
import com.cs.framework.core.MyAppBase;
import com.cs.framework.core.TrSetData;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * 从磁盘或网络取数据到UI类
 */
public class ImageToUIUtil {
	private BitmapUtils bitmapUtilsDisk;

	int defLoadImg;
	int defLoadFailedImg;

	public ImageToUIUtil() {
		this(TrSetData.getAppImgCachePath(), 0, 0);
		int defR = 0;
		int defImgID = AppR.getString("DEF_IMG_RES_ID");
		// Both defaults stay 0, meaning no placeholder, if either the string resource or the
		// drawable it names is absent.
		if ( defImgID > 0 ) {
			String defimgName = MyAppBase.context.getString(defImgID);
			int imgID = AppR.getDrawable(defimgName);
			if ( imgID > 0 ) {
				defR = imgID;
			}
		}
		// globalConfig runs again here because these fields were still zero when the private
		// constructor called it, so only the bitmap config was set then.
		defLoadFailedImg = defLoadImg = defR;
		globalConfig(bitmapUtilsDisk);
	}

	/**
	 * @constructor
	 * @param sDiskCacheDir 磁盘缓存地址
	 */
	private ImageToUIUtil(String sDiskCacheDir, int defLoadImg, int defLoadFailedImg) {
		bitmapUtilsDisk = new BitmapUtils(MyAppBase.context, sDiskCacheDir);

		globalConfig(bitmapUtilsDisk);
	}

	/**
	 * 通过网络到UI中
	 */
	public void imgToUIFromNet(ImageView imageView, String imgUrl) {
		bitmapUtilsDisk.display(imageView, imgUrl, new CustomBitmapLoadCallBack(imageView,imgUrl));
	}

	/**
	 * 通过网络到UI中 自定义回调逻辑
	 */
	public void imgToUIFromNet(ImageView imageView, String imgUrl, DefaultBitmapLoadCallBack<ImageView> cb) {
		bitmapUtilsDisk.display(imageView, imgUrl, cb);
	}

	/**
	 * 在界面初始化时，初始化一个默认图片
	 */
	public void setDefImg(int defImgRes) {
		bitmapUtilsDisk.configDefaultLoadingImage(defLoadImg);
		bitmapUtilsDisk.configDefaultLoadFailedImage(defLoadFailedImg);
	}

	private void globalConfig(BitmapUtils bitmapUtils) {
		// Zero means no placeholder, so the library's setting is left as it is.
		if (defLoadImg > 0) {
			bitmapUtils.configDefaultLoadingImage(defLoadImg);
		}
		if (defLoadFailedImg > 0) {
			bitmapUtils.configDefaultLoadFailedImage(defLoadFailedImg);
		}
		// RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		public String url;

		public CustomBitmapLoadCallBack(ImageView imageView,String url) {
			this.url = url;
			this.imageView = imageView;
		}

		private final ImageView imageView;

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			System.out.println("=onLoadFaile=" + uri);
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// Fades from transparent to the bitmap over 500 ms, replacing any placeholder shown in
			// the view.
			ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);
			final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{TRANSPARENT_DRAWABLE, new BitmapDrawable(container.getResources(), bitmap)});
			container.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(500);
		}
	}
}
