/*
 * Shows one receipt of type PurchaseIn that was chosen earlier, lets the user open it for viewing,
 * or pick another and pass that pick back to the caller. onCreate reads the session values from
 * shared preferences and the billId, dealingsUnitsId and onlySee extras, builds the list adapter
 * and, when billId is present, sends an OrderPostData query serialized with Gson through
 * initLodingOrderData. The response is parsed and handed to getPurchaseSuccessOk, which refills
 * orderListDatas and the adapter. The change button starts OrderActivity for a result with request
 * code 1, and onActivityResult returns the picked OrderListData as this activity's own result and
 * finishes.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.wb.mdy.adapter.OrderItemAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostData;
import com.wb.mdy.model.PayMentItemsBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderHasSelectedActivity extends BaseActionBarActivity {
    private String token;

    private String userId;
    private LoadingDialog mDialog;
    private String sysToken;
    private String companyCode;
    private String billId;
    private String dealingsUnitsId;
    private PayMentItemsBean mMentItemsBean = new PayMentItemsBean();
    TextView mBack;
    ListView mResultListView;
    TextView mChangeOrder;
    private OrderPostData orderPostData;
    private OrderListData orderPostDataCallBack;
    private OrderItemAdapter orderItemAdapter;
    /**
     * When true, only viewing is allowed and the change button is hidden; it is false when the
     * extra is missing.
     */
    private boolean onlySee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_has_selected_activity);
        // Must come after setContentView, because injection looks the ids up in the inflated
        // layout; mBack, mResultListView and mChangeOrder are null until it runs.
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        // Each session value falls back to the literal "default" when the preference is missing,
        // and that literal is then sent as the request parameter.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        mBack.setText("已经选择");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderHasSelectedActivity.this.finish();
            }
        });
        //传递进来的采购单ID
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras at all billId stays null and no query is sent; with extras but no billId
        // key it becomes "", which still passes the null check below and is sent as the id.
        if (bundle != null) {
            billId = bundle.getString("billId", "");
            dealingsUnitsId = bundle.getString("dealingsUnitsId", "");
            onlySee = bundle.getBoolean("onlySee", false);
        }

        if (onlySee) {
            mChangeOrder.setVisibility(View.GONE);
        }

        // Row actions: the delete action has no label and its click handler is empty, while the
        // print action is labelled "查看" and opens the row read-only.
        orderItemAdapter = new OrderItemAdapter(this) {

            @Override
            protected String setDelText(int position) {
                return null;
            }

            @Override
            protected String setPrintText(int position) {
                return "查看";
            }

            @Override
            public void mButtonDelOnClickListenner(int position) {

            }

            @Override
            public void mButtonPrintOnClickListenner(int position) {
                //查看
                OrderListData orderListData = OrderHasSelectedActivity.this.orderItemAdapter.getItem(position);
                Intent intent = new Intent(OrderHasSelectedActivity.this, PurchaseOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "查看进货单");
                bundle.putSerializable("orderListData", orderListData);
                intent.putExtras(bundle);

                OrderHasSelectedActivity.this.startActivity(intent);
            }
        };
        orderItemAdapter.setItsGone(true);
        if (billId != null) {
            orderPostData = new OrderPostData();
            // Gson leaves null fields out of its output by default, so the query JSON filters only
            // by receipt type and id.
            orderPostData.setCreateId(null);
            orderPostData.setReceiptType("PurchaseIn");
            //查询条件只指定单据的ID
            orderPostData.setId(billId);

            Gson gson = new Gson();
            String value = gson.toJson(orderPostData);
            initLodingOrderData(value);
        }
        // The adapter is attached whether or not a query was sent, so without a billId the list
        // shows only what the adapter starts with.
        mResultListView.setAdapter(orderItemAdapter);
        mChangeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderHasSelectedActivity.this, OrderActivity.class);
                // dealingsUnitsId is forwarded only when not null; an empty string from the extras
                // is still passed on.
                if (dealingsUnitsId != null) {
                    intent.putExtra("dealingsUnitsId", dealingsUnitsId);
                }
                intent.putExtra("tag", "进货单");
                intent.putExtra("isPay", "关联进货单");
                // Request code 1 is the value onActivityResult checks to recognise the returned
                // pick.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Reused across responses: each call to getPurchaseSuccessOk clears it first, so rows never
     * build up from earlier queries.
     */
    private List<OrderListData> orderListDatas = new ArrayList<>();

    private void initLodingOrderData(String value) {
        String urlLogin = Constants.FW_URL;
        //显示
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryReceiptList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (value != null) {
            params.addBodyParameter("postDate", value);
        }
        // Page 1 with one line per page, since the query names a single receipt id and at most one
        // row is expected.
        params.addBodyParameter("page", 1 + "");
        params.addBodyParameter("lines", 1 + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                // If parsing throws, retBase stays null: the catch dismisses the dialog and
                // nothing else happens, with no toast or list change.
                RetMessageList<DatamodelListBeans<OrderListData>> retBase = null;
                try {
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<DatamodelListBeans<OrderListData>>>() {
                            }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Status 0 shows the server's info as a toast, 2 shows the re-login message,
                    // 40015 passes info to backSApp, and any other status is treated as success
                    // and its message loaded into the list.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {//账号重复登录
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getPurchaseSuccessOk(retBase.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the dialog is dismissed and a generic toast is shown; the
                // list keeps whatever it showed before.
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    //采购单获取成功
    private void getPurchaseSuccessOk(DatamodelListBeans<OrderListData> messageListBeans) {
        //清除之前的数据
        orderListDatas.clear();
        // When the data is missing or empty the "查无此单据" message is shown, and the adapter is still
        // refreshed with the now empty list, so earlier rows disappear.
        if (messageListBeans != null
                && messageListBeans.getData() != null
                && messageListBeans.getData().size() > 0) {
            orderListDatas.addAll(messageListBeans.getData());
        } else {
            ShowMsg("查无此单据");
        }

        if (orderItemAdapter != null) {
            orderItemAdapter.refreshData(orderListDatas);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick from request 1 with RESULT_OK is handled; a cancelled pick or a null intent
        // leaves this activity open and unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {//选择的订单数据
            if (data != null) {
                orderPostDataCallBack = (OrderListData) data.getSerializableExtra("orderListData");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The pick is repackaged under the same "orderListData" key, so this activity's
                // caller reads it just as this activity read it from OrderActivity.
                bundle.putSerializable("orderListData", orderPostDataCallBack);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is closed when the activity stops so it does not stay up while the activity
        // is hidden; a response that arrives later dismisses it again, guarded only by the null
        // check.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
