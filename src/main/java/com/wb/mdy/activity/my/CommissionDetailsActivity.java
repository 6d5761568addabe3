/*
 * Shows the user's commission entries for one month. onCreate reads two tokens from shared
 * preferences, sets YY/MM to the current month and calls findMyRecoverCharge, which clears the
 * list and sends a GET for that month; on success it shows the total and inflates one row per
 * item. Tapping the date opens a year-month picker whose choice updates YY/MM and reloads, and the
 * back control finishes the activity. YY and MM are the state shared by the picker, the label and
 * the request, and MM is kept 1-based.
 */
package com.wb.mdy.activity.my;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.ui.widget.dialog.YearMonthDatePickerDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomDatePicker;
import com.wb.mdy.util.ToastUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionDetailsActivity extends BaseActionBarActivity {


    /**我的- 佣金明细*/

    LinearLayout amcd_layout;
    TextView amcd_date;
    TextView amcd_totalCharge;
    private CustomDatePicker datePicker;
    private String sysToken;
    private String appToken;

    /**
     * Selected year and 1-based month; both the label and the request query are built from them.
     */
    private int YY;
    private int MM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commissiondetails);
        // Must run after setContentView so the injected views exist, and before amcd_date is used
        // below.
        ButterKnife.inject(this);
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        appToken = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");

        Calendar CD = Calendar.getInstance();
        YY = CD.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 makes MM 1-based; January gives MM = 1 and a
        // label ending in 1月.
        MM = CD.get(Calendar.MONTH) + 1;
        amcd_date.setText(YY + "年" + MM + "月");

        findMyRecoverCharge();
    }

    private void findMyRecoverCharge() {
        // Rows from the previous month are removed before the request is sent, so the list stays
        // empty until the response arrives.
        amcd_layout.removeAllViews();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addHeader("X-Token", appToken);
        params.addBodyParameter("X-Token", appToken);
        // The month is sent as year-month without zero padding, so an MM of 3 ends the query in
        // "-3". Only the X-Token header and body parameter carry appToken; sysToken is not sent.
        http.send(HttpRequest.HttpMethod.GET, Constants.findMyRecoverCharge + "?month=" + YY + "-" + MM, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When success is false, only the server's msg is shown; the total keeps its
                    // old text and the list stays cleared.
                    if (jsonObject.getBoolean("success")) {
                        amcd_totalCharge.setText(jsonObject.getJSONObject("data").getString("totalCharge"));

                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("items");
                        LayoutInflater layoutInflater = LayoutInflater.from(CommissionDetailsActivity.this);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            View view = layoutInflater.inflate(R.layout.activity_my_commissiondetails_item, null, false);
                            TextView cda_date = (TextView) view.findViewById(R.id.cda_date);
                            String createDate = jo.getString("createDate");
                            // For createDate laid out as yyyy-MM-dd HH:mm:ss, characters 5 to 9
                            // give MM-dd here and index 11 onward gives HH:mm:ss below; the time
                            // is set only when the string is longer than 12 characters.
                            cda_date.setText(createDate.substring(5, 10));
                            TextView cda_time = (TextView) view.findViewById(R.id.cda_time);
                            if(createDate.length() > 12){
                                cda_time.setText(createDate.substring(11));
                            }
                            TextView cda_title = (TextView) view.findViewById(R.id.cda_title);
                            cda_title.setText(jo.getString("title"));
                            TextView cda_price = (TextView) view.findViewById(R.id.cda_price);
                            String orderPrice = jo.getString("orderPrice");
                            if(orderPrice == null) orderPrice = "0";
                            cda_price.setText("回收金额：" + orderPrice);
                            TextView cda_charge = (TextView) view.findViewById(R.id.cda_charge);
                            cda_charge.setText(jo.getString("charge"));
                            amcd_layout.addView(view);
                        }
                    } else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("数据异常！");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToast("服务器异常！");
                error.printStackTrace();
            }
        });

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.amcd_date:
                // The picker opens on YY and MM - 1 because it takes a 0-based month; the chosen
                // day is ignored.
                new YearMonthDatePickerDialog(CommissionDetailsActivity.this, 3, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        YY = year;
                        // onDateSet delivers a 0-based month, which is converted back to the
                        // 1-based MM before relabelling and reloading.
                        MM = month + 1;
                        amcd_date.setText(YY + "年" + MM + "月");
                        findMyRecoverCharge();
                    }
                }, YY, MM - 1, 1).show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
