// Stand-in for xUtils 2's HttpUtils: sends the request with HttpURLConnection on a worker thread and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final int mTimeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        mTimeout = connTimeout;
    }

    /**
     * Unlike xUtils, send returns no handler, so a request here cannot be cancelled, onLoading and
     * onCancelled are never called, and GET responses are not cached.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callBack.onStart();
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = open(method, url, params == null ? new RequestParams() : params);
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                @SuppressWarnings("unchecked")
                T body = (T) (in == null ? "" : read(in));
                String reason = conn.getResponseMessage();
                conn.disconnect();
                if (code < 300) {
                    handler.post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
                } else {
                    handler.post(() -> callBack.onFailure(new HttpException(code + " " + reason), reason));
                }
            } catch (IOException e) {
                handler.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        });
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
        boolean get = method == HttpRequest.HttpMethod.GET;
        String query = params.getQueryString();
        if (get && !query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(mTimeout);
        conn.setReadTimeout(mTimeout);
        conn.setRequestMethod(method.name());
        HttpEntity entity = get ? null : params.getEntity();
        if (entity != null && entity.getContentType() != null) {
            conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
        }
        for (NameValuePair header : params.getHeaders()) {
            conn.setRequestProperty(header.getName(), header.getValue());
        }
        if (entity != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                entity.writeTo(out);
            }
        }
        return conn;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
