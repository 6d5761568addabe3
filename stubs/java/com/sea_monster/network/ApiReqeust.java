// Stand-in for the sea_monster network library's ApiReqeust: method, URI, parameters and callback of one API call.
package com.sea_monster.network;

import org.apache.http.NameValuePair;

import java.net.URI;
import java.util.List;

public abstract class ApiReqeust<T> {

    /** The method code MdyApi passes for its form posts. */
    private static final int POST = 2;

    private final int mMethod;
    private final URI mUri;
    private final List<NameValuePair> mParams;
    private final ApiCallback<T> mCallback;

    public ApiReqeust(int method, URI uri, List<NameValuePair> params, ApiCallback<T> callback) {
        mMethod = method;
        mUri = uri;
        mParams = params;
        mCallback = callback;
    }

    public AbstractHttpRequest<T> obtainRequest(IEntityParser<T> parser, AuthType authType) {
        return new AbstractHttpRequest<T>(mMethod == POST, mUri, mParams, parser, authType, mCallback) {
        };
    }
}
