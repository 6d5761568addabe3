/*
 * Loads one screen-break claim and renders it. onCreate reads the claim id from the "id" extra,
 * wires the back label and the express row, then calls queryClaimsDetails_v2. That method posts
 * the id with the "billType" extra and hands the parsed payload to show, which fills fixed labels
 * and builds one text line per address entry. mId is the only shared state: the request reads it,
 * and the express row forwards it to ExpressDetailsActivity.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.ScreenBreakingRiskRepairData;
import com.wb.mdy.model.lstInsuranceClaimsBean;

/**
 * 理赔详情: a filed screen-break claim ("id") with its fault, remarks and the repair point, return
 * and sender addresses; opens the express route of the claim.
 */
public class RepairDetailsActivity extends BaseActionBarActivity {

    /**
     * Claim id from the launching intent; if the extra is missing it is null, and both the query
     * and the express screen receive null.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_details_activity);
        mId = getIntent().getStringExtra("id");
        TextView back = (TextView) findViewById(R.id.back);
        back.setText("理赔详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.repair_express).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepairDetailsActivity.this, ExpressDetailsActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
            }
        });
        queryClaimsDetails_v2();
    }

    /**
     * Runs once from onCreate, and the screen stays empty until the response arrives. A response
     * that parses to null or carries no data is dropped without a message, while failures go to
     * ShowMsg.
     */
    private void queryClaimsDetails_v2() {
        HttpNetWorkUtils<DatamodelBeans<ScreenBreakingRiskRepairData>> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "queryClaimsDetails_v2");
        workUtils.setParams("id", mId);
        workUtils.setParams("billType", getIntent().getStringExtra("billType"));
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<ScreenBreakingRiskRepairData> dataBean = new GsonResponsePasare<DatamodelBeans<ScreenBreakingRiskRepairData>>() {
                }.deal(result);
                if (dataBean != null && dataBean.getData() != null) {
                    show(dataBean.getData());
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Any bugType other than exactly "in", null included, is shown as an outer-screen break. Null
     * remarks print as an empty string rather than "null".
     */
    private void show(ScreenBreakingRiskRepairData data) {
        ((TextView) findViewById(R.id.repair_policy_code)).setText("保单号：" + data.getPolicyCode());
        ((TextView) findViewById(R.id.repair_goods)).setText("商品：" + data.getNameSpec());
        ((TextView) findViewById(R.id.repair_imei)).setText("串码：" + data.getImei());
        ((TextView) findViewById(R.id.repair_insurance)).setText("投保名称：" + data.getInsuranceName());
        ((TextView) findViewById(R.id.repair_bug_type)).setText("故障原因：" + ("in".equals(data.getBugType()) ? "内屏损坏" : "外屏碎裂"));
        ((TextView) findViewById(R.id.repair_remarks)).setText("备注：" + (data.getRemarks() == null ? "" : data.getRemarks()));
        LinearLayout addresses = (LinearLayout) findViewById(R.id.repair_addresses);
        // Cleared first so the list holds only the entries of this response.
        addresses.removeAllViews();
        if (data.getLstInsuranceClaims() != null) {
            for (lstInsuranceClaimsBean address : data.getLstInsuranceClaims()) {
                TextView line = new TextView(this);
                // Each entry becomes one line with the name, then the phone in small grey type,
                // then the address on a second line, all parsed as HTML by Html.fromHtml.
                line.setText(Html.fromHtml(address.getName() + "  <font color='#808080'><small>" + address.getPhone()
                        + "</small></font><br/>地址：" + address.getAddress()));
                addresses.addView(line);
            }
        }
    }
}
