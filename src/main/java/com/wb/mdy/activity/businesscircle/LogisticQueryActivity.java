/*
 * Reads the tracking number from the "nu" extra, shows it, and posts it with the stored token and
 * user id to the route endpoint. The reply's data list is reversed, its first entry is flagged as
 * current, and the list goes to the list adapter. A false success flag shows the server's msg,
 * while unparsable JSON and network failures each show a fixed toast.
 */
package com.wb.mdy.activity.businesscircle;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.adapter.ExpressListAdapter;
import com.wb.mdy.model.ExpressInfoList;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流查询: the route of a recycling shipment, found by its tracking number ("nu"), newest step first.
 */
public class LogisticQueryActivity extends BaseActionBarActivity {

    private ExpressListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_query);
        // The back TextView doubles as the screen title and the close button.
        TextView back = (TextView) findViewById(R.id.back);
        back.setText("物流查询");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String nu = getIntent().getStringExtra("nu");
        ((TextView) findViewById(R.id.logistic_nu)).setText("快递单号 " + nu);
        mAdapter = new ExpressListAdapter(this);
        ((ListView) findViewById(R.id.logistic_list)).setAdapter(mAdapter);
        sfRouts(nu);
    }

    private void sfRouts(String nu) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // Token and user id come from shared preferences, falling back to the literal "default"
        // when absent.
        params.addBodyParameter("X-Token", MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default"));
        params.addBodyParameter("userId", MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default"));
        params.addBodyParameter("nu", nu);
        http.send(HttpRequest.HttpMethod.POST, Constants.sfRouts, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getBoolean("success")) {
                        List<ExpressInfoList> routes = new Gson().fromJson(jsonObject.getString("data"),
                                new TypeToken<List<ExpressInfoList>>() {
                                }.getType());
                        // Reversal turns the server's order around: a reply [A, B, C] becomes [C,
                        // B, A], and C is then marked current.
                        Collections.reverse(routes);
                        // The size check keeps an empty route list from throwing; the adapter then
                        // just receives an empty list.
                        if (routes.size() > 0) {
                            routes.get(0).setCurrent(true);
                        }
                        mAdapter.refreshData(routes);
                    } else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or lacks success, data or msg, because
                    // getBoolean and getString throw rather than return defaults.
                    e.printStackTrace();
                    ToastUtil.showToast("数据异常！");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network or HTTP failures land here instead of onSuccess, so the list stays
                // empty.
                error.printStackTrace();
                ToastUtil.showToast("服务器异常！");
            }
        });
    }
}
