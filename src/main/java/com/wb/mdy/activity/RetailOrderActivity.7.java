package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.util.CustomerDialog;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.util.ArrayList;
import java.util.List;

public class RetailOrderActivity extends BaseActionBarActivity {

    private OrderListData orderListData;
    private String mTag;
    private String isAudting;
    private String queryOfficeId;
    private boolean goToPay;

    private void submitAndPrint() {
        String message = "确定提交并打印？";
        new CustomerDialog(this, message) {
            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String etText) {
                // Submits with the "auditing" status; the two flags are passed positionally to
                // saveData.
                saveData("auditing", false, true);
                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String etText) {
                dialog.dismiss();
            }
        };
    }

    private void goToPay(String id, String billCode) {
        Intent payIntent = new Intent(RetailOrderActivity.this,
                PayActivity.class);
        Bundle payBundle = new Bundle();
        // Tags other than the retail exchange and wholesale ones leave typeclass and mg unset.
        if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            payBundle.putString("typeclass", "querySalesReplaceDetails_v2");
            payBundle.putString("mg", "查看零售换货");
        } else if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            payBundle.putString("mg", "查看批发单");
            payBundle.putString("typeclass", "querySalesDetails_v2");
            if("T".equals(isAudting))
                payBundle.putString("isAudting","T");
        }
        payBundle.putString("id", id);
        payBundle.putString("billCode", billCode);
        payBundle.putString("officeId", queryOfficeId);
        // Status falls back to "new" both when there is no order data and when its status is null,
        // so the bundle always carries a status; backFlag is added only when present.
        if (null != orderListData) {
            if(orderListData.getBackFlag()!=null){
                payBundle.putString("backFlag", orderListData.getBackFlag());
            }
            if(orderListData.getStatus()!=null){
                payBundle.putString("status", orderListData.getStatus());
            }else{
                payBundle.putString("status", "new");
            }
        }else{
            payBundle.putString("status", "new");
        }
        payIntent.putExtras(payBundle);
        startActivity(payIntent);
    }

    private List<ItemsBean> itemsTemp2 = new ArrayList<ItemsBean>();

    private String getAllImeiList(){
        StringBuilder codes = new StringBuilder();
        boolean isAdd = false;
        for (ItemsBean items : itemsTemp2) {

            // A comma is written before every item except the first; an item whose codes come out
            // empty still gets its separator, so ",," can appear.
            if (isAdd) {
                codes.append(",");
            } else {
                isAdd = true;
            }
            // When an item has assist IMEIs, each entry adds its main IMEI (empty if null) plus
            // any non-empty assist codes; e.g. two entries A with assist B, and C, give "A,B,C".
            if (items.getImeiAssistItems() != null && "T".equals(items.getIsImeiAssist())) {// 加上副imei
                for (int i = 0; i < items.getImeiAssistItems().size(); i++) {
                    codes.append((((ImeiAssistItems) items.getImeiAssistItems().get(i)).getImei()!=null)?((ImeiAssistItems) items.getImeiAssistItems().get(i)).getImei() : "");
                    if(!TextUtils.isEmpty(((ImeiAssistItems) items.getImeiAssistItems().get(i)).getImeiAssist())){
                        codes.append(",");
                        codes.append(((ImeiAssistItems) items.getImeiAssistItems().get(i)).getImeiAssist());
                    }
                    if(!TextUtils.isEmpty(((ImeiAssistItems) items.getImeiAssistItems().get(i)).getImeiAssist2())){
                        codes.append(",");
                        codes.append(((ImeiAssistItems) items.getImeiAssistItems().get(i)).getImeiAssist2());
                    }
                    // Commas go only between entries, so no trailing comma is added after the last
                    // one.
                    if(i!=items.getImeiAssistItems().size()-1){
                        codes.append(",");
                    }
                }
            } else {// 串码
                // Items without assist IMEIs contribute their imeiCodes string as is; a null value
                // is appended as the text "null".
                codes.append(items.getImeiCodes());
            }
        }
        return codes.toString();
    }

    List<String> imeis = null;
    private String getImeisString(){
        StringBuilder codes = new StringBuilder();
        boolean isAdd = false;
        // Throws NullPointerException if imeis is still null; an empty list gives an empty string.
        for (String imei : imeis) {
            if (isAdd) {
                codes.append(",");
            } else {
                isAdd = true;
            }
            codes.append(imei);
        }
        return codes.toString();
    }
}
