/*
 * Sets commission rules for a whole goods type in one request. The user picks a type through
 * ChooserGoodsTypeActivity (request code 1), then chooses a mode in the spinner, whose listener
 * records commissionMode and shows only the input rows for that mode. For the per-store mode,
 * ByStoreBatchPercentageSetActivity (request code 2) returns a list that onActivityResult turns
 * into JSON in lstPriceStackStr. Save asks for confirmation, then UploadData checks the inputs for
 * the current mode and POSTs them with the stored login values. A reply status other than 0 or 2
 * clears part of the form through refresh.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.wb.mdy.adapter.ContantArrayAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.PercentStoreData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BatchPercentageSetActivity extends BaseActionBarActivity implements View.OnClickListener {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.et_goods_type)
    EditText mEtGoodsType;
    @InjectView(R.id.et_choose_store)
    EditText mEtChooseStore;
    @InjectView(R.id.ll_store)
    LinearLayout mLlStore;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.et_commissionPercent)
    EditText mEtCommissionPercent;
    @InjectView(R.id.ll_commissionPercent)
    LinearLayout mLlCommissionPercent;
    @InjectView(R.id.et_commissionAmount)
    EditText mEtCommissionAmount;
    @InjectView(R.id.et_commissionAmount2)
    EditText mEtCommissionAmount2;
    @InjectView(R.id.et_commissionAmount3)
    EditText mEtCommissionAmount3;
    @InjectView(R.id.ll_commissionAmount)
    LinearLayout mLlCommissionAmount;
    @InjectView(R.id.et_commissionExtra)
    EditText mEtCommissionExtra;
    @InjectView(R.id.ll_commissionExtra)
    LinearLayout mLlCommissionExtra;
    private ContantArrayAdapter mAdapterb;
    /**
     * Spinner entries in position order 0 to 3; each pairs the code later sent as commissionMode
     * with its label.
     */
    private List<GoodsUnit> mGoodsTcfs;
    /**
     * Id of the type chosen through request 1, sent as the "id" parameter; while it is null the
     * per-store mode refuses to open.
     */
    private String mGoodsId;
    private LoadingDialog mDialog;
    /**
     * Set only by ItemSelectedListenerImpl; while it is null, none of the mode branches in
     * UploadData match.
     */
    private String commissionMode;
    private String commissionPercent;
    private String commissionAmount;
    private String commissionAmount2;
    private String commissionAmount3;
    private String commissionExtra;
    private String actionType;
    private String officeGroupFlag;
    /**
     * Replaced by the list returned from request 2 and kept only so it can be serialised into
     * lstPriceStackStr.
     */
    private List<PercentStoreData> mPercentStoreDatas = new ArrayList<>();
    private String mGoodsName;
    private boolean flag = false;
    private String remarks;
    private List<PercentStoreData> addItem = new ArrayList<>();
    /**
     * JSON of the per-store settings; mode 4 requires it to be non-null, and choosing a new type
     * resets it to null so settings made for the previous type are dropped.
     */
    private String lstPriceStackStr;
    private String updateDate;
    private String updateName;

    /**
     * initSpinner runs last because it needs mSpinner and the row layouts already bound by the
     * injector.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_percentage_set);
        // Fills every view field from the layout set on the previous line; all the listener calls
        // below depend on it.
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mEtGoodsType.setOnClickListener(this);
        mDialog = new LoadingDialog(this);
        // The back TextView also serves as the screen title.
        mBack.setText("批量设置提成");
        initSpinner();
    }

    private void initSpinner() {
        mGoodsTcfs = new ArrayList<>();

        // Codes "1" to "4" match positions 0 to 3, and the listener relies on that order when it
        // sets commissionMode.
        mGoodsTcfs.add(new GoodsUnit("1", "按毛利润的%"));
        mGoodsTcfs.add(new GoodsUnit("2", "按零售价的%"));
        mGoodsTcfs.add(new GoodsUnit("3", "固定金额提成"));
        mGoodsTcfs.add(new GoodsUnit("4", "分门店设置"));

        mAdapterb = new ContantArrayAdapter(MyApp.getApp(), mGoodsTcfs);
        mSpinner.setAdapter(mAdapterb);//设置spinner的下拉列表对象
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);

        // Add a listener for selecting on the selected item
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("确定提交该商品？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each failed check inside UploadData returns early with a toast, and the
                        // confirmation dialog is dismissed either way.
                        UploadData();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            case R.id.et_goods_type:
                Intent intent = new Intent(this, ChooserGoodsTypeActivity.class);
                intent.putExtra("tag", "提成");
                // Request code 1; onActivityResult reads the "brandData" extra from the result.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Validates the inputs for the current commissionMode, then POSTs them. The loading dialog is
     * shown after validation, just before the request is sent.
     */
    private void UploadData() {
        // Values saved at login; a missing key falls back to the literal "default", which is then
        // sent as is.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String systoken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String e_URLh = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        // The helper supplies the base parameters; everything added below goes into the POST body.
        RequestParams requestParams = HttpUtilsHelp.initRequestParams();
        requestParams.addBodyParameter("typeclass", "batchUpdateGoodsPriceSet_v2");
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("sysToken", systoken);
        requestParams.addBodyParameter("userId", userId);
        requestParams.addBodyParameter("id", mGoodsId);
        requestParams.addBodyParameter("commissionMode", commissionMode);

        // Modes 1 and 2 take the same inputs and both send actionType "savePriceSet"; only the
        // percentage is required, and an empty extra amount is still sent.
        if ("1".equals(commissionMode) || "2".equals(commissionMode)) {
            commissionPercent = mEtCommissionPercent.getText().toString().trim();
            commissionExtra = mEtCommissionExtra.getText().toString().trim();
            actionType = "savePriceSet";
            // The text is trimmed first, so a field holding only spaces, for example "  ", becomes
            // "" here and stops the upload before any request is sent.
            if ("".equals(commissionPercent)) {
                ToastUtil.showToast("提成百分比不能为空");
                return;
            }
            requestParams.addBodyParameter("commissionPercent", commissionPercent);
            requestParams.addBodyParameter("commissionExtra", commissionExtra);
            requestParams.addBodyParameter("actionType", actionType);
        }
        // Mode 3 needs all three fixed amounts; the checks run in this order and stop at the first
        // empty field with its own message.
        if ("3".equals(commissionMode)) {
            if ("".equals(mEtCommissionAmount.getText().toString())) {
                ToastUtil.showToast("原价提成不能为空");
                return;
            }
            if ("".equals(mEtCommissionAmount2.getText().toString())) {
                ToastUtil.showToast("95折提成不能为空");
                return;
            }
            if ("".equals(mEtCommissionAmount3.getText().toString())) {
                ToastUtil.showToast("9折提成不能为空");
                return;
            }
            commissionAmount = mEtCommissionAmount.getText().toString().trim();
            commissionAmount2 = mEtCommissionAmount2.getText().toString().trim();
            commissionAmount3 = mEtCommissionAmount3.getText().toString().trim();
            commissionExtra = mEtCommissionExtra.getText().toString().trim();

            requestParams.addBodyParameter("commissionAmount", commissionAmount);
            requestParams.addBodyParameter("commissionAmount2", commissionAmount2);
            requestParams.addBodyParameter("commissionAmount3", commissionAmount3);
            requestParams.addBodyParameter("commissionExtra", commissionExtra);
        }
        // Mode 4 sends only the JSON built in onActivityResult. It stays null until the per-store
        // screen returns RESULT_OK with data, and it goes back to null whenever a new type is
        // chosen.
        if ("4".equals(commissionMode)) {
            if (lstPriceStackStr == null) {
                ToastUtil.showToast("设置不能为空");
                return;
            } else {
                requestParams.addBodyParameter("lstPriceStackStr", lstPriceStackStr);
            }

        }

        // The dialog is shown only after every check has passed, so none of the early returns
        // above leave it on screen. It is skipped when it is already showing or the activity is
        // finishing.
        LoadingDialog mDialog = BatchPercentageSetActivity.this.mDialog;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            BatchPercentageSetActivity.this.mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, e_URLh, requestParams, new RequestCallBack<String>() {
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
                RetMessageList retBase = null;
                // A reply that cannot be parsed as RetMessageList leaves retBase null, so the
                // dialog is dismissed and the user gets no message.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());

                } catch (Exception e) {
                    if (BatchPercentageSetActivity.this.mDialog != null && !BatchPercentageSetActivity.this.isFinishing()) {
                        BatchPercentageSetActivity.this.mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server text and keeps every input as it was.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (BatchPercentageSetActivity.this.mDialog != null) {
                            BatchPercentageSetActivity.this.mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        refresh();
                        if (BatchPercentageSetActivity.this.mDialog != null) {
                            BatchPercentageSetActivity.this.mDialog.dismiss();
                        }

                    }
                }
            }

            // Covers transport and HTTP errors: a fixed toast is shown and the dialog is closed,
            // while the inputs stay as they were.
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (BatchPercentageSetActivity.this.mDialog != null) {
                    BatchPercentageSetActivity.this.mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears the type text, the percentage and the extra amount and moves the spinner back to
     * position 0. mGoodsId, mGoodsName, the three fixed amounts and lstPriceStackStr keep their
     * values.
     */
    private void refresh() {
        mEtGoodsType.setText("");
        mSpinner.setSelection(0);
        mEtCommissionPercent.setText("");
        mEtCommissionExtra.setText("");
    }

    /**
     * Maps spinner position p to commissionMode p + 1 and shows the matching rows: the percentage
     * and extra rows for 0 and 1, the amounts and extra rows for 2, and no rows for 3.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            switch (position) {
                case 0:
                    mLlCommissionPercent.setVisibility(View.VISIBLE);
                    mLlCommissionAmount.setVisibility(View.GONE);
                    mLlCommissionExtra.setVisibility(View.VISIBLE);
                    commissionMode = "1";
                    break;
                case 1:
                    mLlCommissionPercent.setVisibility(View.VISIBLE);
                    mLlCommissionAmount.setVisibility(View.GONE);
                    mLlCommissionExtra.setVisibility(View.VISIBLE);
                    commissionMode = "2";
                    break;
                case 2:
                    mLlCommissionPercent.setVisibility(View.GONE);
                    mLlCommissionAmount.setVisibility(View.VISIBLE);
                    mLlCommissionExtra.setVisibility(View.VISIBLE);
                    commissionMode = "3";
                    break;
                // The per-store mode needs a chosen type. If mGoodsId is set, it opens the
                // per-store screen with request code 2, passing the type id and name. Otherwise it
                // shows a warning and moves the spinner back to position 0, so the mode-1 layout
                // is chosen again.
                case 3:

                    mLlCommissionPercent.setVisibility(View.GONE);
                    mLlCommissionAmount.setVisibility(View.GONE);
                    mLlCommissionExtra.setVisibility(View.GONE);
                    commissionMode = "4";
                    Intent intent = new Intent(BatchPercentageSetActivity.this, ByStoreBatchPercentageSetActivity.class);
                    if (mGoodsId != null) {
                        intent.putExtra("goodsId", mGoodsId);
                        intent.putExtra("goodsName", mGoodsName);
                        startActivityForResult(intent, 2);
                    } else {
                        new AlertDialog.Builder(BatchPercentageSetActivity.this)
                                .setTitle("提示")
                                .setMessage("请先选择品牌进行设置")
                                .setPositiveButton("确定", null)
                                .show();
                        mSpinner.setSelection(0);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * The dialog is closed when the screen stops so it does not stay up over another screen; a
     * request that finishes later still goes through the null-checked dismiss calls.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {  //选择品牌

            if (data != null) {
                // When data is non-null, a "brandData" extra is expected. Its type spec is what
                // the user sees, its goods type is passed to the per-store screen as goodsName,
                // and its id is sent as "id".
                BrandData brandData = (BrandData) data.getSerializableExtra("brandData");
                mGoodsName = brandData.getGoodsType();
                mEtGoodsType.setText(brandData.getTypeSpec());
                mGoodsId = brandData.getId();
                // Any per-store JSON belongs to the previous type, so it is discarded here.
                lstPriceStackStr = null;
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {  //分门店设置

            if (data != null) {
                // Unchecked cast of the serialised list from the per-store screen; Gson turns it
                // into the JSON text sent as lstPriceStackStr in mode 4.
                mPercentStoreDatas = (ArrayList<PercentStoreData>) data.getSerializableExtra("mPercentStoreDatas");
                Gson gson = new Gson();
                lstPriceStackStr = gson.toJson(mPercentStoreDatas);
            }
        }
    }
}
