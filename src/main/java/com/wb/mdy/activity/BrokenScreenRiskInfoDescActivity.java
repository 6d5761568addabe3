/*
 * Shows one insured item, read only. onCreate takes the id from the "billId" extra, or from
 * "brokenId" when that is absent, and queryInsureItemInfo_v2 posts it to the server. On success,
 * show fills ten labelled text views from the first returned record.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.BrokenScreenRiskDataBean;
import com.wb.mdy.model.BrokenScreenRiskInfo;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;

/**
 * 承保详情: the insurance details of one insured item, read only. The item comes as "billId" from
 * the bill's insurance list or as "brokenId" from the approval list.
 */
public class BrokenScreenRiskInfoDescActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broken_screen_risk_info_desc);
        TextView back = (TextView) findViewById(R.id.back);
        back.setText("承保详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A non-null "billId" wins even when "brokenId" is also present; if neither extra is set,
        // null is posted as the id.
        String id = getIntent().getStringExtra("billId");
        queryInsureItemInfo_v2(id != null ? id : getIntent().getStringExtra("brokenId"));
    }

    private void queryInsureItemInfo_v2(String id) {
        HttpNetWorkUtils<BrokenScreenRiskInfo> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "queryInsureItemInfo_v2");
        workUtils.setParams("id", id);
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                BrokenScreenRiskInfo info = new GsonResponsePasare<BrokenScreenRiskInfo>() {
                }.deal(result);
                // A null parse result or an empty data list leaves the layout as inflated, with no
                // message; only the first record is ever shown.
                if (info != null && info.getData() != null && info.getData().size() > 0) {
                    show(info.getData().get(0));
                }
            }

            @Override
            public void onFailure(String info) {
                // A failed query shows a message but keeps the screen open, unlike the edit
                // screen, which closes on failure.
                ShowMsg(info);
            }
        });
    }

    private void show(BrokenScreenRiskDataBean item) {
        setText(R.id.desc_policy_code, "保单号：", item.getPolicyCode());
        setText(R.id.desc_company, "投保公司：", item.getCompanyName());
        setText(R.id.desc_insurance, "投保名称：", item.getInsuranceName());
        setText(R.id.desc_customer, "客户姓名：", item.getCustomerName());
        setText(R.id.desc_customer_phone, "客户电话：", item.getCustomerPhone());
        // Color is optional: a null color gives the model name followed by a trailing space.
        setText(R.id.desc_goods, "手机：", item.getNameSpec() + " " + (item.getColor() == null ? "" : item.getColor()));
        setText(R.id.desc_imei, "串码：", item.getImei());
        setText(R.id.desc_id_number, "身份证号：", item.getIdNumber());
        setText(R.id.desc_address, "地址：", item.getAddress());
        setText(R.id.desc_remarks, "备注：", item.getRemarks());
    }

    /**
     * A null value shows the label alone, e.g. a null remark becomes "备注：" rather than "备注：null".
     */
    private void setText(int id, String label, String value) {
        ((TextView) findViewById(id)).setText(label + (value == null ? "" : value));
    }
}
