/*
 * Offers follow-up actions after a retail bill has been paid: printing the bill, and opening the
 * bill for the remaining steps. onCreate reads the pay result, bill id and broken-screen insurance
 * flag from the extras. It shows the print button only when the pay result asks for it and turns
 * the view-bill button's text into a short to-do list. onClick hands the stored billId to
 * PrintActivity or RetailBillNewActivity.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.PayResultData;

import java.text.DecimalFormat;

/**
 * 零售单收款后的后续操作：打印、顾客扫码领券、上传碎屏险资料
 */
public class MoreOperationsActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Kept from the extras in onCreate so onClick can pass it on to the print and bill screens.
     */
    private String billId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_operations);
        Bundle bundle = getIntent().getExtras();
        // Precondition: the starting intent carries extras with a payResultData entry, since both
        // are used here without a check.
        PayResultData payResultData = (PayResultData) bundle.getSerializable("payResultData");
        billId = bundle.getString("billId");
        boolean hasBrokenRisk = bundle.getBoolean("hasBrokenRisk", false);

        TextView print = (TextView) findViewById(R.id.tv_print);
        TextView seeBill = (TextView) findViewById(R.id.tv_see_bill);
        findViewById(R.id.back).setOnClickListener(this);
        print.setOnClickListener(this);
        seeBill.setOnClickListener(this);
        print.setVisibility("T".equals(payResultData.getGoToPrint()) ? View.VISIBLE : View.GONE);

        // The coupon count arrives as a string and is null when the pay result carries no data
        // object.
        String couponCount = payResultData.getData() == null ? null : payResultData.getData().getCouponCount();
        StringBuilder todo = new StringBuilder();
        // Example: "2.0" passes the > 0 check and the #.## pattern formats it as "2", giving
        // 顾客扫码领券2张. Null, empty or "0" adds nothing.
        if (!TextUtils.isEmpty(couponCount) && Double.parseDouble(couponCount) > 0) {
            todo.append("顾客扫码领券").append(new DecimalFormat("#.##").format(Double.parseDouble(couponCount))).append("张");
        }
        if (hasBrokenRisk) {
            // The separator goes in only when the coupon text is already there, giving
            // 顾客扫码领券2张、上传碎屏险资料 when both apply, or just 上传碎屏险资料 alone.
            todo.append(todo.length() > 0 ? "、" : "").append("上传碎屏险资料");
        }
        // With no coupons and no insurance there is nothing left to do, so the button is hidden
        // instead of keeping its layout text.
        if (todo.length() > 0) {
            seeBill.setText(todo);
        } else {
            seeBill.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_print:
                Intent print = new Intent(this, PrintActivity.class);
                print.putExtra("billTypeName", "零售单");
                print.putExtra("typeclass", "queryCouponSalesDetailsNew_v2");
                print.putExtra("billId", billId);
                startActivity(print);
                break;
            case R.id.tv_see_bill:
                // Only the id is set; RetailBillNewActivity gets an otherwise empty OrderListData
                // plus the tag 查看零售单.
                OrderListData orderListData = new OrderListData();
                orderListData.setId(billId);
                Intent bill = new Intent(this, RetailBillNewActivity.class);
                bill.putExtra("tag", "查看零售单");
                bill.putExtra("orderListData", orderListData);
                startActivity(bill);
                break;
        }
    }
}
