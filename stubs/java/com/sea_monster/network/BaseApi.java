// Stand-in for the sea_monster network library's BaseApi: the base of an app's API class, with its default request type.
package com.sea_monster.network;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.net.URI;
import java.util.List;

public class BaseApi {

    /** Requests are sent through NetworkManager by the caller, so neither argument is kept. */
    public BaseApi(NetworkManager networkManager, Context context) {
    }

    protected class DefaultApiReqeust<T> extends ApiReqeust<T> {

        public DefaultApiReqeust(int method, URI uri, List<NameValuePair> params, ApiCallback<T> callback) {
            super(method, uri, params, callback);
        }
    }
}
