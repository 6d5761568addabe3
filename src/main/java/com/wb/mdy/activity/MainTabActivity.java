/*
 * Hosts the app's main screen: a TabHost with four child activities, switched by a custom row of
 * four bottom buttons whose icons and text colors setTabBackgroud redraws. On creation it
 * registers with EventBus and builds the tabs. Only when a network is available, it then starts
 * four independent requests: server configuration saved to preferences, to-do counts, an update
 * check and splash image lists. To-do counts go from initMessageNum into the UnreadNum array, are
 * posted as a MessageEvent, and come back through the main-thread subscriber to setMenuNum, which
 * draws the menu badge and the launcher badge. The update path runs getUpData, then either the
 * per-company URL or the server check, then a confirmation dialog, a background download and the
 * package installer.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
import com.cs.framework.utils.EasyPermissions;
import com.cs.framework.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.activity.businesscircle.BusinessCircleActivity;
import com.wb.mdy.activity.crm.CRMActivity;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MessageNumData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OSSInfo;
import com.wb.mdy.model.RetUpdata;
import com.wb.mdy.model.StartImageBean;
import com.wb.mdy.service.BadgeIntentService;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DataTools;
import com.wb.mdy.util.DownLoadManager;
import com.wb.mdy.util.NetWorkUtils;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ShortcutBadger;
import com.wb.mdy.util.activity.ActivityCollect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用程序的标签栏切换主页面
 *
 */
public class MainTabActivity extends TabActivity {

    /**
     * Action compared in ReceiveMessageBroadcastReciver; when a broadcast carries it, its
     * has_message extra is copied into hasNewFriends.
     */
    public static final String ACTION_DMEO_AGREE_REQUEST = "action_demo_agree_request";
    public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";

    // tab的TAG标识
    public static final String TAB1 = "TAB1";
    /**
     * Of these tags, addAllTab registers only TAB3, TAB6, TAB7 and TAB5, and the bottom buttons
     * select pages by these tags.
     */
    public static final String TAB2 = "TAB2";
    public static final String TAB3 = "TAB3";
    public static final String TAB5 = "TAB5";
    public static final String TAB6 = "TAB6";
    public static final String TAB7 = "TAB7";

    /**
     * Set to the most recently created MainTabActivity in onCreate, giving other classes a static
     * handle to it.
     */
    public static MainTabActivity instance = null;

    // 菜单栏上按钮的TAG标识
    public static final String[] TABS = new String[]{TAB3, TAB6, TAB7, TAB5};
    //游客模式，如果想正常登录此默认是零
    public static int tourist = 0;

    //返回键跳回刷新标识
    public static boolean isloadData = false;

    public LinearLayout group;
    private TextView mUnreadNumView;
    private TextView mUnreadMenuView;

    public TabHost tabHost;
    // 底部tab 按钮组
    public LinearLayout[] m_radios = null;
    /**
     * The three button arrays are parallel and indexed 0 to 3 in the order maintab1, maintab2,
     * maintab3, maintab5, which is the index setTabBackgroud takes.
     */
    public ImageView[] m_radiosIv = null;
    public TextView[] m_radiosTv = null;

    private ReceiveMessageBroadcastReciver mBroadcastReciver;
    private boolean hasNewFriends = false;

    /**
     * Index 0 to 3 of the highlighted bottom button; saved in onSaveInstanceState and redrawn in
     * every onResume.
     */
    private int tabIdxCur;
    private FileOutputStream fs;

    /**
     * Read once from shared preferences in onCreate; type "2" hides the third button, and
     * companyCode decides whether getUpData takes the per-company update URL.
     */
    private String type;
    private String companyCode;

    // 升级启用
    private String mCode, companyappurl;
    private OssUtils mOssUtils;

