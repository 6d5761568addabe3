/*
 * Shows a single bill and lets the user reject or approve it; the bill is either an SMS group-send
 * bill or a points exchange bill, depending on the "tag" extra. onCreate reads the session
 * credentials from shared preferences and the bill id, messageCode and tag from the intent extras,
 * wires the buttons, and then loads the details: initSmsOrderData or initIntegralOrderData posts
 * to Constants.FW_URL and passes the parsed data to getOrderSuccessOk or
 * getIntegralOrderSuccessOk, which both fill the same views. The reject and approve dialogs call
 * shDj, which posts to Constants.DK_URL and closes the screen on success. All three requests share
 * the mDialog loading indicator and read the response status the same way.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.wb.mdy.model.IntegralData;
import com.wb.mdy.model.MessageQFData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;

public class SendMessageQFActivity extends BaseActionBarActivity {

    /**
     * Besides acting as the back control, this view carries the screen title, which onCreate sets
     * from the tag.
     */
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_id)
    TextView mTvId;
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
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;

    /**
     * In exchange mode these two views are reused: the first shows the customer name, the second
     * the mobile together with the points.
     */
    @InjectView(R.id.tv_restSmsQty)
    TextView mTvRestSmsQty;
    @InjectView(R.id.tv_sendQty)
    TextView mTvSendQty;
    @InjectView(R.id.tv_sendTemplate)
    TextView mTvSendTemplate;//短信内容
    @InjectView(R.id.et_remarks)
    TextView mTvRemarks;//备注

    /**
     * One loading dialog is shared by every request. It is shown before each request is sent, and
     * dismissed by the callbacks and by onStop.
     */
    private LoadingDialog mDialog;
    private LayoutInflater inflater;
    /**
     * Filled from the extras, and stays null if the intent has none; it is sent as "id" in detail
     * queries and as "billId" in audits.
     */
    private String billId;
    /**
     * Read from the "messageCode" extra and sent back under that same name by shDj.
     */
    private String receiptType;
    /**
     * Each value falls back to "default" when its preference key is missing; they are read once in
     * onCreate and reused by every request.
     */
    private String token, userId, sysToken, companyCode;

    /**
     * Selects the mode. A tag that matches neither constant leaves the title unset and loads
     * nothing, and shDj then uses the non-exchange audit types.
     */
    private String mTag;
    /**
     * The two mode values, each compared with equals against the "tag" extra.
     */
    private final String TAG1 = "短信群发单";
    private final String TAG2 = "(非库存)积分兑换单";
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.tv_type)
    TextView mTvType;
    @InjectView(R.id.tv_changeTypeName)
    TextView mTvChangeTypeName;
    @InjectView(R.id.tv_changeQty)
    TextView mTvChangeQty;
    /**
     * Made visible only by getIntegralOrderSuccessOk; the SMS path leaves it as the layout defines
     * it.
     */
    @InjectView(R.id.ll_changeQty)
    LinearLayout mLlChangeQty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.inject, because every binding is required
        // and would fail on an empty content view.
        setContentView(R.layout.activity_send_message);
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        inflater = getLayoutInflater();

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");

        //接收传值
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, billId, receiptType and mTag stay null, so no title is set and neither
        // load method runs.
        if (bundle != null) {
            billId = bundle.getString("billId");
            receiptType = bundle.getString("messageCode");
            mTag = bundle.getString("tag");
        }

        if (TAG1.equals(mTag)) {
            mBack.setText("短信群发单");
        } else if (TAG2.equals(mTag)) {
            mBack.setText("积分兑换单");
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendMessageQFActivity.this.finish();
            }
        });

        //驳回
        mDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a rejection passes code "1" to shDj; cancelling only closes the
                // dialog.
                new CustomerDialog(SendMessageQFActivity.this, "确定驳回此单据") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String data) {
                        shDj("1", billId, receiptType);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String data) {
                        dialog.dismiss();
                    }
                };
            }
        });

        //通过
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming an approval passes code "2"; shDj treats any code other than "1" as
                // an approval.
                new CustomerDialog(SendMessageQFActivity.this, "确定通过此单据") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String data) {
                        shDj("2", billId, receiptType);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String data) {
                        dialog.dismiss();
                    }
                };
            }
        });
        // The details are loaded after both buttons are wired, so the buttons work even while the
        // request is still running.
        if (TAG1.equals(mTag)) {
            initSmsOrderData();
        } else if (TAG2.equals(mTag)) {
            initIntegralOrderData();
        }

    }


    //审核接口
    private void shDj(String str, String billId, String messageCode) {
        // Sends the audit decision. str picks reject or approve, and mTag picks the bill kind.
        String urlLogin = Constants.DK_URL;
        // Shows the loader only if it is not already showing and the activity is not finishing, so
        // repeated calls do not show it again.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // Four typeclass values: reject on an exchange bill gives backShopAuditBill, reject
        // otherwise gives backAdvancedAuditBill, approve on an exchange bill gives
        // finishShopAuditBill, and approve otherwise gives finishAdvancedAuditBill. For example,
        // approving an SMS bill (str "2", mTag TAG1) sends finishAdvancedAuditBill.
        if ("1".equals(str)) {//驳回
            if (TAG2.equals(mTag)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
            } else {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
            }
        } else {
            if (TAG2.equals(mTag)) {//通过
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            } else {
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
            }
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);

        // Only the audit request sends companyCode; the two detail queries do not.
        params.addBodyParameter("companyCode", companyCode);//公司编号
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr1 = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;

                // A parse failure leaves retBase null; the loader is dismissed and nothing else
                // happens, so the screen stays open with no message.
                try {
                    retBase = gson.fromJson(jsonStr1, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {
                    // Status 0 shows the server's info, status 2 shows a re-login prompt through
                    // ShowMsg, and 40015 passes the info to the inherited backSApp; any other
                    // status is taken as success.
                    if (retBase.getStatus() == 0) {//服务器返回false
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {//用户被踢掉
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

                    } else if (retBase.getStatus() == 40015) {
                        // This branch does not dismiss the loader itself.
                        backSApp(retBase.getInfo());
                    } else {
                        // On success the server's info is shown and the screen is closed with
                        // finish.
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 短信群发单数据
     */
    private void initSmsOrderData() {
        // Loads the SMS bill with typeclass querySmsGroupDetails_v2 and billId as "id". The
        // response is parsed as RetMessageList<DatamodelBeans<MessageQFData>>, and on success its
        // message's data goes to getOrderSuccessOk.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySmsGroupDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);

        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr1 = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<MessageQFData>> retBase = null;

                try {
                    retBase = gson.fromJson(jsonStr1, new TypeToken<RetMessageList<DatamodelBeans<MessageQFData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {
                    if (retBase.getStatus() == 0) {//服务器返回false
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {//用户被踢掉
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // The views are filled before the loader is dismissed, so the user never
                        // sees the loader gone while the views are still blank.
                        getOrderSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 积分兑换单
     */
    private void initIntegralOrderData() {
        // Same flow as initSmsOrderData, but it uses queryExchangeDetails_v2 and parses
        // IntegralData, which it passes to getIntegralOrderSuccessOk.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryExchangeDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);

        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            // Empty progress hooks; the only progress shown is the shared loader.
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr1 = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<IntegralData>> retBase = null;

                try {
                    retBase = gson.fromJson(jsonStr1, new TypeToken<RetMessageList<DatamodelBeans<IntegralData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {
                    if (retBase.getStatus() == 0) {//服务器返回false
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {//用户被踢掉
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getIntegralOrderSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 积分兑换单
     */
    private void getIntegralOrderSuccessOk(IntegralData data) {
        // Fills the shared layout for an exchange bill; a null data object leaves every view
        // untouched. The SMS views take new labels and values here, the change-quantity row is
        // shown, and the message template is hidden.
        if (data != null) {
            // Concatenating with "" turns a null value into the text "null" instead of throwing.
            mTvId.setText("" + data.getBillCode());
            mTvName.setText("客户姓名：");
            mTvRestSmsQty.setText("" + data.getCustomerName());
            mTvPhone.setText("客户手机:");
            // The mobile, three spaces, 积分 and the rest quantity are joined into one line; for
            // example, a rest quantity of 120 shows the mobile followed by "   积分 120".
            mTvSendQty.setText(data.getCustomerMobile() + "   积分 " + data.getRestQty());
            mTvType.setText("兑换类型： ");
            mTvChangeTypeName.setText("" + data.getChangeTypeName());
            mLlChangeQty.setVisibility(View.VISIBLE);
            mTvChangeQty.setText("" + data.getChangeQty());
            mTvSendTemplate.setVisibility(View.GONE);

            // A null remark keeps whatever the view already shows instead of clearing it.
            if (data.getRemarks() != null) {
                mTvRemarks.setText(data.getRemarks());
            }
            mTvCreator.setText("制单人：" + data.getCreateName());
            // The empty-string check comes first, and "".equals(null) is false, so a null value
            // still reaches the null check. A non-empty value is parsed as a long and formatted by
            // DateUtils.getTimeFormatStr with the given pattern.
            if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
                mTvCreateTime.setText("创建时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mTvCreateTime.setText("创建时间：");
            }
            if (!"".equals(data.getConfirmName()) && data.getConfirmName() != null) {
                mTvReviser.setText("审核人：" + data.getConfirmName());
            } else {
                mTvReviser.setText("审核人：");
            }
            if (!"".equals(data.getConfirmDate()) && data.getConfirmDate() != null) {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                // An empty confirm date shows the label followed by a run of spaces, unlike the
                // other empty labels.
                mIvReviseTime.setText("审核时间：                                     ");
            }
        }
    }

    /**
     * 短信群发单
     */
    private void getOrderSuccessOk(MessageQFData data) {
        // Fills the views for an SMS bill; a null data object leaves them unchanged. It does not
        // touch the name, phone, type or change-quantity views, so they keep their layout
        // defaults.
        if (data != null) {
            mTvId.setText("" + data.getSoldCode());
            mTvRestSmsQty.setText("" + data.getRestSmsQty());
            mTvSendQty.setText("" + data.getSendQty());
            mTvSendTemplate.setText("" + data.getSendTemplate());//短信内容

            if (data.getRemarks() != null) {
                mTvRemarks.setText(data.getRemarks());
            }
            mTvCreator.setText("制单人：" + data.getCreateName());
            // Same date handling as the exchange path: a creation date that is neither empty nor
            // null is parsed as a long and formatted.
            if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
                mTvCreateTime.setText("创建时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mTvCreateTime.setText("创建时间：");
            }
            if (!"".equals(data.getConfirmName()) && data.getConfirmName() != null) {
                mTvReviser.setText("审核人：" + data.getConfirmName());
            } else {
                mTvReviser.setText("审核人：");
            }
            if (!"".equals(data.getConfirmDate()) && data.getConfirmDate() != null) {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mIvReviseTime.setText("审核时间：                                     ");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loader if it is still showing when the activity stops; a callback that
        // arrives later then calls dismiss on a loader that is no longer showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
