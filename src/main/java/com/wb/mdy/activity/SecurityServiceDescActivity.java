/*
 * Shows the details of a security service sold on a bill item: the service and grade names, the
 * price range, the unit and cost prices, the goods, the IMEI, the customer and a list of items.
 * onCreate reads the title, the goods id and the bill item id from the intent. It then sets up the
 * header, the number format, the adapter and the stored permission object, and posts one query.
 * getSuccessOk renders the result. The cost price row depends on the stored permission, and the
 * return_back image depends on the recoil flag.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.wb.mdy.R;
import com.wb.mdy.adapter.SecurityServiceDescAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.SecurityServiceDescData;
import com.wb.mdy.ui.widget.MyListView;
import com.wb.mdy.util.SPUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SecurityServiceDescActivity extends BaseActionBarActivity {


    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.security_name)
    TextView mSecurityName;
    @InjectView(R.id.level_name)
    TextView mLevelName;
    @InjectView(R.id.price)
    TextView mPrice;
    @InjectView(R.id.goods_name)
    TextView mGoodsName;
    @InjectView(R.id.imei)
    TextView mImei;
    @InjectView(R.id.customer_name)
    TextView mCustomerName;
    @InjectView(R.id.customer_phone)
    TextView mCustomerPhone;
    @InjectView(R.id.my_list_view)
    MyListView mMyListView;
    @InjectView(R.id.return_back)
    ImageView mReturnBack;
    @InjectView(R.id.cost_price)
    TextView mCostPrice;
    @InjectView(R.id.cost_price_lay)
    LinearLayout mCostPriceLay;
    @InjectView(R.id.scrollView)
    ScrollView mScrollView;


    private SecurityServiceDescAdapter mSecurityServiceDescAdapter;
    /**
     * Replaced only when a response carries a non-empty item list; otherwise the adapter is
     * refreshed with the previous contents.
     */
    private List<SecurityServiceDescData.ItemsBean> mItems = new ArrayList<>();
    private String titleName;
    private String goodsId;
    private String billItemId;
    /**
     * The pattern #.## prints at most two decimals and drops trailing zeros, so 12.5 prints as
     * 12.5, 12.0 as 12 and 3.456 as 3.46.
     */
    private DecimalFormat df;
    /**
     * Loaded once in onCreate. If it is null, the cost price row stays hidden.
     */
    private MdyPermission permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_service_desc_activity);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, all three values stay null. The header then falls back to the default
        // text, and null ids go into the query.
        if (bundle != null) {
            titleName = bundle.getString("titleName");
            goodsId = bundle.getString("goodsId");
            billItemId = bundle.getString("billItemId");
        }
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one gives
        // the default header.
        if (!TextUtils.isEmpty(titleName)) {
            mBack.setText(titleName + "详情");
        } else {
            mBack.setText("保障服务详情");
        }
        df = new DecimalFormat("#.##");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSecurityServiceDescAdapter = new SecurityServiceDescAdapter(this);
        mMyListView.setAdapter(mSecurityServiceDescAdapter);
        permission = (MdyPermission) SPUtils.getObject(this, "permission");
        querySoldSecurityDetails_v2();
    }

    private void querySoldSecurityDetails_v2() {
        // Unlike the content detail screen, this request passes true as the second constructor
        // argument.
        HttpNetWorkUtils<SecurityServiceDescData> httpNetWorkUtils = new HttpNetWorkUtils<>(this, true);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass", "querySoldSecurityDetails_v2");
        // Both ids come straight from the intent and are not checked before sending.
        httpNetWorkUtils.setParams("goodsId", goodsId);
        httpNetWorkUtils.setParams("billItemId", billItemId);
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                DatamodelBeans<SecurityServiceDescData> data = new GsonResponsePasare<DatamodelBeans<SecurityServiceDescData>>() {
                }.deal(messageList);
                if (data != null && data.getData() != null) {
                    getSuccessOk(data.getData());
                }
            }

            @Override
            public void onFailure(String info) {
                // Shows the failure info text returned for the request.
                ShowMsg(info);
            }
        });
    }

    /**
     * Runs on each successful response and overwrites every displayed field.
     */
    private void getSuccessOk(SecurityServiceDescData data) {
        mSecurityName.setText(data.getSecurityName());
        // Builds the grade label as name(low~high) followed by the currency suffix. For example,
        // grade A with salesPriceLt 100 and salesPriceGt 500 gives A(100~500元).
        String range = data.getGradeName() + "(" + df.format(data.getSalesPriceLt()) + "~" + df.format(data.getSalesPriceGt()) + "元)";

        // An upper bound of exactly 0 is treated as no upper limit, which gives an open range such
        // as A(100~元).
        if (data.getSalesPriceGt() == 0) {
            range = data.getGradeName() + "(" + df.format(data.getSalesPriceLt()) + "~元)";
        }
        mLevelName.setText(range);

        mPrice.setText(df.format(data.getUnitPrice()) + "元");
        // The cost price row is shown only when getLsd() is non-null and contains "costprice".
        // Otherwise the whole row is removed from layout with GONE.
        if (permission != null && permission.getLsd() != null &&
                permission.getLsd().contains("costprice")) {
            mCostPriceLay.setVisibility(View.VISIBLE);
            mCostPrice.setText(df.format(data.getCostPrice()) + "元");
        } else {
            mCostPriceLay.setVisibility(View.GONE);
        }
        mGoodsName.setText(data.getNameSpec());
        mImei.setText(data.getImei());
        mCustomerName.setText(data.getCustomerName());
        mCustomerPhone.setText(data.getCustomerMobile());
        // A null or empty item list leaves mItems untouched. The refresh below then shows what the
        // last non-empty response held, or nothing before the first such response.
        if (data.getItems() != null && data.getItems().size() > 0) {
            mItems.clear();
            mItems.addAll(data.getItems());
        }
        if (mSecurityServiceDescAdapter != null) {
            mSecurityServiceDescAdapter.refreshData(mItems);
            // Moves the scroll view back to the top once the list has been refreshed.
            mScrollView.smoothScrollTo(0, 0);
        }
        // Only the exact string "T" shows the image; null or any other value hides it.
        if ("T".equals(data.getRecoilFlag())) {
            mReturnBack.setVisibility(View.VISIBLE);
        } else {
            mReturnBack.setVisibility(View.GONE);
        }

    }

}
