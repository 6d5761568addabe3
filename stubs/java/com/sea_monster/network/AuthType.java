// Stand-in for the sea_monster network library's AuthType: signs a request (headers, parameters) before it is sent.
package com.sea_monster.network;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public abstract class AuthType {

    public abstract void signRequest(HttpRequest request, List<NameValuePair> parameters)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException;
}
