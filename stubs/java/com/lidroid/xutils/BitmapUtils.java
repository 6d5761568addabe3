// Stand-in for xUtils 2's BitmapUtils: loads an image from a URL (cached on disk) or a file on a worker thread and shows it on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.cache.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike xUtils, this stub keeps no memory cache of bitmaps, so each display call decodes again,
 * from the disk cache file for web URLs or from the given file path otherwise.
 */
public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Context mContext;
    private final File mCacheDir;
    private final BitmapDisplayConfig mConfig = new BitmapDisplayConfig();
    private int mLoadingImage;
    private int mLoadFailedImage;
    private FileNameGenerator mFileNameGenerator;

    public BitmapUtils(Context context) {
        this(context, new File(context.getCacheDir(), "xBitmapCache").getPath());
    }

    public BitmapUtils(Context context, String diskCachePath) {
        mContext = context;
        mCacheDir = new File(diskCachePath);
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        mLoadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        mLoadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        mConfig.setBitmapConfig(config);
        return this;
    }

    public BitmapUtils configDiskCacheFileNameGenerator(FileNameGenerator generator) {
        mFileNameGenerator = generator;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, new DefaultBitmapLoadCallBack<T>());
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (mLoadingImage != 0 && container instanceof ImageView) {
            ((ImageView) container).setImageResource(mLoadingImage);
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // The stub never calls onLoading, so no download progress reaches the callback, while
        // xUtils reports progress through it.
        EXECUTOR.execute(() -> {
            BitmapLoadFrom from = BitmapLoadFrom.URI;
            Bitmap bitmap = null;
            try {
                File file = new File(uri);
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    file = getBitmapFileFromDiskCache(uri);
                    if (file.exists()) {
                        from = BitmapLoadFrom.DISK_CACHE;
                    } else {
                        download(uri, file);
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = mConfig.getBitmapConfig();
                // The file is decoded at full size, with no scaling down to the container's size
                // as xUtils does, so large images cost their full memory here.
                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final Bitmap loaded = bitmap;
            final BitmapLoadFrom loadedFrom = from;
            handler.post(() -> {
                if (loaded != null) {
                    callBack.onLoadCompleted(container, uri, loaded, mConfig, loadedFrom);
                } else {
                    Drawable failed = mLoadFailedImage == 0 ? null : mContext.getResources().getDrawable(mLoadFailedImage, null);
                    callBack.onLoadFailed(container, uri, failed);
                }
            });
        });
    }

    public File getBitmapFileFromDiskCache(String uri) {
        String name;
        if (mFileNameGenerator != null) {
            name = mFileNameGenerator.generate(uri);
        } else {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes(StandardCharsets.UTF_8));
                name = new BigInteger(1, digest).toString(16);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return new File(mCacheDir, name);
    }

    private void download(String uri, File file) throws IOException {
        mCacheDir.mkdirs();
        File part = new File(file.getPath() + ".tmp");
        try (InputStream in = new URL(uri).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }
}
