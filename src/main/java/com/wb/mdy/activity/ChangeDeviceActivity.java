/*
 * Shows the detail of one bill opened from a message, either an attendance bill or a
 * device-replacement bill, and lets the user reject or approve it. onCreate reads session values
 * from shared preferences and the bill id, message code, tag and hide flag from the intent extras,
 * then starts one of two POST queries. Their callbacks fill a single set of views through a
 * matching fill method, which also reveals the hidden container. The reject and approve buttons
 * open a confirmation dialog, and confirming calls auditBill, which posts to a separate URL and
 * closes the activity on a successful status. The three requests share one loading dialog, which
 * onStop also dismisses.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;

public class ChangeDeviceActivity extends BaseActionBarActivity {
    /**
     * Compared with the "tag" extra to pick attendance mode; any other tag, including a missing
     * one, selects device-replacement mode and shows TAG2 as the title.
     */
    private final String TAG1 = "考勤单";
    private final String TAG2 = "设备更换单";
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.oldDeviceId)
    TextView mOldDeviceId;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.newDeviceId)
    TextView mNewDeviceId;
    @InjectView(R.id.ll_new_device)
    LinearLayout mLlNewDevice;
    @InjectView(R.id.tv_summary)
    TextView mTvSummary;
    @InjectView(R.id.summary)
    TextView mSummary;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;
    @InjectView(R.id.totalPrice)
    TextView mTotalPrice;
    @InjectView(R.id.ll_totalPrice)
    LinearLayout mLlTotalPrice;
    @InjectView(R.id.et_remarks)
    TextView mTvRemarks;
    @InjectView(R.id.last_sale_time)
    TextView mLastSaleTime;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    @InjectView(R.id.iv_revise_time)
    TextView mIvReviseTime;
    @InjectView(R.id.ll_bottom_desc)
    LinearLayout mLlBottomDesc;
    @InjectView(R.id.ll_container)
    LinearLayout mLlContainer;
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;
    /**
     * Session values read once in onCreate; each falls back to the string "default" when the
     * preference is absent, and every request sends them unchanged.
     */
    private String token;
    private String userId;
    private String sysToken;
    private String companyCode;
    /**
     * Taken from the intent extras; they stay null if the activity was started without extras.
     */
    private String billId;
    /**
     * Filled from the "messageCode" extra and sent back as messageCode when the bill is audited.
     */
    private String receiptType;
    private String mTag;
    /**
     * Rejection reason sent by auditBill only when rejecting; it is set in the reject dialog and
     * otherwise keeps its earlier value.
     */
    private String reason;
    private LoadingDialog mDialog;
    /**
     * Pattern "#.##" prints at most two decimals and drops trailing zeros, e.g. 10.0 becomes "10"
     * and 3.456 becomes "3.46".
     */
    private DecimalFormat df;
    private LayoutInflater inflater;
    /**
     * Only the exact value "hide" switches the screen to read-only; null or any other value shows
     * the action buttons.
     */
    private String hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_device);
        ButterKnife.inject(this);
        // Created before either query starts, because both queries and auditBill show this same
        // dialog.
        mDialog = new LoadingDialog(this);
        inflater = this.getLayoutInflater();
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        df = new DecimalFormat("#.##");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The content stays hidden until a fill method sets it visible, so no layout placeholder
        // text appears while the request is in flight.
        mLlContainer.setVisibility(View.GONE);
        if (bundle != null) {
            billId = bundle.getString("billId");
            receiptType = bundle.getString("messageCode");
            mTag = bundle.getString("tag");
            hide = bundle.getString("hide");
        }
        // The mode decides both the title and which query runs. The new-device row is made visible
        // only for device replacement.
        if (TAG1.equals(mTag)) {
            mBack.setText(TAG1);
            queryMessageAtteDetails();
        } else {
            mBack.setText(TAG2);
            mLlNewDevice.setVisibility(View.VISIBLE);
            queryDeviceReplaceDetails();
        }
        // This branch sets up the reject and approve buttons. The else branch hides them and locks
        // the remarks so the bill can only be viewed.
        if (!"hide".equals(hide)) {
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mDraft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reject confirmation. The dialog supplies the typed reason, which decides
                    // what auditBill sends as the reason.
                    new CustomerDialog(ChangeDeviceActivity.this, "确定驳回此单据?") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog alertDialog, String reason) {
                            // fall back to the remarks when no reason was entered
                            if (!TextUtils.isEmpty(reason)) {
                                ChangeDeviceActivity.this.reason = reason;
                            } else if (!TextUtils.isEmpty(ChangeDeviceActivity.this.mTvRemarks.getText())) {
                                ChangeDeviceActivity.this.reason = ChangeDeviceActivity.this.mTvRemarks.getText().toString();
                            }
                            // Type "1" makes auditBill post a rejection that includes the reason
                            // field.
                            ChangeDeviceActivity.this.auditBill("1", ChangeDeviceActivity.this.billId,
                                    ChangeDeviceActivity.this.receiptType);
                            alertDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog alertDialog, String reason) {
                            alertDialog.dismiss();
                        }
                    };
                }
            });

            mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomerDialog(ChangeDeviceActivity.this, "确定通过此单据?") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog alertDialog, String reason) {
                            // Type "2" is the approval path; auditBill sends no reason for it.
                            ChangeDeviceActivity.this.auditBill("2", ChangeDeviceActivity.this.billId,
                                    ChangeDeviceActivity.this.receiptType);
                            alertDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog alertDialog, String reason) {
                            alertDialog.dismiss();
                        }
                    };
                }
            });
        } else {
            // Read-only mode. Disabling the remarks view keeps the user from editing text that the
            // reject path could otherwise send as the reason.
            mLlButtonGroup.setVisibility(View.GONE);
            mTvRemarks.setEnabled(false);
        }
    }

    /**
     * Posts queryDeviceReplaceDetails_v2 for billId to FW_URL and, on success, passes the decoded
     * bill to getChangeDeviceSuccessOk on the callback.
     */
    private void queryDeviceReplaceDetails() {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDeviceReplaceDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", billId);
        String urlLogin = Constants.FW_URL;
        // Showing a dialog for an activity that is already finishing can fail on Android, so the
        // dialog is shown only when it is not already up and the activity is still alive.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, // 请求方式
                urlLogin, // 请求地址
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        RetMessageList<DatamodelBeans<OrderListData>> retBase = null;
                        Gson gson = new Gson();
                        // A parse exception only dismisses the dialog and logs. retBase then stays
                        // null, so no branch below runs and nothing is shown to the user.
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<OrderListData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 means the server refused and supplies its own message; 2
                            // means the session is no longer valid; any other status is taken as
                            // success.
                            if (retBase.getStatus() == 0) {
                                com.wb.mdy.util.ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                // On success the bill sits inside message.data; if message itself
                                // were missing, this call would throw.
                                OrderListData data = retBase.getMessage().getData();
                                getChangeDeviceSuccessOk(data);
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    // Network or HTTP failure: a generic toast is shown and the container stays
                    // hidden.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        arg0.printStackTrace();
                        com.wb.mdy.util.ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same flow as queryDeviceReplaceDetails, but it posts queryMessageAtteDetails_v2 and hands
     * the result to getOrderSuccessOk for the attendance layout.
     */
    private void queryMessageAtteDetails() {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryMessageAtteDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", billId);
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, // 请求方式
                urlLogin, // 请求地址
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        RetMessageList<DatamodelBeans<OrderListData>> retBase = null;
                        Gson gson = new Gson();
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<OrderListData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                com.wb.mdy.util.ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                // The attendance query decodes the same wrapper type, so both
                                // modes read their bill as an OrderListData.
                                OrderListData data = retBase.getMessage().getData();
                                getOrderSuccessOk(data);
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        arg0.printStackTrace();
                        com.wb.mdy.util.ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Fills the shared views for a device-replacement bill. The container becomes visible even
     * when data is null, in which case the layout's own texts remain.
     */
    private void getChangeDeviceSuccessOk(OrderListData data) {
        mLlContainer.setVisibility(View.VISIBLE);
        if (data != null) {
            mTvId.setText(data.getDeviceReplaceCode());
            mLastSaleTime.setText("归属门店：" + data.getOfficeName());
            mTvName.setText(data.getCreateName());
            // The row that shows the phone in attendance mode is relabelled here to carry the new
            // device model, with the value in mTvPhone.
            mOldDeviceId.setText("新设备型号：");
            mTvPhone.setText(data.getNewDevice());
            mNewDeviceId.setText(data.getNewDeviceId());
            mTvSummary.setText("内容摘要：");
            mSummary.setText(data.getSummary());
            // Only bills not marked "audited" get the pending text in the status row; audited
            // bills leave that row as the layout defines it.
            if (!"audited".equals(data.getStatus())) {
                mTvStatus.setText("状态：");
                mTotalPrice.setText("审核中……");
                mTotalPrice.setTextColor(Color.parseColor("#ff6a3f"));
            }
            mTvRemarks.setText(data.getRemarks());
            mTvCreator.setText("制单人：" + data.getCreateName());
            if ("".equals(data.getCreateDate()) || String.valueOf(data.getCreateDate()) == null) {
                mTvCreateTime.setText("创建时间：");
            } else {
                // createDate is passed straight to DateUtils with the pattern yyyy-MM-dd HH:mm:ss,
                // giving for example "创建时间：2020-01-02 03:04:05".
                mTvCreateTime.setText("创建时间：" + com.wb.mdy.util.DateUtils.getTimeFormatStr(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            }

            // An empty or null confirmer leaves only the label, so an unaudited bill shows no
            // reviewer name.
            if ("".equals(data.getConfirmer())||data.getConfirmer() == null) {
                mTvReviser.setText("审核人：");
            } else {
                mTvReviser.setText("审核人：" + data.getConfirmer());
            }

            if ("".equals(data.getConfirmDate()) || data.getConfirmDate() == null) {
                mIvReviseTime.setText("审核时间：                                     ");
            } else {
                // confirmDate arrives as a string and is parsed as a long before formatting; a
                // non-numeric value makes Long.parseLong throw NumberFormatException here.
                mIvReviseTime.setText("审核时间：" + com.wb.mdy.util.DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    /**
     * Fills the shared views for an attendance bill: the bill code, the user's phone, and the
     * deducted amount in the status row.
     */
    private void getOrderSuccessOk(OrderListData data) {
        mLlContainer.setVisibility(View.VISIBLE);
        if (data != null) {
            mTvId.setText(data.getBillCode());
            mLastSaleTime.setText("归属门店：" + data.getOfficeName());
            mTvName.setText(data.getCreateName());
            mOldDeviceId.setText("电话：");
            mTvPhone.setText(data.getUserPhone());
            mTvSummary.setText("内容摘要：");
            mSummary.setText(data.getSummary());
            // In this mode the status row carries the amount, formatted by df and shown in the
            // highlight colour.
            mTvStatus.setText("扣款金额:");
            mTotalPrice.setText(df.format(data.getTotalPrice()));
            mTotalPrice.setTextColor(Color.parseColor("#ff6a3f"));
            mTvRemarks.setText(data.getRemarks());
            mTvCreator.setText("制单人：" + data.getCreateName());
            if ("".equals(data.getCreateDate()) || String.valueOf(data.getCreateDate()) == null) {
                mTvCreateTime.setText("创建时间：");
            } else {
                mTvCreateTime.setText("创建时间：" + com.wb.mdy.util.DateUtils.getTimeFormatStr(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            }

            if ("".equals(data.getConfirmer()) || data.getConfirmer() == null) {
                mTvReviser.setText("审核人：");
            } else {
                mTvReviser.setText("审核人：" + data.getConfirmer());
            }

            if ("".equals(data.getConfirmDate()) || data.getConfirmDate() == null) {
                mIvReviseTime.setText("审核时间：                                     ");
            } else {
                mIvReviseTime.setText("审核时间：" + com.wb.mdy.util.DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    /**
     * 确认审核，驳回审核
     *
     * @param type
     */
    private void auditBill(final String type, String billId, String messageCode) {
        // Audits go to DK_URL, while both detail queries use FW_URL.
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // Only a rejection sends the reason, which holds the last value set in the reject dialog
        // and can be null if none was ever set.
        if ("1".equals(type)) {
            params.addBodyParameter("typeclass", "backShopAuditBill");
            params.addBodyParameter("reason", reason);
        } else {
            params.addBodyParameter("typeclass", "finishShopAuditBill");
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        // The response is decoded with the raw RetMessageList type because only its status and
        // info are read.
        http.send(HttpRequest.HttpMethod.POST, // 请求方式
                urlLogin, // 请求地址
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        RetMessageList retBase = null;
                        Gson gson = new Gson();
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                com.wb.mdy.util.ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                // On a successful audit the server message is shown and the
                                // activity closes, returning to the screen that opened it.
                                com.wb.mdy.util.ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        arg0.printStackTrace();
                        com.wb.mdy.util.ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Dismisses the loading dialog when the activity stops, so it is not left showing after the
     * activity leaves the screen; a callback that arrives later may still dismiss it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
