/*
 * Sends the app's HTTP API calls through the shared NetworkManager and hands the request object
 * back to the caller. The AuthType built here signs the requests this class creates. It copies the
 * cookie saved under DEMO_COOKIE in MdyContext's shared preferences into a cookie header, so
 * MdyContext must have been initialised with a Context before a request is signed. loginToken
 * shows the whole flow. It gathers form parameters and wraps them in a request aimed at
 * Constants.FW_URL. It binds that request to a Gson parser for the generic reply type, then queues
 * it asynchronously, and the result reaches the caller's ApiCallback.
 */
package com.wb.mdy;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;
import com.sea_monster.network.ApiReqeust;
import com.sea_monster.network.AuthType;
import com.sea_monster.network.BaseApi;
import com.sea_monster.network.NetworkManager;
import com.wb.frame.db.UserInfos;
import com.wb.mdy.model.RetLogin;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.GsonParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MdyApi extends BaseApi {

    /**
     * Main-thread handler; it is static, so each new MdyApi replaces the one an earlier instance
     * stored.
     */
    static Handler mHandler;
    private Context mContext;
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    private static String MDY_HOST = "http://203.0.113.10:8080/mdy/home/index/index/";
    AuthType mAuthType = new AuthType() {
        @Override
        public void signRequest(HttpRequest httpRequest, List<NameValuePair> parameters) throws UnsupportedEncodingException,
                NoSuchAlgorithmException, InvalidKeyException {
            // The preference is read twice; when no cookie has been saved the request goes out
            // with no cookie header at all.
            if (MdyContext.getInstance().getSharedPreferences().getString("DEMO_COOKIE", null) != null) {
              httpRequest.addHeader("cookie", MdyContext.getInstance().getSharedPreferences().getString("DEMO_COOKIE", null));
            }
        }

    };
    public MdyApi(Context context) {
        super(NetworkManager.getInstance(), context);
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        // The thread must be started before getLooper is called, because getLooper waits for the
        // started thread to create its looper.
        mWorkThread = new HandlerThread("MdyApi");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }
    /**************************************************
     * 取得登录的tonken
     *************************************************/
    public AbstractHttpRequest<RetMessageList<RetLogin>> loginToken(String username, String password,
            ApiCallback<RetMessageList<RetLogin>> callback) {
        // Form fields for the login call; typeclass picks the server-side action and the other two
        // carry the credentials as given.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("typeclass", "login_v2"));
        params.add(new BasicNameValuePair("loginname", username));
        params.add(new BasicNameValuePair("password", password));

        ApiReqeust<RetMessageList<RetLogin>> request = new DefaultApiReqeust<RetMessageList<RetLogin>>(
                2, URI.create(Constants.FW_URL), params, callback);

        // The anonymous TypeToken subclass keeps the full generic type RetMessageList<RetLogin>,
        // which erasure would drop, so GsonParser can build the nested objects.
        Type type = new TypeToken<RetMessageList<RetLogin>>() {
        }.getType();
        AbstractHttpRequest<RetMessageList<RetLogin>> httpRequest = request.obtainRequest(new GsonParser<RetMessageList<RetLogin>>(type),
                mAuthType);
        // requestAsync returns at once; the parsed reply arrives later through callback, and the
        // returned request is the caller's handle to it.
        NetworkManager.getInstance().requestAsync(httpRequest);
        return httpRequest;
    }

    /**
     * Callback pair for a user lookup: onSuccess receives the UserInfos, onError a message and the
     * exception.
     */
    public interface GetUserInfoListener {
        public void onSuccess(UserInfos userInfo);

        public void onError(String error, BaseException e);
    }

}
