/*
 * Screen that shows one customer's return-visit plans, with their header details (name, phone,
 * status badge, rating, total spending, pending visits), and lets staff add a plan, record a visit
 * result or ignore a reminder. onCreate reads the customer from the intent extras and wires the
 * views. It then calls queryVisitPlanDetails, which posts to Constants.FW_URL and passes a
 * successful reply to getSuccessOk, which fills the shared list and the header. saveVisitPlanItem
 * and saveVisitPlan each post one change and, on success, reset dataPage to page 1 and query
 * again. When the "tag" extra is present the screen is read-only, and the adapter callbacks do
 * nothing.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hncs.ruihang.DataPage;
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
import com.wb.mdy.adapter.ReturnVisitPlansRecordListAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.VisitPlansDetailsListBean;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DataTools;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 回访记录界面
 */
public class ReturnVisitPlansRecord extends BaseActionBarActivity {
    /**
     * These view fields are package-private because ReturnVisitPlansRecord$$ViewInjector assigns
     * them directly. They are null until ButterKnife.inject runs in onCreate.
     */
    TextView mBack;//返回键
    TextView mHeadIcom;
    TextView mTvCustomerName;//客户名称
    RatingBar mRatingBar;//分值
    TextView mTvCustomerPhone;// 客户电话
    TextView mTvStatus;//客户状态
    TextView mTotalPrice;//累计消费
    TextView mDeUnreadNum;
    TextView mReturnTime;//回访时间
    TextView mNoKc;//无记录
    TextView waitingVisitCount;//待办的数量
    PullToRefreshListView mPullToRefreshListView;//列表
    TextView mTvAddTitle;//头部
    LinearLayout mLlAdd;//底部

