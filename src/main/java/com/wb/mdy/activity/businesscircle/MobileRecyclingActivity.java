/*
 * Shows a paged list of phone recycling entries that are fetched from the server. onCreate reads
 * the stored tokens, attaches the adapter, wires pull-to-refresh and load-more to recoverList, and
 * makes the first request. recoverList sends the shared page, size and type state and passes the
 * parsed result to the adapter. EventBus messages can change the type or force a reload from page
 * 0. A date range dialog remembers the last range the user picked.
 */
package com.wb.mdy.activity.businesscircle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jmessage.support.google.gson.reflect.TypeToken;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.gson.Gson;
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
import com.wb.mdy.activity.businesscircle.adapter.MobileRecyclingAdapter;
import com.wb.mdy.activity.businesscircle.model.MobileRecyclingEvent;
import com.wb.mdy.activity.businesscircle.model.MobileRecyclingModel;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.shihao.library.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRecyclingActivity extends BaseActionBarActivity implements DatePickerDialog.OnDateSetListener {

    TextView back;

    XRecyclerView mraRv;

    private MobileRecyclingAdapter mrAdapter;

    private String sysToken, appToken, userId;

    private DatePickerDialog mDatePickerDialog;
    /**
     * Hold the last range from the String onDateSet, as year-month-day strings. chooseData splits
     * them on "-" to reopen the dialog at that range, and an empty string means no range has been
     * picked yet.
     */
    private String data1 = "";
    private String data2 = "";

    /**
     * Request paging state shared by every recoverList call. page counts from 0, and it moves
     * forward only after a response that fills a whole page of size entries.
     */
    private int page = 0;
    private int size = 20;
    /**
     * Category sent with each request, set from the message text of a type 0 MobileRecyclingEvent.
     */
    private String type = "new";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobilerecycling);
        ButterKnife.inject(this);

        // Must be paired with the unregister in onDestroy so the bus drops its reference to this
        // activity.
        EventBus.getDefault().register(this);

        back.setText("二手机回收");

        // Each token falls back to "default" when it has not been stored, and that value is sent
        // as it is.
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        appToken = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");

        mrAdapter = new MobileRecyclingAdapter(this, appToken);
        mraRv.verticalLayoutManager().setAdapter(mrAdapter);
        mraRv.setOnRefreshListener(new XRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again at the first page.
                page = 0;
                recoverList();
            }

            @Override
            public void onLoadMore() {
                // The size check in recoverList has already advanced the page after a full one.
                recoverList();
            }
        });

        recoverList();
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.mra_date://筛选时间
                chooseData();
                break;
            case R.id.mra_publish://发布回收信息
                startActivity(new Intent(this, PublishPhoneInfoActivity.class));
                break;
        }
    }

    /**
     * Posts the current page, size and type, then hands the parsed list to the adapter. Refresh,
     * load-more, onCreate and bus messages all come through here.
     */
    private void recoverList() {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("X-Token", appToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("size", size + "");
        params.addBodyParameter("type", type);
        http.send(HttpRequest.HttpMethod.POST, Constants.recoverList, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh or load indicator is ended before parsing, so it stops even when the
                // body is not valid JSON.
                mraRv.refreshComlete();
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MobileRecyclingModel>>() {
                        }.getType();
                        List<MobileRecyclingModel> list = gson.fromJson(jsonObject.getString("data"), type);
                        // 19 is one less than size, so only a full page of 20 entries moves page
                        // on. A shorter page means the next load-more asks for the same page
                        // again.
                        if (list.size() > 19) {
                            page++;
                        }
                        // The adapter gets just this response's list, whether the call came from a
                        // refresh or from load-more.
                        mrAdapter.setMrmList(list);
                    } else {
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showToast("服务器异常！");
                error.printStackTrace();
                mraRv.refreshComlete();
            }
        });
    }


    private void chooseData() {
        final Calendar now = Calendar.getInstance();
        // Each date part is parsed from the stored strings, and the month has 1 subtracted because
        // Calendar months start at 0. Example: a month part of 3 becomes index 2. With no stored
        // range, the start is the first of the current month and the end is today.
        mDatePickerDialog = DatePickerDialog.newInstance(this, this, TextUtils.isEmpty(
                data1) ? now.get(Calendar.YEAR) : Integer.parseInt(data1.split("-")[0]),
                TextUtils.isEmpty(data1) ? now.get(Calendar.MONTH) : Integer.parseInt(
                        data1.split("-")[1]) - 1,
                TextUtils.isEmpty(data1) ? 1 : Integer.parseInt(data1.split("-")[2]),
                TextUtils.isEmpty(data2) ? now.get(Calendar.YEAR) : Integer.parseInt(
                        data2.split("-")[0]),
                TextUtils.isEmpty(data2) ? now.get(Calendar.MONTH) : Integer.parseInt(
                        data2.split("-")[1]) - 1,
                TextUtils.isEmpty(data2) ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(
                        data2.split("-")[2]));
        mDatePickerDialog.setAutoHighlight(false);
        // Days after today cannot be picked, and the years offered run from 2016 to the current
        // year.
        mDatePickerDialog.setMaxDate(now);
        mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
        mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
        mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd,
                          int dayEnd) {

    }

    /**
     * Keeps the chosen range so the next chooseData call opens on it. No request is made here.
     */
    @Override
    public void onDateSet(DatePickerDialog view, String data1, String data2) {
        this.data1 = data1;
        this.data2 = data2;
    }

    @Subscribe
    public void onMessages(MobileRecyclingEvent message) {
        // Type 0 swaps in a new category from the message text. Type 1 only reloads. Both reset to
        // page 0 first, and any other type is ignored.
        if (message.getType() == 0) {
            type = message.getMessage();
            page = 0;
            recoverList();
        } else if (message.getType() == 1) {
            page = 0;
            recoverList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
