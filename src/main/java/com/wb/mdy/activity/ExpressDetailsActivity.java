/*
 * Shows the tracking details of the shipment tied to one bill. onCreate binds the views, reads the
 * bill id from the launching intent, attaches an empty list adapter and then requests the route
 * from the server. On success the reply is parsed and its data handed to getDataSuccessOk, which
 * fills the header texts and the route list. On failure the error is shown and the screen closes.
 * The adapter must exist before the request starts, because the display step refreshes it.
 */
package com.wb.mdy.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.adapter.ExpressListAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.ExpressInfoData;
import com.wb.mdy.model.ExpressInfoList;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 快递详情
 */

public class ExpressDetailsActivity extends BaseActionBarActivity {
    TextView mBack;
    TextView mExpressName;
    TextView mTvStatus;
    TextView mExpressId;
    TextView mAddress;
    ListView mListView;
    /**
     * Route entries shown by the adapter; the list is cleared and refilled on each successful
     * load, so entries do not accumulate across loads.
     */
    private List<ExpressInfoList> mExpressInfos = new ArrayList<>();
    private String mBillId; //单据id
    private ExpressListAdapter mExpressListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_details_activity);
        ButterKnife.inject(this);
        // The launching intent must carry an extras bundle. If "id" is missing from it, the bill
        // id becomes an empty string, which is still sent to the server.
        mBillId = getIntent().getExtras().getString("id", "");
        mExpressListAdapter = new ExpressListAdapter(ExpressDetailsActivity.this);
        mListView.setAdapter(mExpressListAdapter);
        queryExpress_routing_v2();
    }

    private void queryExpress_routing_v2() {
        HttpNetWorkUtils<DatamodelListBeans<ExpressInfoList>> mHttpNetWorkUtils = new HttpNetWorkUtils<>(this,true);
        mHttpNetWorkUtils.initParams();
        mHttpNetWorkUtils.setParams("typeclass", "queryExpress_routing_v2");
        mHttpNetWorkUtils.setParams("id", mBillId);
        mHttpNetWorkUtils.post(mHttpNetWorkUtils.getParams(), new RequestListener() {

            @Override
            public void onSuccess(String t) {
                // The empty braces make an anonymous subclass, so the full generic type is kept in
                // its class metadata and can be read at runtime despite erasure. A null parse
                // result leaves the screen unchanged.
                DatamodelBeans<ExpressInfoData> dataBean = new GsonResponsePasare<DatamodelBeans<ExpressInfoData>>() {
                }.deal(t);
                if (dataBean != null) {
                    getDataSuccessOk(dataBean.getData());
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast(error);
                finish();
            }
        });
    }

    /**
     * 展示快递数据
     */
    private void getDataSuccessOk(ExpressInfoData dataBean) {
        if (null != dataBean) {
            mExpressInfos.clear();
            mBack.setText(dataBean.getExpressStatus());
            mExpressName.setText(TextUtils.isEmpty(dataBean.getExpressName()) ? "" : dataBean.getExpressName());
            mTvStatus.setText(TextUtils.isEmpty(dataBean.getExpressStatus()) ? "" : dataBean.getExpressStatus());
            mExpressId.setText("快递单号 " + (TextUtils.isEmpty(dataBean.getExpressCode()) ? "" : dataBean.getExpressCode()));
            mAddress.setText("[收货地址] " + dataBean.getReceiptAddress());
            // Reversing puts the last entry of the server list first, and that entry is marked
            // current: [A, B, C] becomes [C, B, A] with C flagged. A null or empty list skips this
            // block, so get(0) is reached only when an element exists.
            if (dataBean.getLstOrderQueryVo() != null && dataBean.getLstOrderQueryVo().size() > 0) {
                mExpressInfos.addAll(dataBean.getLstOrderQueryVo());
                Collections.reverse(mExpressInfos);
                mExpressInfos.get(0).setCurrent(true);
            }
            if (mExpressListAdapter != null) {
                mExpressListAdapter.refreshData(mExpressInfos);
            }
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.express_id:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text as displayed, so the 快递单号 prefix added during display is
                // included in the clipboard.
                cmb.setText(mExpressId.getText().toString());
                ToastUtil.showToast("已拷贝快递单号");
                break;
        }
    }
}
