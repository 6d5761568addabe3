/*
 * Screen for adding or editing an employee, with the input split across three tabbed fragments.
 * onCreate wires the pager and, when the intent's tag marks an edit, fetches the employee's
 * details from the server and broadcasts them as an EmployeeEvent over EventBus. Saving asks for
 * confirmation, has each fragment commit its input, checks the required base fields in
 * emloyeeDatas, serializes that object to JSON and posts it. Both requests share one status
 * mapping: 0 shows the server message, 2 offers re-login or a password change, 40015 logs out at
 * once, and anything else counts as success.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStripExtends;
import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.activity.fragment.EmployeeBaseSettingFragment;
import com.wb.mdy.activity.fragment.EmployeeDimissionSettingFragment;
import com.wb.mdy.activity.fragment.EmployeeSalaryCompensationFragment;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.EmloyeeData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CacheUtils;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.activity.ActivityCollect;

import org.greenrobot.eventbus.EventBus;

public class AddEmployeeActivity extends FragmentActivity implements View.OnClickListener{

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.vp_container)
    ViewPager mVpContainer;
    @InjectView(R.id.tabs)
    PagerSlidingTabStripExtends mTabs;

    private LoadingDialog mDialog;
    /**
     * Session values read from shared preferences in onCreate and sent with both requests; userIds
     * is the logged-in user, unlike userId, which is the employee being edited.
     */
    private String token, userIds, sysToken,userInfoStr;
    /**
     * Values of the intent's "tag" extra: TAG1 selects add mode and TAG2 edit mode; any other
     * value, or none, leaves the title unchanged and loads nothing.
     */
    private final String TAG1 = "添加", TAG2 = "修改";
    private MyPagerAdapter adapter;
    private EmloyeeData emloyeeData;// 要修改的职员信息
    private String mTag,userId;


    private boolean flag=false;


    // 用来存储编辑职员时的临时数据
    private EmloyeeData emloyeeDatas = new EmloyeeData();

    /**
     * Returns the same instance that saveDate validates and serializes, so whatever is written
     * into it before saving is what gets sent.
     */
    public EmloyeeData getEmloyeeDatas() {
        return emloyeeDatas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_employee);
        ActivityCollect.getAppCollect().addActivity(this);
        ButterKnife.inject(this);

        // A missing key falls back to "default", the same value backSApp writes on logout.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userIds = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);

        // One loading dialog is shared by the load and save requests, and each shows it only if it
        // is not already showing.
        mDialog = new LoadingDialog(this);
        // Each page gets mTag in its arguments only when getItem creates it, not at this point.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mVpContainer.setAdapter(adapter);
        // A limit of 3 keeps every tab's fragment alive, so the adapter fields saveDate reads have
        // been set by instantiateItem, provided their pages have been created.
        mVpContainer.setOffscreenPageLimit(3);
        mTabs.setViewPager(mVpContainer);
        //标签平分宽度
        mTabs.setShouldExpand(true);
        //设置文本颜色变化
        mTabs.setTextColor(R.drawable.common_tab_text);

        // All three callbacks are empty, so switching tabs triggers no work here.
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /*****************************
         * 获取传过来的数据
         **************************/
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras mTag stays null, so neither branch below runs and the screen keeps its
        // default title with no data loaded.
        if (bundle != null) {
            emloyeeData = new EmloyeeData();
            // The employee arrives as a Serializable extra under "emloyeeData" and may be null
            // even when the bundle exists.
            emloyeeData = (EmloyeeData) bundle.getSerializable("emloyeeData");
            mTag = bundle.getString("tag");
        }

        if (TAG1.equals(mTag)) {
            mBack.setText("添加职员");
        }

        // Edit mode loads details only when an employee was passed; its userId is kept because
        // saveDate sends it as the record id.
        if (TAG2.equals(mTag)) {
            // 传过来的职员信息
            if (emloyeeData != null) {
                mBack.setText(emloyeeData.getName());
                // 传过来的职员的用户id
                userId = emloyeeData.getUserId();
                // 联网加载对应数据
                initEmployeeLoadingData(userId);
            }
        }

    }

    /**
     * Posts a queryUserInfoDetails_v2 request for the employee with the given id; a successful
     * result reaches the tabs only through the EmployeeEvent that getSuccessOk posts.
     */
    private void initEmployeeLoadingData(String id) {
        // 加载链接地址
        String urlLogin = Constants.FW_URL;
        // 提示框提示
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryUserInfoDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        // "userId" carries the logged-in user and "id" the employee to fetch.
        params.addBodyParameter("userId", userIds);
        params.addBodyParameter("id", id);
        // The callbacks below dismiss the loading dialog in every branch that leaves this screen
        // open.
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelBeans<EmloyeeData>> retBase = null;
                        try {
                            // The TypeToken keeps the nested generic type, so Gson builds
                            // EmloyeeData inside the wrapper. A parse error leaves retBase null,
                            // and then no status branch runs.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<EmloyeeData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            flag = false;
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 means the server refused the request; its info text is
                            // shown as the reason.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                flag = false;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                // Status 40015 logs out immediately, with no dialog.
                                backSApp(retBase.getInfo());
                            } else {
                                // Any other status counts as success, and the parsed employee is
                                // broadcast.
                                getSuccessOk(retBase.getMessage().getData());
                                flag = true;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        // Network or server failures end with a generic toast and no retry.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Shows a modal message dialog with a custom title view. The login-expired text gets two
     * actions, and any other text gets a single OK button.
     */
    public void ShowMsg(String msg) {
        AlertDialog alertDialog = null;
        if (alertDialog == null) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null) {
                    final LayoutInflater factory = LayoutInflater.from(this);
                    final View titleview = factory.inflate(
                            R.layout.title_dialog, null);
                    final TextView tv = (TextView) titleview
                            .findViewById(R.id.title);
                    tv.setText("提示");
                    // The message is placed in its own centered, padded layout instead of the
                    // builder's standard message area.
                    LinearLayout layout = new LinearLayout(this);
                    TextView tv2 = new TextView(this);
                    tv2.setText(msg);
                    tv2.setPadding(5, 5, 5, 0);
                    LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layout.addView(tv2, pm);
                    layout.setGravity(Gravity.CENTER);
                    AlertDialog.Builder dlg = new AlertDialog.Builder(this);
                    dlg.setCustomTitle(titleview);
                    dlg.setView(layout);
                    // The dialog cannot be cancelled, so the user must press one of its buttons to
                    // close it.
                    dlg.setCancelable(false);
                    // The two-button variant is chosen by exact text match, so a caller gets the
                    // re-login choice only by passing this exact string.
                    if ("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!"
                            .equals(msg)) {
                        dlg.setNegativeButton("修改密码",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Opens the password screen on top of this one and closes
                                        // only the dialog.
                                        Intent intent = new Intent(
                                                AddEmployeeActivity.this, MdyPwdActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                        dlg.setPositiveButton("重新登录",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Re-login performs the same logout as status 40015.
                                        backSApp(null);
                                    }
                                });
                    } else {

                        dlg.setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                    dlg.show();
                }
            }
        }

    }

    /**
     * Logs out: clears the cached menu, resets both tokens, opens the login screen and finishes
     * the activities held by ActivityCollect.
     */
    public void backSApp(String info) {
        // 清空menu
        CacheUtils.setCache(Constants.FW_URL
                        + "menuList_v2",
                "", MyApp.getApp());
        SharedPreferences.Editor edit = MdyContext.getInstance().getSharedPreferences()
                .edit();
        edit.putString("DEMO_TOKEN", "default");
        edit.putString("SYSTOKEN", "default");
        // Both tokens are reset to the fallback that onCreate uses, so the next read sees no saved
        // session.
        edit.apply();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Lets the analytics library store its session data before the activities are torn down.
        MobclickAgent.onKillProcess(MyApp.getApp());
        ActivityCollect.getAppCollect().finishAllActivity();
    }

    // 成功时的回调
    private void getSuccessOk(EmloyeeData emloyeeData) {
        // EventBus post is not sticky, so a subscriber that registers after the response arrives
        // will not receive this employee.
        EventBus.getDefault().post(new EmployeeEvent(emloyeeData));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Saving runs only from the dialog's positive button; the negative button has no
            // listener and just closes the dialog.
            case R.id.tv_save:
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("确定保存该职员信息？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDate();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * Validates and sends the form. Only the base tab's setValue runs before the checks, so the
     * salary and dimission tabs commit their input only after every required base field is
     * present; the first missing field stops the save with a toast.
     */
    private void saveDate() {
        adapter.employeeBaseSettingFragment.setValue();
        // These checks reject only null, so an empty string passes them.
        if (emloyeeDatas.getName() == null) {
            ToastUtil.showToast("姓名不能为空");
            return;
        }
        if (TextTools.isHasSpecialContent(emloyeeDatas.getName())) {
            ToastUtil.showToast("姓名不能包含特殊字符");
            return;
        }
        if (emloyeeDatas.getMobile() == null) {
            ToastUtil.showToast("手机号码不能为空");
            return;
        }
        if (emloyeeDatas.getOfficeId() == null) {
            ToastUtil.showToast("请设置归属门店");
            return;
        }
        if (emloyeeDatas.getOfficeIds() == null) {
            ToastUtil.showToast("请设置权限门店");
            return;
        }
        if (emloyeeDatas.getRoleIds() == null) {
            ToastUtil.showToast("请设置职务");
            return;
        }
        if (emloyeeDatas.getEntryDate() == null) {
            ToastUtil.showToast("请选择入职时间");
            return;
        }

        // The salary and dimission values are committed only after every base check has passed.
        adapter.employeeSalaryCompensationFragment.setValue();
        adapter.employeeDimissionSettingFragment.setValue();

        // Add mode sends id "-1"; every other tag, including null, sends userId, which stays null
        // unless edit mode received an employee.
        if (TAG1.equals(mTag)) {
            emloyeeDatas.setId("-1");
        } else {
            emloyeeDatas.setId(userId);
        }

        Gson gson = new Gson();
        // The JSON is also kept in the userInfoStr field before it is sent.
        userInfoStr = gson.toJson(emloyeeDatas);
        upDate(userInfoStr);

    }

    /**
     * Posts the serialized employee as userInfoStr with typeclass saveUserInfo_v2; after success
     * the screen stays open and only shows the server's message.
     */
    private void upDate(String userInfoStr) {
        // 加载链接地址
        String urlLogin = Constants.FW_URL;
        // 提示框提示
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveUserInfo_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userIds);
        params.addBodyParameter("userInfoStr", userInfoStr);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            // The raw RetMessageList type is enough here, because only status and
                            // info are read.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // The status mapping matches the one in initEmployeeLoadingData.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                // On success the server's info text is shown and the screen stays
                                // open.
                                ToastUtil.showToast(retBase.getInfo());
                                // 调用成功时的加载提示
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        // As with the load request, a failure gives only a generic toast.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics library can time this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a loading dialog left open by a pending request so it does not stay attached to
        // an activity that is no longer visible.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The finishActivity call below balances the addActivity in onCreate.
        super.onDestroy();
        // 单个Activity移除管理
        ActivityCollect.getAppCollect().finishActivity(this);
    }

    /**
     * Supplies the three tab fragments and keeps a reference to each, so saveDate can call
     * setValue on them.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles must stay in the same order as the positions in getItem and instantiateItem, and
         * getCount is taken from this array's length.
         */
        String[] title = {"基础信息设置", "薪水补贴设置", "离职设置"};
        EmployeeBaseSettingFragment employeeBaseSettingFragment;
        EmployeeSalaryCompensationFragment employeeSalaryCompensationFragment;
        EmployeeDimissionSettingFragment employeeDimissionSettingFragment;
        /**
         * The bundle field is reused, but each case assigns a new Bundle, so the fragments never
         * share arguments.
         */
        Bundle bundle;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
         * position; a position outside 0 to 2 returns null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    employeeBaseSettingFragment = new EmployeeBaseSettingFragment();
                    bundle = new Bundle();
                    bundle.putString("tag", mTag);
                    employeeBaseSettingFragment.setArguments(bundle);
                    fragment = employeeBaseSettingFragment;
                    break;
                case 1:
                    employeeSalaryCompensationFragment = new EmployeeSalaryCompensationFragment();
                    bundle = new Bundle();
                    bundle.putString("tag", mTag);
                    employeeSalaryCompensationFragment.setArguments(bundle);
                    fragment = employeeSalaryCompensationFragment;
                    break;
                case 2:
                    employeeDimissionSettingFragment = new EmployeeDimissionSettingFragment();
                    bundle = new Bundle();
                    bundle.putString("tag", mTag);
                    employeeDimissionSettingFragment.setArguments(bundle);
                    fragment = employeeDimissionSettingFragment;
                    break;
            }
            return fragment;
        }

        /**
         * Fragments restored by the FragmentManager, such as after the activity is recreated, come
         * back here without getItem running, so the fields are refreshed from what super returns.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    employeeBaseSettingFragment = (EmployeeBaseSettingFragment) item;
                    break;
                case 1:
                    employeeSalaryCompensationFragment = (EmployeeSalaryCompensationFragment) item;
                    break;
                case 2:
                    employeeDimissionSettingFragment = (EmployeeDimissionSettingFragment) item;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return title[position];
        }
    }
}
