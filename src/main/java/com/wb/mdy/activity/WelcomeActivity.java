/*
 * Splash screen that shows a rotating cached start image, makes sure a fixed set of runtime
 * permissions is granted, then sends the user to the guide, login or main tab screen from saved
 * preferences. Dated images whose time window contains now take priority over the plain image
 * list, and each list keeps its own rotation index in SPUtils. Every permission path (already
 * granted after a 1500 ms delay, granted on request, cancelled in the denial dialog, or back from
 * app settings via onResume) ends in loginOut. loginOut finishes the activity and, when tokens
 * exist, starts a JMessage login whose failure posts a saveJPush request to the server.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.EasyPermissions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.squareup.picasso.Picasso;
import com.wb.frame.db.UserInfos;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.jmessage.database.UserEntry;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetFriendList;
import com.wb.mdy.model.RetGroupList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StartImageBean;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WelcomeActivity extends BaseApiActivity implements View.OnClickListener, Handler.Callback, EasyPermissions.PermissionCallbacks {

    public static final String INTENT_IMAIL = "intent_email";
    public static final String INTENT_PASSWORD = "intent_password";
    private final long SPLASH_LENGTH = 1000;
    private ImageView mWelcome;
    private OssUtils mOssUtils;
    /**
     * Dated image picked for this launch; set only when the time-bounded list has an entry valid
     * now.
     */
    private StartImageBean.DataImgBean mDataImgBean;
    private RelativeLayout mRlMain;
    /**
     * Read from preferences in loginOut, defaulting to true when the key was never written.
     */
    private boolean isFirstUse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.welcome);
        mWelcome = (ImageView) findViewById(R.id.welcome);
        mRlMain = (RelativeLayout) findViewById(R.id.rl_main);
        List<String> mList = (List<String>) SPUtils.getList(this, "welcome_image_list");
        // Dated entries, each carrying begin and end times in epoch milliseconds that are compared
        // against the current time below.
        List<StartImageBean.DataImgBean> listTemp = (List<StartImageBean.DataImgBean>) SPUtils.getList(this, "welcome_image_list_hasTimeV2");
        // Relative image paths are appended to this host; when it is null, no image is loaded and
        // the layout's default content stays.
        String welcom_host = SPUtils.getString(this, "oss_host");
        if (listTemp != null && listTemp.size() > 0) {//展示时间的图片
            long curtime = new Date(System.currentTimeMillis()).getTime();
            //过滤掉时间范围外的图片
            List<StartImageBean.DataImgBean> list = new ArrayList<>();
            for (int j = 0; j < listTemp.size(); j++) {
                StartImageBean.DataImgBean imgBean = listTemp.get(j);
                // Both bounds are strict, so an image whose begin or end equals the current
                // millisecond is excluded.
                if (curtime > imgBean.getBeginDate() && curtime < imgBean.getEndDate()) {
                    list.add(imgBean);
                }
            }

            if (list.size() > 0) {
                //展示完所有的之后重0开始
                int i = SPUtils.getInt(WelcomeActivity.this, "welcome_image_hasTime", 0);
                // The stored index can exceed the filtered list when images expired since the last
                // launch, e.g. stored 5 with 3 valid images restarts at 0.
                if (i >= list.size()) {
                    i = 0;
                }
                if (i < list.size()) {
                    mDataImgBean = list.get(i);
                    if (welcom_host != null && i < listTemp.size()) {
                        Picasso.with(WelcomeActivity.this)
                                .load(welcom_host + mDataImgBean.getPath())
                                .into(mWelcome);
                    }
                }
                // Stores the next index with wrap-around: with 3 valid images, launches show 0, 1,
                // 2, then 0 again.
                if (i >= list.size() - 1) {
                    SPUtils.putInt(WelcomeActivity.this, "welcome_image_hasTime", 0);
                } else {
                    SPUtils.putInt(WelcomeActivity.this, "welcome_image_hasTime", i + 1);
                }
            } else {

                //展示完所有的之后重0开始
                if (mList != null && mList.size() > 0) {
                    // Unlike the dated branch, the next index is saved before loading, and an
                    // out-of-range index is not clamped first.
                    int i = SPUtils.getInt(WelcomeActivity.this, "welcome_image", 0);
                    if (i >= mList.size() - 1) {
                        SPUtils.putInt(WelcomeActivity.this, "welcome_image", 0);
                    } else {
                        SPUtils.putInt(WelcomeActivity.this, "welcome_image", i + 1);
                    }

                    // If the list shrank below the stored index, nothing loads this launch, but
                    // the write above has already reset the index to 0 for the next one.
                    if (welcom_host != null && i < mList.size()) {
                        Picasso.with(WelcomeActivity.this)
                                .load(welcom_host + mList.get(i))
                                .into(mWelcome);
                    }
                }
            }
        } else {
            //展示完所有的之后重0开始
            if (mList != null && mList.size() > 0) {
                // No dated list saved: rotate through the plain list. With 2 paths, a stored 0
                // shows path 0 and stores 1, and a stored 1 shows path 1 and stores 0.
                int i = SPUtils.getInt(WelcomeActivity.this, "welcome_image", 0);
                if (i >= mList.size() - 1) {
                    SPUtils.putInt(WelcomeActivity.this, "welcome_image", 0);
                } else {
                    SPUtils.putInt(WelcomeActivity.this, "welcome_image", i + 1);
                }

                if (welcom_host != null && i < mList.size()) {
                    Picasso.with(WelcomeActivity.this)
                            .load(welcom_host + mList.get(i))
                            .into(mWelcome);
                }
            }
        }


        //判断是否有所需权限
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH
        };
        // With every permission present, routing runs after a delay; otherwise request code 1000
        // is used, and results come back through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, perms)) {
            getLay();
        } else {
            // Ask for permission
            EasyPermissions.requestPermissions(this, "系统运行需要权限", 1000, perms);

        }

    }

    private boolean isFirst = false;
    private boolean fromSettings = false;

    @Override
    public void onResume() {
        super.onResume();
        // Set only when the denial dialog opened app settings; it is cleared before routing so a
        // later resume does not route a second time.
        if (fromSettings) {
            fromSettings = false;
            loginOut();
        }
    }

    /**
     * The Handler is created on the main thread during onCreate, so loginOut runs there 1500 ms
     * later, leaving the splash image visible meanwhile.
     */
    private void getLay(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginOut();
            }
        }, 1500);
    }



    /**
     * Routing order: first use goes to GuideActivity; a missing SYSTOKEN or DEMO_TOKEN (read as
     * the "default" fallback) goes to LoginActivity; otherwise the JMessage login starts
     * asynchronously and MainTabActivity opens without waiting for it.
     */
    private void loginOut() {
        MdyContext ctx = MdyContext.getInstance();
        SharedPreferences mSharedPreferences = ctx.getSharedPreferences();
        String systoken = mSharedPreferences.getString("SYSTOKEN", "default");
        String token = MdyContext.getInstance().getSharedPreferences().getString(
                "DEMO_TOKEN", "default");
        final String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        isFirstUse = mSharedPreferences.getBoolean("isFirstUse",true);
        if(isFirstUse){
            startActivity(new Intent(this,GuideActivity.class));
        }else if (systoken.equals("default") || token.equals("default")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            //极光IM登录
            loginJIM(userId);
            startActivity(new Intent(this, MainTabActivity.class));
        }
        // Runs on every routing, so the guide appears only on the first launch that reaches this
        // point; commit writes synchronously before returning.
        finish();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isFirstUse",false);
        editor.commit();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    /**
     * Any failed API call closes the splash screen.
     */
    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {
        finish();
    }

    private AbstractHttpRequest<RetMessageList<RetFriendList>> getUserInfoHttpRequest;
    private AbstractHttpRequest<RetMessageList<RetGroupList>> mGetMyGroupsRequest;
    List<UserInfos> friendsList = new ArrayList<>();

    /**
     * Message codes checked in handleMessage.
     */
    private int HANDLER_LOGIN_SUCCESS = 1;
    private int HANDLER_LOGIN_FAILURE = 2;
    private int REQUEST_CODE_REGISTER = 200;

    /**
     * Returning false lets the Handler's own handleMessage also run after these branches.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == HANDLER_LOGIN_FAILURE) {
            WinToast.toast(this, R.string.login_failure);
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            finish();
        } else if (msg.what == HANDLER_LOGIN_SUCCESS) {
            //登录成功
            startActivity(new Intent(WelcomeActivity.this, MainTabActivity.class));
            finish();
        }
        return false;
    }

    /**
     * On a zero response code, ensures one local UserEntry exists for the logged-in username and
     * appKey, creating and saving it only when the lookup returns null; any other code triggers
     * saveJPush.
     */
    private void loginJIM(String userId) {
        JMessageClient.login(userId, "123456", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {

                if (responseCode == 0) {//连接成功
                    LogUtils.e("----connect JMessage onSuccess userId----:");
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    String username = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    UserEntry user = UserEntry.getUser(username, appKey);
                    if (user == null) {
                        user = new UserEntry(username, appKey);
                        user.save();
                    }
                } else {
                    saveJPush();
                }

            }
        });
    }
    /**
     * Posts a form to Constants.FW_URL with typeclass saveJPush_v2, both tokens, the app version
     * and the user id. The reply is parsed as RetMessageList; a parse failure leaves it null and
     * the reply is ignored. Status 0 toasts the server info, 2 asks the user to log in again,
     * 40015 passes the info to backSApp, and any other status does nothing.
     */
    private void saveJPush() {
        String token = MdyContext.getInstance().getSharedPreferences().getString(
                "DEMO_TOKEN", "default");
        String systemtoken = MdyContext.getInstance().getSharedPreferences().getString(
                "SYSTOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveJPush_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", systemtoken);
        params.addBodyParameter("userId", userId);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        // loginOut calls finish() on the main thread before this callback can run,
                        // so isFinishing() is then true and these guarded branches show nothing.
                        if (!isFinishing()) {
                            ToastUtil.showToast(retBase.getInfo());
                        }

                    } else if (retBase.getStatus() == 2) {
                        if (!isFinishing()) {
                            ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        }
                    } else if (retBase.getStatus() == 40015) {
                        // Not guarded by isFinishing, so it runs even after the splash screen has
                        // finished.
                        backSApp(retBase.getInfo());
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
            }
        });
    }
    /**
     * EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Routes at once, without the 1500 ms delay used when permissions were already held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //获取权限成功
        loginOut();
    }


    /**
     * Joins the denied permission names with newlines for the dialog text, e.g. [A, B] builds
     * "A\nB\n", trimmed to "A\nB".
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        final StringBuffer sb = new StringBuffer();
        for (String str : perms) {
            sb.append(str).append("\n");
        }
        // 去掉末尾的换行符
        if (sb.length() > 0) {
            sb.replace(sb.length() - 1, sb.length(), "");
        }
        CustomerDialog customerDialog = new CustomerDialog(this, "此功能需要" + sb + "权限，否则无法正常使用，是否打开设置") {
            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String content) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and newer open the app details settings page for this package; the else
                // branch covers every lower level through the legacy settings component.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction("android.intent.action.INSTALL_PACKAGE");
                    intent.setClassName(
                            "com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName",
                            getPackageName());
                }
                // Set before leaving so onResume routes once the user returns from settings.
                fromSettings = true;
                startActivity(intent);
                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String content) {
                // Cancelling continues without the missing permissions.
                loginOut();
                dialog.dismiss();
            }
        };
    }

    private boolean tag = true;
    private int totalTime = 0;


    @Override
    public void onPermissionsAllGranted() {

    }
}
