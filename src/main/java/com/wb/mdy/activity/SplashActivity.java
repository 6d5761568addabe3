/*
 * Runs the app's launch screen: it shows a stored welcome image that is valid for the current
 * date, or else a network splash ad, and then sends the user to the guide, login or main tab
 * screen. onCreate picks the image and sets getPoster. showXyDialog then shows the agreement
 * dialog on first run, or goes straight to showPerms, which reaches goHome whether storage
 * permission is granted or denied. goHome either fetches the ad, whose failure callback waits out
 * a minimum splash time, or waits half a second; both paths end in loginOut. canJump is toggled by
 * onPause and onResume and gates next(), so a visit to an ad's page defers the jump home until the
 * user returns.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.jmessage.database.UserEntry;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StartImageBean;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.dialog.XYDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SplashActivity extends BaseActionBarActivity implements SplashADListener, EasyPermissions.PermissionCallbacks {
    @InjectView(R.id.oneshot_image)
    ImageView mOneshotImage;
    @InjectView(R.id.app_logo)
    ImageView mAppLogo;
    @InjectView(R.id.splash_holder)
    ImageView splashHolder;
    @InjectView(R.id.splash_container)
    FrameLayout container;
    @InjectView(R.id.skip_view)
    TextView skipView;
    @InjectView(R.id.preload_view)
    TextView mPreloadView;
    @InjectView(R.id.splash_main)
    RelativeLayout mSplashMain;
    @InjectView(R.id.splash_load_ad_close)
    Button mSplashLoadAdClose;
    @InjectView(R.id.splash_load_ad_refresh)
    Button mSplashLoadAdRefresh;
    @InjectView(R.id.splash_load_ad_display)
    Button mSplashLoadAdDisplay;
    @InjectView(R.id.splash_load_ad_status)
    TextView mSplashLoadAdStatus;
    @InjectView(R.id.splash_load_ad_only)
    LinearLayout mSplashLoadAdOnly;
    /**
     * Format of the countdown shown in skipView; %d receives the whole seconds left, as rounded by
     * onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * onResume sets it and onPause clears it; next() leaves the screen only when it is already
     * true, and otherwise just sets it.
     */
    public boolean canJump = false;
    /**
     * When true, onNoAD and next() route onward through loginOut before finishing.
     */
    private boolean needStartDemoList = true;
    /**
     * Minimum time in milliseconds the splash stays up when no ad loads; onNoAD subtracts the time
     * already spent fetching.
     */
    private int minSplashTimeWhenNoAD = 2200;
    /**
     * Wall-clock milliseconds when fetchSplashAD started, the baseline for onNoAD's delay.
     */
    private long fetchSplashADTime = 0;
    /**
     * Main-looper handler for onNoAD's delayed hop; onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isFirstUse;//是否第一次使用该软件
    /**
     * The welcome image chosen in onCreate from the stored images that are valid right now.
     */
    private StartImageBean.DataImgBean mDataImgBean;
    private OssUtils mOssUtils;
    /**
     * True when no stored welcome image is valid now, so goHome fetches the network ad instead of
     * using the local image.
     */
    private boolean getPoster = true;
    private SplashAD splashAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);//依赖注入设置

        // Cached welcome images with validity windows, plus the stored host that their relative
        // paths are appended to.
        List<StartImageBean.DataImgBean> welcomeImageListHasTime = SPUtils.getList(SplashActivity.this, "welcome_image_list_hasTimeV2");
        String oss_host = SPUtils.getString(SplashActivity.this, "oss_host");
        if (welcomeImageListHasTime != null && welcomeImageListHasTime.size() > 0) {
            // Current time in epoch milliseconds, compared against each image's begin and end
            // dates.
            long curtime = new Date(System.currentTimeMillis()).getTime();//当前时间
            List<StartImageBean.DataImgBean> listTemp = new ArrayList<>();
            for (int j = 0; j < welcomeImageListHasTime.size(); j++) {
                StartImageBean.DataImgBean imgBean = welcomeImageListHasTime.get(j);
                // Both bounds are exclusive: an image is kept only strictly after its begin date
                // and strictly before its end date.
                if (curtime > imgBean.getBeginDate() && curtime < imgBean.getEndDate()) {
                    listTemp.add(imgBean);
                }
            }
            if (listTemp.size() > 0) {
                getPoster = false;
                // A stored index rotates through the valid images across launches; an index past
                // the end, e.g. 3 when only 2 images are valid now, wraps to 0.
                int i = SPUtils.getInt(SplashActivity.this, "welcome_image_hasTime", 0);
                if (i >= listTemp.size()) {
                    i = 0;
                }
                if (i < listTemp.size()) {
                    mDataImgBean = listTemp.get(i);
                    //按position加载对应的图片
                    if (oss_host != null && i < welcomeImageListHasTime.size()) {
                        // Picasso loads the image into splashHolder asynchronously; with no stored
                        // host nothing is loaded, and splashHolder keeps its layout content.
                        Picasso.with(this).load(oss_host + mDataImgBean.getPath()).into(splashHolder);
                    }
                }
                // Saves the index for the next launch: with 3 valid images, index 0 saves 1, index
                // 1 saves 2, and index 2 wraps back to 0.
                if (i >= listTemp.size() - 1) {
                    SPUtils.putInt(SplashActivity.this, "welcome_image_hasTime", 0);
                } else {
                    SPUtils.putInt(SplashActivity.this, "welcome_image_hasTime", i + 1);//重新更新position
                }
            } else {
                getPoster = true;
            }
        } else {
            getPoster = true;

        }


        // Navigation starts here instead of calling goHome directly, so the agreement and
        // permission steps come first.
        showXyDialog();
    }

    /**
     * On first run this shows the agreement dialog. Accepting stores isFirst=false and continues
     * to showPerms, and declining finishes the activity. The two agreement links open
     * AgreementActivity with a tag naming the text to show, and this screen stays underneath.
     * Later runs go straight to showPerms.
     */
    public void showXyDialog() {
        // 默认是true
        boolean isFirst = SPUtils.getBoolean(this, "isFirst", true);
        //如果使用过，跳过协议直接申请权限
        if (!isFirst) {
            showPerms();
        } else {
            new XYDialog(SplashActivity.this)
                    .setOnItemClickListener(new XYDialog.OnItemClickListener() {
                        @Override
                        public void onSubmitClick() {
                            //将SP中的isFirst修改为false
                            SPUtils.putBoolean(SplashActivity.this, "isFirst", false);
                            //开启权限申请第一步
                            showPerms();
                        }

                        @Override
                        public void onCancelClick() {
                            SplashActivity.this.finish();
                        }

                        @Override
                        public void onFwxyClick() {
                            Intent intent = new Intent(SplashActivity.this, AgreementActivity.class);
                            intent.putExtra("tag", "register");
                            startActivity(intent);
                        }

                        @Override
                        public void onYsxyClick() {
                            Intent intent = new Intent(SplashActivity.this, AgreementActivity.class);
                            intent.putExtra("tag", "privacy_protocol");
                            startActivity(intent);
                        }
                    })
                    .show();

        }
    }


    /**
     * Both branches lead to loginOut: the ad path through onNoAD or next(), and the local-image
     * path after getLay's delay.
     */
    public void goHome() {
        if (getPoster) {
            // Passes this activity as the listener, so the SplashADListener methods below receive
            // the ad's events; the fetch delay of 0 is handed to the SDK unchanged.
            fetchSplashAD(this, container, skipView, "YOUR_AD_APP_ID", getPosId(), this, 0);
        } else {
            getLay();
        }
    }

    private void getLay() {
        // A new handler on the calling thread's looper; during the 500 ms delay the welcome image
        // stays on screen before routing.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginOut();
            }
        }, 500);
    }

    /**
     * Routes by stored state: a first use goes to GuideActivity, and a system token or user token
     * still at its "default" fallback goes to LoginActivity. Otherwise the IM login starts and
     * MainTabActivity opens. In every case it then finishes this screen and stores isFirstUse as
     * false, so the guide appears only on the first launch.
     */
    private void loginOut() {

        MdyContext cont = MdyContext.getInstance();
        SharedPreferences sp;
        sp = cont.getSharedPreferences();
        final String systoken = sp.getString("SYSTOKEN", "default");
        final String token = MdyContext.getInstance()
                .getSharedPreferences().getString("DEMO_TOKEN", "default");
        final String userId = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_USERID", "default");

        isFirstUse = sp.getBoolean("isFirstUse", true);
        if (isFirstUse) {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        } else if (systoken.equals("default") || token.equals("default")) {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);

        } else {
            // 已经拥有有效凭证，跳转到对应页面
            loginJIM(userId);

            // loginJIM works through a callback, so the main screen opens without waiting for the
            // IM login result.
            startActivity(new Intent(SplashActivity.this, MainTabActivity.class));


        }
        finish();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstUse", false);
        // commit writes synchronously, so the flag is stored before the next launch reads it.
        editor.commit();
    }

    /**
     * Asks for storage read and write access at runtime only on API 23 and above. Below that
     * level, or when both permissions are already held, it goes straight to goHome.
     */
    public void showPerms() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (EasyPermissions.hasPermissions(SplashActivity.this, perms)) {
                //调用跳转方法
                goHome();

            } else {
                // Request code 1000; the result comes back through onRequestPermissionsResult.
                EasyPermissions.requestPermissions2(SplashActivity.this, 1000, perms);
            }
        } else {
            //调用跳转方法
            goHome();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions together with this activity as the callback target
        // for the granted and denied methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsAllGranted() {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //调用跳转方法
        goHome();
    }

    /**
     * Denial still continues to goHome, so launch goes on without storage access.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //调用跳转方法
        goHome();
    }

    /**
     * Records the start time before building the ad so onNoAD can measure the attempt.
     * fetchAndShowIn loads the ad and shows it in adContainer, with skipContainer as the skip
     * control.
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * Uses the pos_id intent extra when it is present and non-empty, and otherwise the fixed
     * default id string.
     */
    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        return TextUtils.isEmpty(posId) ? "YOUR_SPLASH_POS_ID" : posId;
    }

    @Override
    public void onADDismissed() {

    }

    /**
     * Keeps the splash up for at least minSplashTimeWhenNoAD in total: a failure 800 ms after the
     * fetch began waits 1400 ms more, and one at 2200 ms or later goes on at once.
     */
    @Override
    public void onNoAD(AdError error) {
        // 加载开屏广告失败时，至少等待到最小开屏时间后再跳转
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;// 从拉广告开始到onNoAD已经消耗了多少时间
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;// 为了防止加载广告失败后立即跳转出现闪屏的问题，在此延迟一段时间跳转
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (needStartDemoList) {
                    loginOut();
                }
                finish();
            }
        }, shouldDelayMills);
    }

    @Override
    public void onADPresent() {


    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds the remaining time to whole seconds: 4400 ms shows 4 and 4600 ms shows 5.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));

    }

    @Override
    public void onADExposure() {

    }


    @Override
    public void onADLoaded(long expireTimestamp) {

    }

    /**
     * Leaving takes two calls: the first only sets canJump, and a second call while canJump is
     * true routes through loginOut and finishes.
     */
    private void next() {
        if (canJump) {
            if (needStartDemoList) {
                loginOut();
            }
            this.finish();
        } else {
            canJump = true;
        }
    }

    /**
     * 用canJump控制当前开屏页面是否可以跳转：点击广告会打开广告落地页，此时还不能打开App主页，
     * 从落地页返回以后才跳转到App主页
     **/
    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True here only if next() set it after onPause cleared it; the deferred jump then happens
        // on return.
        if (canJump) {
            next();
        }
        // Set again on every resume, so a next() call while in the foreground leaves at once.
        canJump = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes onNoAD's pending hop, so it cannot start a screen or finish after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and home key presses by returning true, so the system default for them
        // does not run on this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Logs into the IM client with the stored user id. On success it saves a local UserEntry for
     * the user name and app key only if none exists yet, so repeat logins create no duplicate. Any
     * non-zero response code falls back to saveJPush.
     */
    private void loginJIM(final String userId) {
        JMessageClient.login(userId, "123456", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    LogUtils.e("----connect JMessage onSuccess userId----:");

                    UserInfo myInfo = JMessageClient.getMyInfo();
                    String username = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    // 用户数据持久化

                    UserEntry user = UserEntry.getUser(username, appKey);
                    if (null == user) {

                        user = new UserEntry(username, appKey);
                        user.save();
                    }
                } else {//登录IM失败时，调用saveJPush

                    saveJPush();
                }


            }
        });

    }

    /**
     * Posts the stored tokens, user id and app version to the service URL as a saveJPush_v2
     * request. The reply is parsed as RetMessageList. Status 0 toasts the server's info and status
     * 2 shows the re-login message, both only while the activity is not finishing. Status 40015
     * passes the info to backSApp, and other statuses do nothing.
     */
    private void saveJPush() {
        String token = MdyContext.getInstance()
                .getSharedPreferences().getString("DEMO_TOKEN", "default");
        String systemtoken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_USERID", "default");

        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveJPush_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", systemtoken);
        params.addBodyParameter("userId", userId);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            // A parse exception is printed and swallowed, so retBase stays null
                            // and the status checks below are skipped.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                if (!isFinishing()) {
                                    ToastUtil.showToast(retBase.getInfo());
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (!isFinishing()) {
                                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                }
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        // A transport failure only prints the error and toasts a generic failure
                        // text; nothing retries the request.
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }
}