    /**
     * Thirty to-do counters filled by getMessageSuccessOk, where an agencyType of n writes slot
     * n-1; setMenuNum sums every slot and addAllTab passes slots 0 and 1 to the desk tab.
     */
    private int[] UnreadNum = new int[30];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView or the platform throws; here
        // it removes the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.main_tab_activity);
        // Set before addAllTab, so the static field already points here while the tabs are being
        // built.
        instance = this;
        ActivityCollect.getAppCollect().addActivity(this);
        //开启EventBus注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check avoids EventBus throwing when the same subscriber registers a
            // second time.
            EventBus.getDefault().register(this);
        }
        // On recreation the saved button index is restored here; onResume later highlights it.
        if (savedInstanceState != null) {
            tabIdxCur = savedInstanceState.getInt("tabIdxCur", 0);
        }
        // Defaults to 0 when the launching intent has no tourist extra; the value is kept in the
        // static field for other classes to read.
        tourist = getIntent().getIntExtra("tourist", 0);
        tabHost = getTabHost();

        // Both preferences fall back to "default" when they are unset.
        type = MdyContext.getInstance().getSharedPreferences().getString("USER_TYPE", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");

        // Tabs must exist before any setCurrentTabByTag call; the desk intent reads UnreadNum now,
        // when every slot is still 0 because initMessageNum has not answered yet.
        this.addAllTab();
        group = (LinearLayout) this.findViewById(R.id.main_radiogroup);
        mUnreadNumView = (TextView) findViewById(R.id.de_num);
        mUnreadMenuView = (TextView) findViewById(R.id.menu_num);

        LinearLayout m_radio1 = (LinearLayout) this.findViewById(R.id.maintab1);
        LinearLayout m_radio3 = (LinearLayout) this.findViewById(R.id.maintab3);
        LinearLayout m_radio5 = (LinearLayout) this.findViewById(R.id.maintab5);
        LinearLayout m_radio2 = (LinearLayout) this.findViewById(R.id.maintab2);

        ImageView m_radio1Iv = (ImageView) this.findViewById(R.id.maintab1Iv);
        ImageView m_radio3Iv = (ImageView) this.findViewById(R.id.maintab3Iv);
        ImageView m_radio5Iv = (ImageView) this.findViewById(R.id.maintab5Iv);
        ImageView m_radio2Iv = (ImageView) this.findViewById(R.id.maintab2Iv);

        TextView m_radio1Tv = (TextView) this.findViewById(R.id.maintab1Tv);
        TextView m_radio3Tv = (TextView) this.findViewById(R.id.maintab3Tv);
        TextView m_radio5Tv = (TextView) this.findViewById(R.id.maintab5Tv);
        TextView m_radio2Tv = (TextView) this.findViewById(R.id.maintab2Tv);

        // Only the view is hidden; the arrays below still hold all four buttons, so the indexes
        // used by setTabBackgroud stay the same.
        if ("2".equals(type)) {
            m_radio3.setVisibility(View.GONE);
        }

        // Array order here fixes the index each button has in setTabBackgroud and in the click
        // mapping.
        m_radios = new LinearLayout[]{m_radio1, m_radio2, m_radio3, m_radio5};
        m_radiosIv = new ImageView[]{m_radio1Iv, m_radio2Iv, m_radio3Iv, m_radio5Iv};
        m_radiosTv = new TextView[]{m_radio1Tv, m_radio2Tv, m_radio3Tv, m_radio5Tv};

        // Each button maps to a tab tag and to its own array index: maintab1 to TAB3 and 0,
        // maintab2 to TAB6 and 1, maintab3 to TAB7 and 2, maintab5 to TAB5 and 3.
        View.OnClickListener radioClick = new View.OnClickListener() {
            public void onClick(View arg0) {
                switch (arg0.getId()) {
                    case R.id.maintab1:
                        tabHost.setCurrentTabByTag(MainTabActivity.TAB3);
                        setTabBackgroud(0, MainTabActivity.this);
                        break;
                    case R.id.maintab2:
                        tabHost.setCurrentTabByTag(MainTabActivity.TAB6);
                        setTabBackgroud(1, MainTabActivity.this);
                        break;
                    case R.id.maintab3:
                        tabHost.setCurrentTabByTag(MainTabActivity.TAB7);
                        setTabBackgroud(2, MainTabActivity.this);
                        break;
                    case R.id.maintab5:
                        tabHost.setCurrentTabByTag(MainTabActivity.TAB5);
                        setTabBackgroud(3, MainTabActivity.this);
                        break;
                }
            }
        };
        m_radio1.setOnClickListener(radioClick);
        m_radio2.setOnClickListener(radioClick);
        m_radio3.setOnClickListener(radioClick);
        m_radio5.setOnClickListener(radioClick);

        // Starts on the desk page with the first button highlighted.
        setDefaultTab(TAB3);
        setTabBackgroud(0, MainTabActivity.this);

        //判断网络
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            // With no network only a notice dialog is shown and onCreate returns, so none of the
            // four requests below are sent for this instance.
            new CustomerDialog(this, true, "没有网络，请检查网络！") {
                @Override
                protected void btnComfirmEvent(AlertDialog dialog, String s) {
                    dialog.dismiss();
                }

                @Override
                protected void btnCancelEvent(AlertDialog dialog, String s) {
                    dialog.dismiss();
                }
            };
            return;
        }

        // The four requests are asynchronous and do not depend on each other, so their callbacks
        // can finish in any order.
        getConfigInfo();

        initMessageNum();

        getUpData();

        queryAPPStartimg_v2();
    }

    /**
     * 获取启动页信息
     */
    private void queryAPPStartimg_v2() {
        // Requests the splash image lists; a failure is ignored and nothing is stored.
        HttpNetWorkUtils<DatamodelListBeans<StartImageBean>> netWorkUtils = new HttpNetWorkUtils<>(this, false);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "queryAPPStartimgDate_v2");
        // The requested image size is passed as the billType parameter.
        netWorkUtils.setParams("billType", "1080*1920");
        netWorkUtils.setShowLoginDialog(false);
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<StartImageBean> dataBean = new GsonResponsePasare<DatamodelBeans<StartImageBean>>() {
                }.deal(result);
                // Only a non-null data payload reaches getPictureSuccessOk.
                if (dataBean.getData() != null) {
                    getPictureSuccessOk(dataBean.getData());
                }
            }

            @Override
            public void onFailure(String info) {

            }
        });
    }

    /**
     * Stores two lists in preferences: plain image paths and image entries that carry their own
     * date data, each with its count; either list is skipped when null or empty.
     */
    private void getPictureSuccessOk(StartImageBean dataBean) {
        if (dataBean != null) {
            if (dataBean.getImg() != null && dataBean.getImg().size() > 0) {
                List<String> welcomeImageList = new ArrayList<>();
                int welcome_image_count = SPUtils.getInt(this, "welcome_image_count", 0);
                for (int i = 0; i < dataBean.getImg().size(); i++) {
                    welcomeImageList.add(dataBean.getImg().get(i).getPath());
                }
                // A change in list length resets welcome_image to 0. For example, a stored count
                // of 3 and a new list of 4 resets it before saving the list and count 4; a
                // same-length list keeps the old value even if its paths changed.
                if (welcome_image_count != welcomeImageList.size()) {
                    SPUtils.putInt(this, "welcome_image", 0);
                }
                SPUtils.putList(this, "welcome_image_list", welcomeImageList);
                SPUtils.putInt(this, "welcome_image_count", welcomeImageList.size());
            }
            if (dataBean.getDataImg() != null && dataBean.getDataImg().size() > 0) {
                List<StartImageBean.DataImgBean> welcomeImageListHasTime = new ArrayList<>();
                int welcomeImageListHasTimeCount = SPUtils.getInt(this, "welcomeImageListHasTimeCount", 0);
                for (int i = 0; i < dataBean.getDataImg().size(); i++) {
                    StartImageBean.DataImgBean dataImgBean = dataBean.getDataImg().get(i);
                    welcomeImageListHasTime.add(dataImgBean);
                }
                // Same rule for the dated list: a new length resets welcome_image_hasTime to 0
                // before the list and its count are saved.
                if (welcomeImageListHasTimeCount != welcomeImageListHasTime.size()) {
                    SPUtils.putInt(this, "welcome_image_hasTime", 0);
                }
                SPUtils.putList(this, "welcome_image_list_hasTimeV2", welcomeImageListHasTime);
                SPUtils.putInt(this, "welcomeImageListHasTimeCount", welcomeImageListHasTime.size());
            }
        }
    }

    /**
     * Fetches the configuration bundle and copies its fields into preferences under fixed keys, so
     * any code reading these values must use the same key names.
     */
    private void getConfigInfo() {
        HttpNetWorkUtils<DatamodelBeans<OSSInfo>> workUtils = new HttpNetWorkUtils<>(this, false);

        workUtils.initParams();
        workUtils.setParams("typeclass", "get_configuration_v2");

        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<OSSInfo> dataBean = new GsonResponsePasare<DatamodelBeans<OSSInfo>>() {
                }.deal(result);
                OSSInfo ossInfo = dataBean.getData();
                String oss_bucketName = ossInfo.getBucket();
                String oss_accessId = ossInfo.getAccessId();
                String oss_accessKey = ossInfo.getAccessKey();
                String oss_endpoint = ossInfo.getEndpoint();
                String couponUrl = ossInfo.getCouponUrl();
                String isShowScreensaver = ossInfo.getIsShowScreensaver();
                String isShowSecurity = ossInfo.getIsShowSecurity();
                String miniprogramobjid = ossInfo.getCouponId();
                String oss_host = ossInfo.getHost();

                // Each field is stored as returned, including null values.
                SPUtils.putString(MainTabActivity.this, "oss_bucketName", oss_bucketName);
                SPUtils.putString(MainTabActivity.this, "oss_accessId", oss_accessId);
                SPUtils.putString(MainTabActivity.this, "oss_accessKey", oss_accessKey);
                SPUtils.putString(MainTabActivity.this, "oss_endpoint", oss_endpoint);
                SPUtils.putString(MainTabActivity.this, "couponUrl", couponUrl);
                SPUtils.putString(MainTabActivity.this, "isShowScreensaver", isShowScreensaver);
                SPUtils.putString(MainTabActivity.this, "isShowSecurity", isShowSecurity);
                SPUtils.putString(MainTabActivity.this, "miniprogramobjid", miniprogramobjid);
                SPUtils.putString(MainTabActivity.this, "oss_host", oss_host);
            }

            @Override
            public void onFailure(String info) {
                // On failure the user chooses: confirm calls getConfigInfo again, which can repeat
                // as long as requests keep failing, and cancel opens LoginActivity and finishes
                // this activity.
                new CustomerDialog(MainTabActivity.this, "服务请求失败，用户信息可能失效，您可以尝试刷新数据，或者重新登录", false, "重新登录", "刷新数据") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String s) { // 刷新数据重新调接口
                        dialog.dismiss();
                        getConfigInfo();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String s) { // 重新登录
                        dialog.dismiss();
                        Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                };
            }
        });
    }

    /**
     * TabHost launches each child activity from its intent; the desk intent carries salesNum and
     * highGradeNum from UnreadNum slots 0 and 1.
     */
    public void addAllTab() {
        tabHost.addTab(tabHost.newTabSpec(TAB3).setIndicator(TAB3)
                .setContent(new Intent(this, MainMenuDeskActivity.class).putExtra("salesNum", UnreadNum[0]).putExtra("highGradeNum", UnreadNum[1])));
        tabHost.addTab(tabHost.newTabSpec(TAB6).setIndicator(TAB6).setContent(new Intent(this, CRMActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(TAB7).setIndicator(TAB7).setContent(new Intent(this, BusinessCircleActivity.class)));
        tabHost.addTab(tabHost.newTabSpec(TAB5).setIndicator(TAB5).setContent(new Intent(this, MySettingActivity.class)));
    }

    /**
     * 设置背景样式
     *
     * @param idx
     */
    public void setTabBackgroud(int idx, Context mContext) {
        // The index is stored first so onSaveInstanceState and onResume see the latest choice.
        // Example: idx 2 gives maintab3 the maintab_img6_a icon and the lvse color, while the
        // other three buttons get their plain icons and down_fs.
        tabIdxCur = idx;
        // up and up_a follow the button order of m_radiosIv, not the drawable numbers.
        int[] up = new int[]{R.drawable.maintab_img3, R.drawable.maintab_img2, R.drawable.maintab_img6, R.drawable.maintab_img5};
        int[] up_a = new int[]{R.drawable.maintab_img3_a, R.drawable.maintab_img2_a, R.drawable.maintab_img6_a,
                R.drawable.maintab_img5_a};
        // The loop runs TABS.length times, which is 4, so m_radiosIv and m_radiosTv must hold at
        // least four entries.
        for (int i = 0; i < TABS.length; i++) {
            if (i == idx) {
                m_radiosIv[i].setImageResource(up_a[i]);
                m_radiosTv[i].setTextColor(mContext.getResources().getColor(R.color.lvse));
            } else {
                m_radiosIv[i].setImageResource(up[i]);
                m_radiosTv[i].setTextColor(mContext.getResources().getColor(R.color.down_fs));
            }
        }
    }

    public void setTabIdx(int idx) {
        // Switches the page by its position in addAllTab order without redrawing the bottom
        // buttons.
        tabHost.setCurrentTab(idx);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the highlighted button index; onRestoreInstanceState and onCreate both read it
        // back with a default of 0.
        outState.putInt("tabIdxCur", tabIdxCur);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tabIdxCur = savedInstanceState.getInt("tabIdxCur", 0);
    }

    @Override
    protected void onResume() {
        // isloadData is a static flag that other code sets. When it is true the activity
        // relaunches itself through reLoadTab, and the flag is cleared first so the new instance's
        // onResume does not relaunch again.
        if (isloadData) {
            isloadData = false;
            reLoadTab();
            // Resets to the first button, so the redraw below highlights index 0.
            tabIdxCur = 0;
        }
        super.onResume();
        // Redraws the highlight on every resume, including after tabIdxCur was restored.
        setTabBackgroud(tabIdxCur, MainTabActivity.this);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, so it is only called
        // when a receiver is stored.
        if (mBroadcastReciver != null) {
            this.unregisterReceiver(mBroadcastReciver);
        }
        //关闭EventBus注册
        EventBus.getDefault().unregister(this);
        // Removes this activity from the ActivityCollect list.
        ActivityCollect.getAppCollect().finishActivity(this);
        super.onDestroy();
    }

    /**
     * 更新Tab页面
     *
     */
    public void reLoadTab() {
        // Starts a fresh MainTabActivity and finishes this one, so onCreate runs again and
        // rebuilds the tabs and the requests.
        Intent intent = new Intent(MainTabActivity.this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 检测版本更新
     */
    private void getUpData() {
        // Appends the current timestamp as v, so each request URL differs.
        String urlLogin = Constants.XZ_PATH + "mdy_ver.json?v=" + DateUtil.getCurTimeStamp();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                Gson gson = new Gson();
                RetUpdata retBase = null;
                try {
                    // Parse errors are caught and printed; retBase then stays null and neither
                    // update path runs.
                    retBase = gson.fromJson(result, new TypeToken<RetUpdata>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    mCode = retBase.getCompanycode();
                    companyappurl = retBase.getCompanyappurl();
                    // Substring check of the local company code against the server's companycode
                    // string. For example, server "A01,B02" and local "B02" match, which sends the
                    // check to companyappurl and skips the general path.
                    if (mCode != null && mCode.contains(companyCode)) {
                        getTestUpData(companyappurl);
                        return;
                    }
                    // Example: installed version code 12 and server "13" give 12 < 13, so the
                    // server is asked whether this install should upgrade; equal codes do nothing.
                    if (StrUtil.nullToInt(AppManager.getAppVerCode()) < StrUtil.nullToInt(retBase.getVerCode())) {
                        isAndroidUpgrade_v2();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 判断是否升级
     */
    private void isAndroidUpgrade_v2() {
        // Only a status of "T" in the response data opens the dialog; failures are silent.
        HttpNetWorkUtils<DatamodelBeans<RetUpdata>> workUtils = new HttpNetWorkUtils<>(this, false);
        workUtils.initParams();

        workUtils.setParams("typeclass", "isAndroidUpgrade_v2");
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                DatamodelBeans<RetUpdata> dataBean = new GsonResponsePasare<DatamodelBeans<RetUpdata>>() {
                }.deal(messageList);
                RetUpdata retUpdata = dataBean.getData();
                if ("T".equals(retUpdata.getStatus())) {
                    showUpdataDialog("有新的版本，请确认更新！", retUpdata);
                }
            }

            @Override
            public void onFailure(String info) {
            }
        });
    }

    /**
     * 检测版本更新   测试包
     */
    private void getTestUpData(String urlLogin) {
        // Same parsing and version comparison as getUpData, but against the JSON at the
        // per-company URL, and a newer version opens the dialog directly without asking
        // isAndroidUpgrade_v2.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                Gson gson = new Gson();
                RetUpdata retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetUpdata>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (StrUtil.nullToInt(AppManager.getAppVerCode()) < StrUtil.nullToInt(retBase.getVerCode())) {
                        String url = retBase.getUrlReplace();
                        String info = retBase.getInfo();
                        showUpdataDialog("有新的版本，请确认更新！", retBase);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
            }
        });
    }

    /**
     * 升级弹框
     *
     */
    protected void showUpdataDialog(String str, RetUpdata retUpdata) {
        // The dialog cannot be cancelled and has only a confirm button, so closing it always
        // starts the download.
        final String info = retUpdata.getInfo();
        final String url = retUpdata.getUrlReplace();
        final String nameLast = retUpdata.getLastName();
        View titleview = LayoutInflater.from(this).inflate(R.layout.title_dialog, null);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        title.setText("温馨提示");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView tv = new TextView(this);
        TextView tv2 = new TextView(this);
        String str2 = "";
        // When info is null, both text views stay empty but are still added to the layout.
        if (info != null) {
            str2 = "检测到有新版本，更新内容：";

            tv2.setText(str2);
            tv2.setTextSize(15);
            tv2.setTextColor(Color.parseColor("#4f4f4f"));
            tv2.setPadding(DataTools.dip2px(this, 15), DataTools.dip2px(this, 10), DataTools.dip2px(this, 10), DataTools.dip2px(this, 5));
            // Turns literal backslash-n pairs in the server text into real line breaks.
            String newinfo = info.replace("\\n", "\n");
            tv.setText(newinfo);

        }
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int left = DataTools.dip2px(this, 10);
        pm.setMargins(left, 0, left, 0);
        layout.addView(tv2);
        layout.addView(tv, pm);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setCustomTitle(titleview);
        builer.setView(layout);
        builer.setCancelable(false);
        builer.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk(url, nameLast);
            }
        });
        AlertDialog dialog = builer.create();
        dialog.show();
    }

    /**
     * 下载安装包
     *
     */
    protected void downLoadApk(String url, String nameLast) {
        // Falls back to the fixed APK name under Constants.XZ_PATH when the update data has no
        // replacement URL.
        String URl = Constants.XZ_PATH + "MDY_ANDROID.apk";
        if (url != null) {
            URl = url;
        }
        // The progress dialog is passed to DownLoadManager and is dismissed after both success and
        // failure.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setIndeterminate(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);
        pd.show();
        final String s1 = URl;

        // The download runs on a plain thread, which waits three seconds after the file is
        // returned and then calls installApk.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(s1, pd, nameLast);
                    sleep(3000);
                    installApk(file);
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }
        }.start();
    }

    /**
     * 安装apk
     *
     */
    protected void installApk(File file) {
        // Runs chmod on the downloaded file in a separate process; a failure to start it is only
        // printed, and installation still goes ahead.
        String[] command = {"chmod", "777", file.getPath()};
        ProcessBuilder builder = new ProcessBuilder(command);
        try {
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.INSTALL_PACKAGE");
        //为这个新apk开启一个新的activity栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(MyApp.getApp(), "com.wb.mdy.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // Every activity tracked by ActivityCollect is finished after the installer is launched.
        ActivityCollect.getAppCollect().finishAllActivity();
    }

    /**
     * 获取待办提醒条数
     */
    private void initMessageNum() {
        // Reads the company code again into a local that shadows the field of the same name.
        final String officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        final String companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        final String urlLogin = Constants.DK_URL;
        HttpNetWorkUtils<DatamodelListBeans<MessageNumData>> schedulerMapTransformer = new HttpNetWorkUtils<>(this, true);
        schedulerMapTransformer.initParams();
        schedulerMapTransformer.setParams("officeId", officeId);
        schedulerMapTransformer.setParams("companyCode", companyCode);
        schedulerMapTransformer.setParams("typeclass", "todoRemind");
        // This request goes to Constants.DK_URL, and its failures are ignored.
        schedulerMapTransformer.setUrl(urlLogin);
        schedulerMapTransformer.setShowLoginDialog(false);
        schedulerMapTransformer.post(schedulerMapTransformer.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelListBeans<MessageNumData> dataBean = new GsonResponsePasare<DatamodelListBeans<MessageNumData>>() {
                }.deal(result);
                if (dataBean.getData() != null) {
                    getMessageSuccessOk(dataBean.getData());
                }
            }

            @Override
            public void onFailure(String info) {

            }
        });
    }

    /**
     * agencyType is parsed as a one-based slot: "1" writes UnreadNum[0] and "3" writes
     * UnreadNum[2]. Slots not named in the response keep their previous value.
     */
    private void getMessageSuccessOk(List<MessageNumData> data) {
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                int j = Integer.parseInt(data.get(i).getAgencyType()) - 1;
                UnreadNum[j] = data.get(i).getCount();
            }
        }

        // The badge service is started only for pending sales reviews in slot 0; from API 26 a
        // service started for this work needs startForegroundService. The event posted at the end
        // reaches onEventMainThread here.
        if (UnreadNum[0] > 0) {// 安卓8.0 角标推送
            String content = "您有" + UnreadNum[0] + "条销售审核待处理";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(MyApp.getApp(), BadgeIntentService.class);
                intent.putExtra("badgeCount", UnreadNum[0]);
                intent.putExtra("content", content);
                startForegroundService(intent);
            } else {
                Intent intent = new Intent(MyApp.getApp(), BadgeIntentService.class);
                intent.putExtra("badgeCount", UnreadNum[0]);
                intent.putExtra("content", content);
                startService(intent);
            }
        }
        //将消息数以事件的形式发出
        EventBus.getDefault().post(new MessageEvent(UnreadNum));
    }

    /**
     * Running sum used by setMenuNum; reset to 0 at the start of each call.
     */
    private int totalNum;

    /**
     * Rebuilds the menu badge from all UnreadNum slots. Example: slots summing to 5 with JMsgCount
     * 3 show "5" in the menu, store reMindCount 5 and set the launcher badge to 8. A sum of 0
     * hides the view, and any sum outside 0 to 99 shows the no_read_message string.
     */
    private void setMenuNum() {
        totalNum = 0;
        // The launcher badge is cleared first, so a zero total leaves it empty.
        ShortcutBadger.removeCount(MyApp.getApp()); // 清空角标数字
        //更新未读消息数
        for (int i = 0; i < UnreadNum.length; i++) {
            totalNum += UnreadNum[i];
        }
        if (totalNum == 0) {
            mUnreadMenuView.setVisibility(View.GONE);
        } else if (totalNum > 0 && totalNum < 100) {
            mUnreadMenuView.setVisibility(View.VISIBLE);
            mUnreadMenuView.setText(totalNum + "");
        } else {
            mUnreadMenuView.setVisibility(View.VISIBLE);
            mUnreadMenuView.setText(R.string.no_read_message);
        }

        // reMindCount keeps only the to-do sum; JMsgCount is added afterwards, for the launcher
        // badge alone.
        if (totalNum > 0) {
            SPUtils.putInt(this, "reMindCount", totalNum);
            int jMsgCount = SPUtils.getInt(this, "JMsgCount", 0);
            totalNum += jMsgCount;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(MyApp.getApp(), BadgeIntentService.class)
                        .putExtra("badgeCount", totalNum);
                startForegroundService(intent);
            } else {
                startService(new Intent(MyApp.getApp(), BadgeIntentService.class)
                        .putExtra("badgeCount", totalNum));
            }
            ShortcutBadger.applyCount(this, totalNum);
        }
    }

    /**
     * 应用badge通知
     */
    public void applyBadgeCount(Context context, int count, Notification notification) {
        // A case-insensitive manufacturer match chooses between attaching the count to the
        // notification and setting the count directly.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyNotification(context.getApplicationContext(), notification, count);
        } else {
            ShortcutBadger.applyCount(context, count);
        }
    }

    //接收未读消息数事件并更新显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // The annotation makes this run on the main thread, so setMenuNum can update views.
        UnreadNum = event.getUnreadNum();
        setMenuNum();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes to the home screen instead of finishing, so this activity and its tabs
                // stay alive.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                return true;
        }
        return super.onKeyDown(keyCode, e);
    }

    public void showPerms() {
        String[] perms = {Manifest.permission.CAMERA};
        // Runtime permissions exist from API 23; below that nothing is requested.
        if (Build.VERSION.SDK_INT >= 23 && !EasyPermissions.hasPermissions(MainTabActivity.this, perms)) {
            EasyPermissions.requestPermissions2(MainTabActivity.this, 1000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //调用onRequestPermissionsResult
        if (requestCode == 1000) {
            // Request code 1000 from showPerms is routed to the desk activity's instance, and any
            // other code goes to the contacts activity's instance.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, MainMenuDeskActivity.instance);
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ContactsActivity.instance);
        }
    }

    /**
     * Handles a single broadcast: it unregisters itself on the first one it receives, then records
     * has_message when the action matches.
     */
    private class ReceiveMessageBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            context.unregisterReceiver(mBroadcastReciver);
            if (action.equals(ACTION_DMEO_RECEIVE_MESSAGE)) {
                hasNewFriends = intent.getBooleanExtra("has_message", false);
            }
        }
    }

}
