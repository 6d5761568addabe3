/*
 * Lists the documents that hold stock of one goods item and opens the matching document screen
 * when a row is tapped. onCreate reads login values from shared preferences and goods filters from
 * the intent extras, sends one POST request, and binds the list adapter to a list that the
 * response later refills. The response handler decodes the JSON with Gson and branches on its
 * status. Successful data goes to getSuccessOk, which either fills the list or shows the
 * empty-stock label. The loading dialog is shown before the request and dismissed when a response
 * is handled, on request failure, and in onStop.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.wb.mdy.adapter.DraftCoderAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.DraftCoderData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SeeDraftListActivity extends BaseActionBarActivity {

    TextView mBack;
    TextView mNoKc;
    ListView mDeSearchList;
    private DecimalFormat df;
    /**
     * Login values are read once in onCreate, and each falls back to the literal default when the
     * preference is unset. All three are sent with the request.
     */
    private String token;
    private String userId;
    private String sysToken;
    private LoadingDialog mDialog;
    private List<DraftCoderData> mDraftCoderDatas = new ArrayList<>();
    private DraftCoderAdapter mDraftCoderAdapter;
    /**
     * Filters from the launching intent; each stays null when there is no extras bundle.
     */
    private String goodsId;
    private String goodsName;
    private String officeId;
    private String color;
    private String spec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_draft);
        ButterKnife.inject(this);
        df = new DecimalFormat("#.##");
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            goodsId = bundle.getString("goodsId");
            goodsName = bundle.getString("goodsName");
            officeId = bundle.getString("officeId");
            color = bundle.getString("color");
            spec = bundle.getString("spec");
        }
        mBack.setText(goodsName + "的库存占用明细");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is sent before the adapter exists. Its asynchronous callback fills
        // mDraftCoderDatas, the same list the adapter is given next, and getSuccessOk skips the
        // refresh while the adapter is null.
        querySoldItemAudtingList();
        mDraftCoderAdapter = new DraftCoderAdapter(this);
        mDraftCoderAdapter.refreshData(mDraftCoderDatas);
        mDeSearchList.setAdapter(mDraftCoderAdapter);
        mDeSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Maps the row's sales type to a target screen and a tag string. A type with no
                // mapping calls ShowMsg and returns before any intent is built, so intent is set
                // whenever the code gets past the chain.
                DraftCoderData orderListData = mDraftCoderAdapter.getItem(position);
                Intent intent = null;
                String receiptType = orderListData.getSalesType();
                Bundle bundle = new Bundle();

                if ("PurchaseIn".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, PurchaseOrderActivity.class);
                    bundle.putString("tag", "查看进货单");
                } else if ("ReturnIn".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, PurchaseOrderActivity.class);
                    bundle.putString("tag", "查看进货退货单");
                } else if ("LargessIn".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, PurchaseOrderActivity.class);
                    bundle.putString("tag", "查看获赠单");
                } else if ("SalesOut".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, RetailBillNewActivity.class);
                    bundle.putString("tag", "查看零售单");
                } else if ("ReturnOut".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看零售退回");
                } else if ("ReplaceOut".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看零售换货");
                } else if ("BatchSalesOut".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看批发单");
                } else if ("BatchReturnOut".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看批发退回");
                } else if ("LargessOut".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看赠送单");
                } else if ("InventoryOverage".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, PurchaseOrderActivity.class);
                    bundle.putString("tag", "查看报溢单");
                } else if ("InventoryShortage".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看报损单");
                } else if ("AllocateOut".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, AllotOutActivity.class);
                    bundle.putString("tag", "查看调拨出库");
                } else if ("AllocateIn".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, AllotOutActivity.class);
                    bundle.putString("tag", "查看接收入库");
                } else if ("CostPriceAdjustmentIn".equals(receiptType) || "CostPriceAdjustmentOut".equals(receiptType)) {
                    intent = new Intent(SeeDraftListActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看成本单价");

                } else {
                    ShowMsg("暂时不能查看该单据");
                    return;
                }

                // Builds a minimal OrderListData for the target screen from the row's bill code,
                // type and id, with fixed status, back flag and creator values. It travels under
                // the orderListData key next to the tag.
                OrderListData orderListData1 = new OrderListData();

                orderListData1.setReceiptCode(orderListData.getBillCode());
                orderListData1.setReceiptType(orderListData.getSalesType());
                orderListData1.setId(orderListData.getBillId());
                orderListData1.setStatus("audited");
                orderListData1.setBackFlag("F");
                orderListData1.setCreateId("-1");

                bundle.putSerializable("orderListData", orderListData1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void querySoldItemAudtingList() {
        String urlLogin = Constants.FW_URL;
        // Shows the dialog only if it is not already up and the activity is not finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySoldItemAudtingList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // Each optional filter is added only when non-empty, so the server receives just the ones
        // the caller supplied.
        if (!TextUtils.isEmpty(color)) {
            params.addBodyParameter("color", color);
        }
        if (!TextUtils.isEmpty(goodsId)) {
            params.addBodyParameter("goodsId", goodsId);
        }
        if (!TextUtils.isEmpty(officeId)) {
            params.addBodyParameter("officeId", officeId);
        }
        if (!TextUtils.isEmpty(spec)) {
            params.addBodyParameter("spec", spec);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                RetMessageList<DatamodelListBeans<DraftCoderData>> retBase = null;
                String result = responseInfo.result;
                Gson gson = new Gson();
                // A parse error leaves retBase null: the dialog is dismissed, the trace printed,
                // and nothing else changes on screen.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<DraftCoderData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 passes the server's info text to ToastUtil.showToast. Status 2
                    // passes a log-in-again notice to ShowMsg. Any other status counts as success
                    // and hands the message payload to getSuccessOk.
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
                    } else {
                        getSuccessOk(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }
            @Override
            public void onCancelled() {
                super.onCancelled();
            }
            // On a network or HTTP failure, shows a generic failure toast and closes the dialog;
            // the list keeps whatever it showed before.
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

    private void getSuccessOk(DatamodelListBeans<DraftCoderData> data) {
        // Only a non-empty list replaces the rows and hides the empty-stock label. A null or empty
        // list shows the label and leaves any existing rows in place.
        if (data.getData() != null && data.getData().size() > 0) {
            mNoKc.setVisibility(View.GONE);
            mDraftCoderDatas.clear();
            mDraftCoderDatas.addAll(data.getData());
            if (mDraftCoderAdapter != null) {
                mDraftCoderAdapter.refreshData(mDraftCoderDatas);
            }
        } else {
            mNoKc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