    private ListView mListSearch;
    private LayoutInflater inflater;
    /**
     * Holds the page index sent with each query. Index 1 is the first page, and pulling down asks
     * for the next index, whose records getSuccessOk inserts above the current ones.
     */
    private DataPage dataPage = new DataPage();
    private String token, userId, sysToken;
    /**
     * The one list behind the adapter: getSuccessOk clears it, appends to it or prepends to it,
     * then hands it to refreshData.
     */
    private List<VisitPlansDetailsListBean> mVisitPlansDetailsListBeen = new ArrayList<>();
    private ReturnVisitPlansRecordListAdapter mReturnVisitPlansRecordListAdapter;
    /**
     * mTag is the "tag" extra. Any non-null value switches the screen to read-only, whatever its
     * text.
     */
    private String mCustomerId, mTag,mCustomerName;
    private String mCustomerPhone, mCustomerStatus;
    /**
     * mVisitType holds the code of the visit method last picked in the result popup, from "0" to
     * "5". It is a field, so it outlives a single popup.
     */
    private String mVisitType, mVisitResult;
    /**
     * ontFirst stays false until the first onResume ends, so that resume skips a reload and the
     * load from onCreate is the only one.
     */
    private boolean ontFirst;//第一次加载
    /**
     * mSelectedItemPositionTemp is the list position to scroll to after an older page is
     * prepended. It is set in getSuccessOk and read there.
     */
    private int mSelectedItemPositionTemp;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans_record);
        // Must come before any view field is touched below, because it is what fills them.
        ButterKnife.inject(this);
        inflater = getLayoutInflater();
        // If a key is missing, the value "default" is stored. All three values are sent as body
        // parameters with every request on this screen.
        SharedPreferences sp = MdyContext.getInstance().getSharedPreferences();
        token = sp.getString("DEMO_TOKEN", "default");
        userId = sp.getString("DEMO_USERID", "default");
        sysToken = sp.getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        //获取意图
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without extras, mCustomerId, mCustomerName, mCustomerStatus, mCustomerPhone and mTag all
        // stay null. The header then shows the generic title, and the screen is editable because
        // mTag is null.
        if (b != null) {
            mCustomerId = b.getString("customerid");
            mCustomerName = b.getString("name");
            mCustomerStatus = b.getString("status");
            mCustomerPhone = b.getString("phone");
            mTag = b.getString("tag");
        }
        if (mCustomerName != null) {
            mBack.setText(mCustomerName + "的回访记录");
            mTvCustomerName.setText(mCustomerName);
        } else {
            mBack.setText("回访记录");
        }

        if (mCustomerPhone != null) {
            mTvCustomerPhone.setText(mCustomerPhone);
        }
        // A null or unknown status matches no branch in setIcon, so the badge keeps its layout
        // defaults until a query returns a status.
        setIcon(mCustomerStatus);
        //返回键
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //查看消费记录
        mTotalPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSeeHistory();
            }
        });
        mTvCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ReturnVisitPlansRecord.this, AddCustomerActivity.class);
                intent.putExtra("tag", "编辑");
                intent.putExtra("id",mCustomerId);
                intent.putExtra("name", mCustomerName);
                startActivity(intent);
            }
        });
        mHeadIcom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReturnVisitPlansRecord.this, AddCustomerActivity.class);
                intent.putExtra("tag", "编辑");
                intent.putExtra("id",mCustomerId);
                intent.putExtra("name", mCustomerName);
                startActivity(intent);
            }
        });
        // mListSearch is the plain ListView inside the pull-to-refresh wrapper. The adapter,
        // footer and scroll position are all set on it.
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mListSearch.addFooterView(new View(this));
        // Only pull-down does anything: it loads the next page of records, which appear on top.
        // Pull-up is left empty.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When addOnePageIndex moves to another page, the query's callbacks end the
                // refresh. Otherwise no request is made, so the spinner is stopped here after a
                // 500 ms delay, or it would keep spinning.
                if (dataPage.addOnePageIndex()) {
                    queryVisitPlanDetails();
                } else {
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);

                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The adapter's two row actions are overridden here, so they can reach this activity's
        // dialogs and requests. In read-only mode both of them do nothing.
        mReturnVisitPlansRecordListAdapter = new ReturnVisitPlansRecordListAdapter(this) {
            @Override
            protected void ignoreRemind(final String customerId, final String planId) {
                // The confirm dialog is built in code: a custom title inflated from title_dialog
                // and a centred TextView with padding converted from dp.
                if (mTag == null) {
                    final View titleview = inflater.inflate(R.layout.title_dialog, null);
                    ((TextView) titleview.findViewById(R.id.title)).setText("温馨提示");
                    LinearLayout layout = new LinearLayout(ReturnVisitPlansRecord.this);
                    TextView tv = new TextView(ReturnVisitPlansRecord.this);
                    tv.setText("是否继续忽略本次回访提醒 ");
                    tv.setTextSize(15);
                    tv.setPadding(DataTools.dip2px(MyApp.getApp(), 10), DataTools.dip2px(MyApp.getApp(), 20), DataTools.dip2px(MyApp.getApp(), 10), 0);
                    LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.addView(tv, pm);
                    layout.setGravity(Gravity.CENTER);
                    AlertDialog.Builder dlg = new AlertDialog.Builder(ReturnVisitPlansRecord.this);
                    dlg.setCustomTitle(titleview);
                    dlg.setView(layout);
                    dlg.setCancelable(true);
                    dlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dlg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button sends the ignore request. Cancel, or
                            // tapping outside, since the dialog is cancelable, just closes it.
                            saveVisitPlan(customerId, planId);
                            dialog.dismiss();
                        }
                    });
                    dlg.show();
                }

            }

            /**
             * 增加回访结果
             *
             * @param planId
             */
            @Override
            protected void addVisitResult(String planId) {
                if (mTag == null) {
                    showVisitResult(planId);
                }

            }
        };
        // Read-only mode hides the adapter's row actions and the "add plan" bar. Otherwise the bar
        // opens AddReturnVisitPlans for this customer, and onResume reloads page 1 when the user
        // comes back.
        if (mTag != null) {
            mReturnVisitPlansRecordListAdapter.setHide(true);
            mLlAdd.setVisibility(View.GONE);
            mListSearch.setClickable(false);
        } else {
            mReturnVisitPlansRecordListAdapter.setHide(false);
            mTvAddTitle.setText("新增回访计划");
            mLlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReturnVisitPlansRecord.this, AddReturnVisitPlans.class);
                    intent.putExtra("customerId", mCustomerId);
                    startActivity(intent);
                }
            });
        }

        // The adapter gets the still-empty list before it is attached. The first query then fills
        // that same list.
        mReturnVisitPlansRecordListAdapter.refreshData(mVisitPlansDetailsListBeen);
        mListSearch.setAdapter(mReturnVisitPlansRecordListAdapter);
        // This is the first load. The first onResume only sets ontFirst, so it does not send a
        // second request.
        queryVisitPlanDetails();
    }

    /**
     * 跳转到购买记录页面
     */


    private void gotoSeeHistory() {
        Intent intent = new Intent(ReturnVisitPlansRecord.this, OrderActivity.class);
        intent.putExtra("tag", "客户消费记录");
        intent.putExtra("customerId", mCustomerId);
        intent.putExtra("customerName", mCustomerName);
        startActivity(intent);
    }

    /**
     * 设置头像以及问题的状态
     *
     * @param customerStatus
     */
    private void setIcon(String customerStatus) {
        if ("11".equals(customerStatus)) {
            mTvStatus.setText("咨询");
            mHeadIcom.setText("咨");
            mHeadIcom.setBackgroundResource(R.drawable.circle_zixun);
        } else if ("12".equals(customerStatus)) {
            mTvStatus.setText("预订");
            mHeadIcom.setText("预");
            mHeadIcom.setBackgroundResource(R.drawable.circle_yuding);
        } else if ("13".equals(customerStatus)) {
            mTvStatus.setText("已购机");
            mHeadIcom.setText("购");
            mHeadIcom.setBackgroundResource(R.drawable.circle_gouji);
        } else if ("14".equals(customerStatus)) {

            mTvStatus.setText("售后");
            mHeadIcom.setText("售");
            mHeadIcom.setBackgroundResource(R.drawable.circle_shouhou);
        }
    }

    /**
     * 回访方式
     *
     * @param planId
     */
    private void showVisitResult(final String planId) {
        final View tv2 = inflater.inflate(R.layout.visit_result, null);
        final RadioGroup mRgvisitType = (RadioGroup) tv2.findViewById(R.id.visitType);
        final RadioGroup mRgvisitType2 = (RadioGroup) tv2.findViewById(R.id.visitType2);
        final RadioButton byChat = (RadioButton) tv2.findViewById(R.id.by_chat);//聊天
        final RadioButton byTel = (RadioButton) tv2.findViewById(R.id.by_tel);//电话
        final RadioButton byMes = (RadioButton) tv2.findViewById(R.id.by_mes);//消息
        final RadioButton byQq = (RadioButton) tv2.findViewById(R.id.by_qq);//QQ
        final RadioButton byWeiXin = (RadioButton) tv2.findViewById(R.id.by_weiXin);//weixin
        final RadioButton byOther = (RadioButton) tv2.findViewById(R.id.by_other);//其他
        final EditText mEtVisitResult = (EditText) tv2.findViewById(R.id.visitResult);//回访结果
        final RelativeLayout mLladd = (RelativeLayout) tv2.findViewById(R.id.ll_add);

        mRgvisitType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.by_chat:
                        mVisitType = "0";
                        if (byChat.isChecked()) {
                            // clearCheck makes the other group's listener fire with checkedId -1.
                            // That id matches no case there, so the mVisitType just set is kept.
                            mRgvisitType2.clearCheck();
                        }
                        break;
                    case R.id.by_mes:
                        mVisitType = "2";
                        if (byMes.isChecked()) {
                            mRgvisitType2.clearCheck();
                        }
                        break;
                    case R.id.by_qq:
                        mVisitType = "3";
                        if (byQq.isChecked()) {
                            mRgvisitType2.clearCheck();
                        }
                        break;
                    case R.id.by_tel:
                        mVisitType = "1";
                        if (byTel.isChecked()) {
                            mRgvisitType2.clearCheck();
                        }
                        break;
                }
            }
        });
        mRgvisitType2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.by_other:
                        mVisitType = "5";
                        if (byOther.isChecked()) {
                            mRgvisitType.clearCheck();
                        }
                        break;
                    case R.id.by_weiXin:
                        mVisitType = "4";
                        if (byWeiXin.isChecked()) {
                            mRgvisitType.clearCheck();
                        }
                        break;
                }
            }
        });
        // Example: on a screen 1080 px wide the popup is (int)(1080 * 0.85) = 918 px wide, and its
        // height wraps the content.
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The last argument makes the popup focusable, so its EditText can take keyboard input.
        final PopupWindow window = new PopupWindow(tv2, (int) (mScreenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the popup a transparent background. Together with setOutsideTouchable, a tap
        // outside it closes it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        mLladd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: a method must be picked, then the result must not be empty.
                // Only when both pass is the save posted and the popup closed. On a failed check
                // the popup stays open.
                if (mVisitType == null) {
                    ToastUtil.showToast("请选择回访方式");
                } else if (TextUtils.isEmpty(mEtVisitResult.getText())) {
                    ToastUtil.showToast("请填写回访结果");
                    mVisitType = null;
                } else {
                    mVisitResult = mEtVisitResult.getText().toString();
                    if(mVisitType!=null&&mVisitResult!=null) {
                        saveVisitPlanItem(planId,mVisitType,mVisitResult);
                        window.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 保存回访结果
     *
     * @param planId
     */
    private void saveVisitPlanItem(String planId,String mVisitType, String mVisitResult) {
        // Posts the result for one plan. The parameters shadow the fields of the same names. Reply
        // status 0 shows the server's info text, status 2 shows the re-login message, and any
        // other status counts as success: it shows the info text and reloads from page 1.
        String url = Constants.FW_URL;
        // The loading dialog is shown only if it is not already up and the activity is not
        // closing, since a dialog cannot be shown in a window that is going away.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveVisitPlanItem_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version",AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("visitType",mVisitType);
        params.addBodyParameter("visitResult",mVisitResult);
        params.addBodyParameter("planid",planId);
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<Object> retBase = null;
                        // If the reply is not valid JSON, retBase stays null. The dialog is
                        // dismissed and no message or reload follows.
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<Object>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (null != mDialog) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                WinToast.toast(ReturnVisitPlansRecord.this, retBase.getInfo());
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                                WinToast.toast(ReturnVisitPlansRecord.this, retBase.getInfo());
                                // Resetting to page 1 makes the reload replace the whole list, not
                                // prepend to it.
                                dataPage.setPageIndex(1);
                                queryVisitPlanDetails();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        WinToast.toast(ReturnVisitPlansRecord.this, "服务请求失败");
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 忽略服务
     *
     * @param customerId
     * @param planId
     */
    private void saveVisitPlan(String customerId, String planId) {
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveVisitPlan_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version",AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);

        // The plan id and customer id are added only when non-null, so the request can go without
        // either one.
        if (planId != null)
            params.addBodyParameter("planid", planId);
        if (customerId != null)
            params.addBodyParameter("customerId", customerId);
        //忽略提醒
        params.addBodyParameter("ignoreRemind", "1");
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<Object> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<Object>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (null != mDialog) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                WinToast.toast(ReturnVisitPlansRecord.this, retBase.getInfo());
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                                WinToast.toast(ReturnVisitPlansRecord.this, "已经忽略该提醒");
                                dataPage.setPageIndex(1);
                                queryVisitPlanDetails();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        WinToast.toast(ReturnVisitPlansRecord.this, "服务请求失败");
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 回访列表详情
     */
    private void queryVisitPlanDetails() {
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass",
                "queryVisitPlanDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version",AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("customerId", mCustomerId);
        // The page is sent as a string, for example "1" after any save or resume, or "3" after two
        // pull-downs.
        params.addBodyParameter("page", "" + dataPage.getPageIndex());

        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<VisitPlansDetailsListBean>> retBase = null;
                        try {
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<DatamodelListBeans<VisitPlansDetailsListBean>>>() {
                                            }.getType());

                        } catch (Exception e) {
                            if (null != mDialog) {
                                mDialog.dismiss();
                            }

                            e.printStackTrace();
                        }

                        if (retBase != null) {
                            // Status 0 means the server refused the request. Its info text is
                            // shown, and the list is left as it was.
                            if (retBase.getStatus() == 0) {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                                mPullToRefreshListView.onRefreshComplete();
                                WinToast.toast(ReturnVisitPlansRecord.this,
                                        retBase.getInfo());

                            } else if (retBase.getStatus() == 2) {
                                mPullToRefreshListView.onRefreshComplete();
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                if (null != mDialog) {
                                    mDialog.dismiss();
                                }
                                mPullToRefreshListView.onRefreshComplete();
                                getSuccessOk(retBase.getMessage());

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                        mPullToRefreshListView.onRefreshComplete();
                        WinToast.toast(ReturnVisitPlansRecord.this,
                                "服务请求失败");

                    }
                });
    }

    /**
     * Applies one page of the reply. The header fields come from data.getVo(). On page 1 the
     * existing list is replaced. Any higher page is inserted at the front, so older plans sit
     * above the ones already shown. The list then scrolls so the right item is in view.
     */
    private void getSuccessOk(DatamodelListBeans<VisitPlansDetailsListBean> data) {
        if (data != null) {
            if (data.getVo() != null) {
                // customerLevel is parsed as a whole number of stars, for example "4" gives a
                // rating of 4. An empty or null level leaves the current rating.
                if (data.getVo().getCustomerLevel() != null && !"".equals(data.getVo().getCustomerLevel())) {
                    int level = Integer.parseInt(data.getVo().getCustomerLevel());
                    mRatingBar.setRating(level);
                }
                // The pattern "#.##" keeps at most two decimals and drops trailing zeros: 12.0
                // shows as "12" and 3.5 as "3.5". The amount is underlined and coloured through
                // Html.fromHtml.
                DecimalFormat df = new DecimalFormat("#.##");
                if (String.valueOf(data.getVo().getPrice()) != null) {
                    String str = "累计消费：￥ <font color='#ff6a3f'><u>" + df.format(data.getVo().getPrice()) + "</u><font>";
                    mTotalPrice.setText(Html.fromHtml(str));
                }else {
                    mTotalPrice.setText("");
                }
                // A count of "0" writes nothing, so the text already in the view stays.
                if (data.getVo().getWaitingVisitCount() != null) {
                    if (!"0".equals(data.getVo().getWaitingVisitCount()))
                        waitingVisitCount.setText("待办回访：（" + data.getVo().getWaitingVisitCount() + "）");
                }
                // A status from the server replaces the one passed in the intent and redraws the
                // badge.
                if (data.getVo().getStatus() != null) {
                    mCustomerStatus = data.getVo().getStatus();
                    setIcon(mCustomerStatus);
                }
            }

            // On page 1 the old records are dropped first, so a reload after a save does not show
            // any of them twice.
            if (mVisitPlansDetailsListBeen.size() > 0 && dataPage.getPageIndex() == 1) {
                mVisitPlansDetailsListBeen.clear();
            }
            if (data.getData() != null && data.getData().size() > 0) {
                // The reply's total goes through StrUtil.nullToInt and becomes dataPage's page
                // count. It is set only when the page has rows.
                int pagecount = StrUtil.nullToInt(data.getTotal());
                dataPage.setPagecount(pagecount);
                if (dataPage.getPageIndex() == 1) {
                    mVisitPlansDetailsListBeen.addAll(data.getData());
                } else {
                    // Example: with 10 records shown, a page-2 reply of 5 goes into positions 0 to
                    // 4 and the temp position becomes 4. The record that was first is now at
                    // position 5, right below it.
                    mSelectedItemPositionTemp = data.getData().size() - 1;
                    mVisitPlansDetailsListBeen.addAll(0, data.getData());
                }
                // The header time always comes from the last record in the list, whichever page
                // was just loaded. Its planDate must be a numeric string for Long.parseLong.
                String str = DateUtils.getTimeStr(Long.parseLong(mVisitPlansDetailsListBeen.get(mVisitPlansDetailsListBeen.size() - 1).getPlanDate()));
                mReturnTime.setText(str);
                mNoKc.setVisibility(View.GONE);
            } else {
                // An empty page shows the "no records" view but does not clear the list, except on
                // page 1 where it was already cleared above.
                mNoKc.setVisibility(View.VISIBLE);
            }
            if (mReturnVisitPlansRecordListAdapter != null) {
                mReturnVisitPlansRecordListAdapter.refreshData(mVisitPlansDetailsListBeen);
            }
            // On page 1 the list jumps to its last record. After a prepend it jumps to the
            // position saved above, so the user's place is kept.
            if (mVisitPlansDetailsListBeen.size() > 0) {
                if (dataPage.getPageIndex() == 1) {
                    mListSearch.setSelection(mVisitPlansDetailsListBeen.size() - 1);
                } else {
                    mListSearch.setSelection(mSelectedItemPositionTemp);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first reloads page 1, so plans added or edited on other screens
        // appear on return.
        if (ontFirst) {
            dataPage.setPageIndex(1);
            queryVisitPlanDetails();
        }
        ontFirst = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is closed when the screen stops, so it is not left open while a reply
        // is still on its way.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
