/*
 * Shows the details of one refund bill fetched from the server and lets the user reject or approve
 * it. onCreate reads stored session values and the intent extras billId, messageCode and
 * actionType, binds the views, and then calls queryRefundList. That method's callback parses the
 * reply and passes its data to getOrderSuccessOk, which fills the views and the item list.
 * onViewClicked handles the bound buttons; the draft and submit buttons open a confirm dialog
 * whose confirm handler calls shDj with "1" to reject or "2" to approve. One shared LoadingDialog
 * is shown before each request and dismissed in the callbacks or in onStop.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.adapter.RefundItemAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RefundDataBean;
import com.wb.mdy.model.RefundItemDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyListView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RefundOrderActivity extends BaseActionBarActivity {

    /**
     * Decides which audit typeclasses shDj sends: "shop" selects the shop variants, and any other
     * value, including null when the extra is absent, selects the advanced variants.
     */
    private String actionType;
    /**
     * Taken from the messageCode extra and sent back unchanged as messageCode in the audit
     * request.
     */
    private String receiptType;
    /**
     * These view fields are package-private so that the injector class in the same package can
     * assign and clear them.
     */
    TextView mBack;
    TextView mTvId;
    ImageView mPhoneIcon;
    TextView mGoodsName;
    TextView mUnitsPrice;
    TextView goodsQty;
    TextView mTvSum;
    TextView mTotalPrices;
    LinearLayout mLlSum;
    TextView mPersonQty;
    TextView mMorePerson;
    MyListView mListView;
    TextView mLastSaleTime;
    TextView mTvCreator;
    TextView mTvCreateTime;
    TextView mTvConfirmer;
    TextView mTvConfirmerTime;
    LinearLayout mLlConfirm;
    TextView mTvReviser;
    TextView mIvReviseTime;
    TextView mTvRestoreName;
    TextView mTvRestoreData;
    LinearLayout mLlRestoreConfirm;
    LinearLayout mLlBottomDesc;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    LinearLayout mLlButtonGroup;

    private String billId;
    private String companyCode;
    private String token;
    private String userId;
    private String sysToken;
    private LoadingDialog mDialog;
    /**
     * Set to true as soon as an audit request starts. The back button posts it in a RefreshEvent,
     * so the listener can reload after any audit attempt.
     */
    private boolean needRefresh;
    /**
     * Uses the pattern #.##, so the total price prints at most two decimals and drops trailing
     * zeros: 12.5 shows as 12.5, and 12.0 shows as 12.
     */
    private DecimalFormat df;
    /**
     * Holds the items shown in the list. getOrderSuccessOk appends to it, so a second successful
     * query would add items after the existing ones.
     */
    private List<RefundItemDataBean> mRefundItemDataBeen = new ArrayList<>();
    private RefundItemAdapter mRefundItemAdapter;
    /**
     * Reject reason typed in the reject dialog. It is kept only when non-empty, and shDj sends it
     * only for reject requests.
     */
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_order);
        // Views must be bound right after setContentView, because mBack and mListView are used a
        // few lines below.
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        df = new DecimalFormat("#.##");
        // Each session value falls back to the literal "default" when the preference is missing,
        // and that literal is then sent to the server as is.
        this.token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        this.userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        this.sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        this.companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mBack.setText("退款详情");
        // Without extras, billId, receiptType and actionType stay null, and the query still runs.
        if (bundle != null) {
            this.billId = bundle.getString("billId");
            this.receiptType = bundle.getString("messageCode");
            this.actionType = bundle.getString("actionType");
        }
        mRefundItemAdapter = new RefundItemAdapter(this);
        this.mListView.setAdapter(this.mRefundItemAdapter);
        // The query starts only after the adapter is attached, because its result is pushed
        // through mRefundItemAdapter.
        queryRefundList();
    }

    //退货单详情
    private void queryRefundList() {
        // Posts typeclass queryRefundList_v2 with the session values and the bill id to
        // Constants.FW_URL; the callback runs later and fills the screen.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryRefundList_v2");
        params.addBodyParameter("token", this.token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", this.sysToken);
        params.addBodyParameter("userId", this.userId);
        params.addBodyParameter("id", this.billId);
        final String urlLogin = Constants.FW_URL;
        // The dialog is shown only if it is not already visible and the activity is not finishing,
        // since showing a dialog for a finishing activity can fail with a window error.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<RefundDataBean>> retBase = null;
                // A parse failure leaves retBase null, so after the dialog is dismissed nothing
                // else happens.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<RefundDataBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, 2 reports that the session was taken
                    // over or has expired, and 40015 goes to backSApp. Any other status counts as
                    // success and fills the screen.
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
                        getOrderSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Does nothing if data is null. Otherwise it writes the header fields, the first items, and
     * the creator and audit lines. Example: goodsQty 3 gives "x3" and "共 3 件商品", and a totalPrice
     * of 99.5 gives "￥99.5".
     */
    private void getOrderSuccessOk(RefundDataBean data) {
        if (data != null) {
            mGoodsName.setText(data.getNameSpec());
            goodsQty.setText("x" + data.getGoodsQty());
            mTvSum.setText("共 " + data.getGoodsQty() + " 件商品");
            mTotalPrices.setText("￥" + df.format(data.getTotalPrice()));
            mPersonQty.setText("（" + data.getCustomerNum() + "）");
            //列表最多显示 15 条
            if (data.getItems().size() > 15) {
                for (int i = 0; i < 15; i++) {
                    mRefundItemDataBeen.add(data.getItems().get(i));
                }
            } else {
                mRefundItemDataBeen.addAll(data.getItems());
            }
            if (mRefundItemAdapter != null) {
                mRefundItemAdapter.refreshData(mRefundItemDataBeen);
            }
            mTvCreator.setText("制单人：" + data.getCreateName());
            mLastSaleTime.setText("出库仓库：" + data.getOfficeName());
            if (TextUtils.isEmpty(String.valueOf(data.getCreateDate())))
                mTvCreateTime.setText("制单时间：");
            else
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            if (TextUtils.isEmpty(data.getConfirmer())) {
                mTvReviser.setText("审核人：");
            } else {
                mTvReviser.setText("审核人：" + data.getConfirmer());
            }
            // A null or empty confirm date shows the label padded with spaces. Otherwise the
            // string is parsed as a long for DateUtils, so a non-numeric value throws
            // NumberFormatException.
            if (TextUtils.isEmpty(data.getConfirmDate())) {
                mIvReviseTime.setText("审核时间：" + "                                   ");
            } else {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    /**
     * Branches on the clicked view's id; ids wired by the injector but not listed here fall to
     * default.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Posts whether an audit was attempted before closing, so the listener gets false
                // when the user only viewed the bill.
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;
            case R.id.more_person:
                Intent intent = new Intent(RefundOrderActivity.this, RefundOrderDescActivity.class);
                intent.putExtra("billId", billId);
                // Passes the displayed count text, including its full-width brackets, not the bare
                // number.
                intent.putExtra("personNum", mPersonQty.getText().toString());
                startActivity(intent);
                break;
            case R.id.draft:
                // For a reject, non-empty text typed into the dialog becomes reason before
                // shDj("1") runs, so the request can include it.
                new CustomerDialog(RefundOrderActivity.this, "确定驳回此单据？", true, null, null) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog alertDialog, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            reason = content;
                        }
                        shDj("1");
                        alertDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog alertDialog, String content) {
                        alertDialog.dismiss();
                    }
                };
                break;
            case R.id.submit:
                // Approve sends status "2"; shDj treats any value other than "1" as approval.
                new CustomerDialog(RefundOrderActivity.this, "确定通过此单据？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog alertDialog, String content) {
                        shDj("2");
                        alertDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog alertDialog, String content) {
                        alertDialog.dismiss();
                    }
                };
                break;
            default:
                break;
        }
    }

    private void shDj(String status) { //审核单据："1" 驳回，其他为通过
        HttpUtils http;
        RequestParams params;
        // needRefresh is set before the request is sent, so even a failed audit makes the back
        // button ask for a refresh.
        needRefresh = true;
        // Audits go to Constants.DK_URL, not to the FW_URL used by the detail query.
        final String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http = new MyHttpUtils();
        params = HttpUtilsHelp.initRequestParams();
        // Four typeclasses result: shop reject, shop approve, advanced reject and advanced
        // approve. reason is added only on the two reject branches.
        if ("shop".equals(actionType)) {
            if ("1".equals(status)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason))
                    params.addBodyParameter("reason", reason);
            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(status)) {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason))
                    params.addBodyParameter("reason", reason);
            } else {
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
            }
        }
        params.addBodyParameter("token", this.token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", this.sysToken);
        params.addBodyParameter("userId", this.userId);
        params.addBodyParameter("companyCode", this.companyCode);
        params.addBodyParameter("billId", this.billId);
        params.addBodyParameter("messageCode", this.receiptType);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                // Parsed as a raw RetMessageList because only status and info are read from the
                // audit reply.
                RetMessageList retBase = null;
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
                        // On success the info is shown, a refresh is posted directly and the
                        // screen closes, so the back-button path is not needed.
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        EventBus.getDefault().post(new RefreshEvent(true));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }
}
