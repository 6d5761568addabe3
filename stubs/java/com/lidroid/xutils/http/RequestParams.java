// Stand-in for xUtils 2's RequestParams: form fields, headers and an optional raw body entity.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<NameValuePair> mBodyParams = new ArrayList<>();
    private final List<NameValuePair> mHeaders = new ArrayList<>();
    private HttpEntity mBodyEntity;

    public void addBodyParameter(String name, String value) {
        mBodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addHeader(String name, String value) {
        mHeaders.add(new BasicNameValuePair(name, value));
    }

    public void setContentType(String contentType) {
        addHeader("Content-Type", contentType);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        mBodyEntity = bodyEntity;
    }

    public List<NameValuePair> getHeaders() {
        return mHeaders;
    }

    /** The body entity if one was set, else the form fields url-encoded in UTF-8. */
    public HttpEntity getEntity() {
        return mBodyEntity != null ? mBodyEntity : new UrlEncodedFormEntity(mBodyParams, StandardCharsets.UTF_8);
    }

    public String getQueryString() {
        // The query is built from the body fields, which xUtils keeps apart from its separate
        // query-string parameters.
        return URLEncodedUtils.format(mBodyParams, StandardCharsets.UTF_8);
    }
}
