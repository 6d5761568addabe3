/*
 * Shows a list fetched from the server with the color-list typeclass, together with a status
 * spinner and an add button that opens AddPositionPowerActivity. onCreate injects the views, wires
 * back and add, builds the spinner and posts the request. The callback parses the JSON into
 * ColorData entries and, on a success status, getSuccessOk adds them to datas and binds an adapter
 * that shows each label. The spinner only logs the chosen name and does not filter the list.
 */
package com.wb.mdy.activity.menu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.activity.AddPositionPowerActivity;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PositionPowerActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.code_list)
    ListView mCodeList;
    @InjectView(R.id.auto_list)
    ListView mAutoList;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mRl;
    @InjectView(R.id.add)
    LinearLayout mAdd;

    /**
     * Null until the first successful response. The item-click listener reads rows back through
     * it.
     */
    private MyAdapter mAdapter;
    private LoadingDialog mDialog;
    private List<GoodsUnit> mGoodsUnits;
    private TestArrayAdapter mTestArrayAdapter;
    private boolean flag = false;
    /**
     * Backing list handed to the adapter and filled by getSuccessOk.
     */
    private List<ColorData> datas = new ArrayList<ColorData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_power);
        // Injection must come after setContentView and before any listener is set, because mBack
        // and mAdd are null until then.
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mBack.setText("职务权限");
        mAdd.setOnClickListener(this);
        mDialog = new LoadingDialog(this);
        // No initial selection is set here, so the spinner starts on its first entry.
        initSpinner();
        initLoadingData();
    }

    private void initSpinner() {
        mGoodsUnits = new ArrayList<GoodsUnit>();
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));

        mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mTestArrayAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only logs the chosen name. Indexing mGoodsUnits by position works because the same
            // list backs the spinner adapter.
            System.out.println("选中了:" + mGoodsUnits.get(position).getName());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private void initLoadingData() {
        // Missing preference keys fall back to the string "default", which is sent unchanged.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String urlLogin = Constants.FW_URL;
        // Skips showing the dialog when it is already up or the activity is finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryColorList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                com.google.gson.Gson gson = new com.google.gson.Gson();
                RetMessageList<DatamodelListBeans<ColorData>> retBase = null;
                try {
                    // The TypeToken keeps the nested ColorData type for Gson. On a parse error
                    // retBase stays null, the catch closes the dialog, and nothing else runs.
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<DatamodelListBeans<ColorData>>>() {
                            }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Status 0 toasts the server's info, 2 shows the re-login message, and 40015
                // passes the info to backSApp. Any other status counts as success and binds the
                // returned list.
                if (null != retBase) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage().getData());
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A transport failure shows a generic toast and closes the dialog, and the list is
                // left as it was.
                arg0.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        };
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, callBack);
    }

    private void getSuccessOk(List<ColorData> data) {
        // The response is added to datas before the adapter is built over that same list.
        datas.addAll(data);
        mAdapter = new MyAdapter<ColorData>(this, datas) {
            @Override
            public String getContent(ColorData corlorData) {
                return corlorData.getLabel();
            }

            @Override
            protected void setTitleView(TextView titleTv, ColorData corlorData) {
                // Delete flag "1" greys the title.
                if ("1".equals(corlorData.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    // Any other flag, including "0" or null, keeps the dark text.
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void mIvEditOnClickListenner(int position) {
            }
        };
        mAdapter.refreshData(datas);
        mCodeList.setAdapter(mAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Rows are read back through the adapter and cast to ColorData, and the label is
                // shown in a toast.
                ColorData corlorData = (ColorData) mAdapter.getItem(pos);
                ToastUtil.showToast(corlorData.getLabel());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to tc_back(1). Super is never called, so every key returns false and
        // bypasses the default onKeyDown handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // The add row starts AddPositionPowerActivity with no extras, and this screen stays
            // beneath it.
            case R.id.add:
                Intent intent = new Intent(this,AddPositionPowerActivity.class);
                startActivity(intent);
                break;
        }
    }
}
