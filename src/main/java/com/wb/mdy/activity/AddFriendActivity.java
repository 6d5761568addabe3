/*
 * The search and the add both go through send, which posts a typeclass with the stored tokens and
 * one extra key/value pair. The typeclass of the request decides whether showFound or added
 * handles the reply message. The add button's click relies on mFound, which only a successful
 * search sets.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.frame.db.UserInfos;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetFriend;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

/**
 * 添加好友: finds a colleague or a customer by phone number and adds them to the contacts. The new
 * friend goes into the local contacts at once, the open contacts screens are told to reload, and
 * the caller gets result 19.
 */
public class AddFriendActivity extends BaseActionBarActivity {

    private EditText mPhone;
    private TextView mName;
    private TextView mAdd;
    /**
     * The last search result; its user id is what the add request sends.
     */
    private RetFriend mFound;
    /**
     * Read once in onCreate, so a login that changes while this screen is open is not seen here.
     */
    private String token, userId, sysToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        TextView back = (TextView) findViewById(R.id.back);
        back.setText("添加好友");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhone = (EditText) findViewById(R.id.add_friend_phone);
        mName = (TextView) findViewById(R.id.add_friend_name);
        mAdd = (TextView) findViewById(R.id.add_friend_add);
        findViewById(R.id.add_friend_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number stops here with a notice and sends no request.
                if (TextUtils.isEmpty(mPhone.getText())) {
                    ShowMsg("请输入手机号");
                    return;
                }
                send("searchfriend", "phone", mPhone.getText().toString());
            }
        });
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled when the found user is already a friend, so this does not
                // send a repeat add.
                send("addfriend", "friendId", mFound.getUserid());
            }
        });
    }

    /**
     * typeclass is final so the callback can tell a search reply from an add reply.
     */
    private void send(final String typeclass, String key, String value) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter(key, value);
        // Both requests go to DK_URL, unlike the colour screen, which uses FW_URL.
        http.send(HttpRequest.HttpMethod.POST, Constants.DK_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                RetMessageList<RetFriend> retBase = null;
                try {
                    retBase = new Gson().fromJson(responseInfo.result, new TypeToken<RetMessageList<RetFriend>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that cannot be parsed is dropped without a notice.
                if (retBase == null) {
                    return;
                }
                // Status 0 shows the server's info, 2 asks the user to log in again, and 40015
                // ends the session; any other status counts as success and is handled by
                // typeclass.
                if (retBase.getStatus() == 0) {
                    ShowMsg(retBase.getInfo());
                } else if (retBase.getStatus() == 2) {
                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                } else if (retBase.getStatus() == 40015) {
                    backSApp(retBase.getInfo());
                } else if ("searchfriend".equals(typeclass)) {
                    showFound(retBase.getMessage());
                } else {
                    added(retBase.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    private void showFound(RetFriend friend) {
        mFound = friend;
        mName.setText(friend.getName());
        // An is_myfriend of 1 disables the button and shows "已是好友"; any other value offers "添加".
        boolean isFriend = friend.getF_status().getIs_myfriend() == 1;
        mAdd.setText(isFriend ? "已是好友" : "添加");
        mAdd.setEnabled(!isFriend);
        mAdd.setVisibility(View.VISIBLE);
    }

    private void added(RetFriend friend) {
        UserInfos userInfos = new UserInfos();
        userInfos.setUserid(friend.getUserid());
        userInfos.setUsername(friend.getName());
        userInfos.setPortrait(friend.getPic_path());
        // A null status is stored as an empty string.
        userInfos.setStatus(friend.getStatus() == null ? "" : friend.getStatus());
        // friend_class is stored as text, so 2 becomes "2".
        userInfos.setFriendClass("" + friend.getF_status().getFriend_class());
        MdyContext.getInstance().insertOrReplaceUserInfos(userInfos);
        // The local insert runs before the broadcast, so receivers that reload already see the new
        // contact.
        sendBroadcast(new Intent("action_demo_agree_request"));
        ToastUtil.showToast("添加成功");
        // Result 19 is set before finish so that the caller receives it.
        setResult(19);
        finish();
    }
}
