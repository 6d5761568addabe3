// Stand-in for xUtils 2's HttpRequest: only its method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only GET and POST, unlike xUtils, which also has PUT, DELETE and other methods.
     */
    public enum HttpMethod {
        GET, POST
    }
}
