// Stand-in for the sea_monster network library's AbstractHttpRequest: one signed request, run with HttpURLConnection.
package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractHttpRequest<T> {

    private final boolean mPost;
    private final URI mUri;
    private final List<NameValuePair> mParams;
    private final IEntityParser<T> mParser;
    private final AuthType mAuthType;
    private final ApiCallback<T> mCallback;

    AbstractHttpRequest(boolean post, URI uri, List<NameValuePair> params, IEntityParser<T> parser,
                        AuthType authType, ApiCallback<T> callback) {
        mPost = post;
        mUri = uri;
        mParams = params;
        mParser = parser;
        mAuthType = authType;
        mCallback = callback;
    }

    /** Runs the request on the calling thread and reports to the callback. */
    void execute() {
        T result;
        try {
            List<NameValuePair> params = new ArrayList<>(mParams);
            HttpRequest signed = new BasicHttpRequest(mPost ? "POST" : "GET", mUri.toString());
            if (mAuthType != null) {
                mAuthType.signRequest(signed, params);
            }
            String url = mUri.toString();
            if (!mPost && !params.isEmpty()) {
                url += (mUri.getRawQuery() == null ? "?" : "&") + URLEncodedUtils.format(params, StandardCharsets.UTF_8);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(mPost ? "POST" : "GET");
            for (Header header : signed.getAllHeaders()) {
                conn.addRequestProperty(header.getName(), header.getValue());
            }
            if (mPost) {
                UrlEncodedFormEntity form = new UrlEncodedFormEntity(params, StandardCharsets.UTF_8);
                conn.setRequestProperty("Content-Type", form.getContentType().getValue());
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    form.writeTo(out);
                }
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new BaseException("HTTP " + code + " " + conn.getResponseMessage());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
            }
            conn.disconnect();
            result = mParser.parse(new ByteArrayEntity(body.toByteArray()));
        } catch (BaseException e) {
            mCallback.onFailure(this, e);
            return;
        } catch (Exception e) {
            mCallback.onFailure(this, new BaseException(e));
            return;
        }
        mCallback.onComplete(this, result);
    }
}
