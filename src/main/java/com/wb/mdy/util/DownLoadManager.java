/*
 * Streams a URL into a file in external storage and returns that file. Each chunk written advances
 * the given ProgressDialog by its size in bytes. Any network or file error comes out as an
 * IOException.
 */
package com.wb.mdy.util;

import android.app.ProgressDialog;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包，进度显示在 ProgressDialog 上
 */
public class DownLoadManager {

    /**
     * 下载到外部存储根目录，文件名为 fileName，空则取地址最后一段
     */
    public static File getFileFromServer(String path, ProgressDialog pd, String fileName) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        // Limits only connecting; no read timeout is set here.
        conn.setConnectTimeout(5000);
        // Progress is counted in bytes, against the length the server reports.
        pd.setMax(conn.getContentLength());
        if (TextUtils.isEmpty(fileName)) {
            // Takes everything after the last slash, so a query string would become part of the
            // name.
            fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        // An existing file of that name is overwritten. Both streams close before finally drops
        // the connection.
        try (InputStream is = conn.getInputStream(); OutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int total = 0;
            for (int len; (len = is.read(buffer)) != -1; ) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
        } finally {
            conn.disconnect();
        }
        return file;
    }
}
