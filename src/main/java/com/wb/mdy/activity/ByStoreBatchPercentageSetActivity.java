/*
 * Shows the per-store commission settings of one goods item and returns the edited list to the
 * caller. onCreate reads goodsId and goodsName from the intent, and initLoadingData then posts a
 * queryGoodsPriceSetList_v2 request. When the reply has a normal status, getSuccessOk copies the
 * entries into mPercentStoreDatas and binds them to the list. Tapping a row opens
 * ByStoreBatchPercentageSetBActivity under request code 1, and onActivityResult puts the edited
 * entry back at its position. The save button returns the whole list as a Serializable extra and
 * finishes.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.wb.mdy.R;
import com.wb.mdy.adapter.PercentByStoreAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.PercentStoreData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ByStoreBatchPercentageSetActivity extends BaseActionBarActivity implements View.OnClickListener {

    private PercentByStoreAdapter mPercentByStoreAdapter;
    /**
     * Set to true once loaded data is shown, and set to false after a failed request, a parse
     * error or a status-0 reply.
     */
    private boolean flag = false;
    private LoadingDialog mDialog;
    private String goodsId;
    private String goodsName;
    /**
     * Holds the entry last sent to the edit screen or last returned from it.
     */
    private PercentStoreData mPercentStoreData;
    /**
     * The same list instance is refilled on each load and serialized on save, so row edits applied
     * in onActivityResult are what the caller receives.
     */
    private List<PercentStoreData> mPercentStoreDatas = new ArrayList<>();

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.et_search_keywords)
    EditText mEtGoodsName;       // 商品搜索
    @InjectView(R.id.delete)
    ImageView mDelete;       // 清空输入框
    @InjectView(R.id.code_list)
    ListView mCodeList;        // 门店提成列表
    @InjectView(R.id.tv_save)
    TextView mTvSave;      //保存


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_store_batch_percentage_set);
        ButterKnife.inject(this);
        mTvSave.setText("完成");
        mDialog=new LoadingDialog(this);
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, both values stay null. String concatenation then puts the text null in
        // the title, and a null goodsId is added to the request.
        if (bundle != null) {
            goodsId = bundle.getString("goodsId");
            goodsName = bundle.getString("goodsName");
        }
        mBack.setText("分门店设置提成:" + goodsName);

        initLoadingData(goodsId);

    }

    private void initLoadingData(String goodsId) {
        // Each credential falls back to "default" when it is not stored in preferences.
        final String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        final String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        final String systoken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        String urlLogin = Constants.FW_URL;

        // The dialog is shown only if it is not already up and the activity is not finishing, so
        // it is never shown twice or on a closing window.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoodsPriceSetList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", systoken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("goodsId", goodsId);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<PercentStoreData>> retBase = null;
                // A parse failure leaves retBase null, which skips every status branch below, so
                // the dialog has to be dismissed here.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<PercentStoreData>>>() {
                    }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    //采用别的设备登陆拦截
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {//tokenovertime
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {//userovertime
                        backSApp(retBase.getInfo());
                    } else {
                        // Any status other than 0, 2 or 40015 is treated as success.
                        getSuccessOk(retBase.getMessage().getData());
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Each load replaces the list's contents and installs a new adapter and click listener on the
     * list.
     */
    private void getSuccessOk(List<PercentStoreData> data) {
        mPercentStoreDatas.clear();
        mPercentStoreDatas.addAll(data);
        mPercentByStoreAdapter = new PercentByStoreAdapter(this);
        mPercentByStoreAdapter.refreshData(mPercentStoreDatas);
        mCodeList.setAdapter(mPercentByStoreAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ByStoreBatchPercentageSetActivity.this, ByStoreBatchPercentageSetBActivity.class);
                Bundle bundle=new Bundle();
                mPercentStoreData = mPercentByStoreAdapter.getItem(position);
                bundle.putSerializable("percentStoreData",mPercentStoreData);
                // The position travels to the edit screen and back, so the result can replace this
                // exact row.
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                // Request code 1 must match the check in onActivityResult, or the edited entry is
                // ignored.
                startActivityForResult(intent, 1);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                savaSetting();
                break;
        }

    }

    /**
     * ArrayList is Serializable, and each PercentStoreData entry is also put as a Serializable
     * elsewhere, so the whole list can go into the bundle under the key mPercentStoreDatas.
     */
    private void savaSetting() {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("mPercentStoreDatas", (Serializable) mPercentStoreDatas);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog on every stop, including the status 2 and 40015 paths that leave it
        // showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and a non-null data intent are required, so backing out of the edit
        // screen changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mPercentStoreData = (PercentStoreData) data.getSerializableExtra("percentStoreData");
            // A missing position extra defaults to 0.
            int position=data.getIntExtra("position",0);

            // Removing and then inserting at the same index keeps the list's size and order. For
            // example, with three rows and position 1, only the middle row is replaced.
            mPercentStoreDatas.remove(position);
            mPercentStoreDatas.add(position, mPercentStoreData);
            mPercentByStoreAdapter.refreshData(mPercentStoreDatas);

        }
    }
}
