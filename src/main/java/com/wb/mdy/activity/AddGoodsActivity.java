/*
 * Creates or edits one goods record. onCreate fills the unit spinner from the cached
 * queryUnitList_v2 reply and then from a fresh POST, sets up a fixed commission-mode spinner, and,
 * when a goodsId extra is present, loads that record through queryByGoodsId_v2 into the form. The
 * category, name and per-store commission pickers are separate activities started with request
 * codes 1, 3 and 2; onActivityResult stores what they return in fields. A shared spinner listener
 * keeps mUnitName and commissionMode in step with the two spinners. After confirmation, saveGoods
 * reads those fields and the form, checks them, and posts saveGoodsName_v2.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.ContantArrayAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsNameDataBean;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.PercentStoreData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CacheUtils;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AddGoodsActivity extends BaseActionBarActivity implements View.OnClickListener{
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.et_goods_type)
    EditText mEtGoodsType;
    @InjectView(R.id.et_ywcm)
    EditText mEtYwcm;
    @InjectView(R.id.et_search_keywords)
    EditText mEtGoodsName;
    @InjectView(R.id.code_list)
    ListView mCodeList;
    @InjectView(R.id.et_mnemonic_code)
    EditText mEtMnemonicCode;
    @InjectView(R.id.units)
    Spinner mUnits;
    @InjectView(R.id.lv_xiangsidu)
    ListView mLvXiangsidu;
    @InjectView(R.id.lastPrice)
    EditText mLastPrice;
    @InjectView(R.id.et_retail_price1)
    EditText mEtRetailPrice1;
    @InjectView(R.id.et_retail_price2)
    EditText mEtRetailPrice2;
    @InjectView(R.id.et_retail_price3)
    EditText mEtRetailPrice3;
    @InjectView(R.id.et_retail_price4)
    EditText mEtRetailPrice4;
    @InjectView(R.id.ll_more_zhidao)
    LinearLayout mLlMoreZhidao;
    @InjectView(R.id.spinner_tcfs)
    Spinner mSpinnerTcfs;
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
    @InjectView(R.id.et_commission_extra)
    EditText mEtCommissionExtra;
    @InjectView(R.id.ll_commissionExtra)
    LinearLayout mLlCommissionExtra;
    @InjectView(R.id.remark)
    EditText mRemark;
    @InjectView(R.id.last_sale_time)
    TextView mLastSaleTime;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    @InjectView(R.id.iv_revise_time)
    TextView mIvReviseTime;
    @InjectView(R.id.ll_bottom_desc)
    LinearLayout mLlBottomDesc;
    /**
     * The list that backs the mUnits adapter. The selection listener indexes it by spinner
     * position, so it must stay the same list the adapter was built from.
     */
    private List<GoodsUnit> mGoodsUnits;
    /**
     * Read from shared preferences in onCreate, falling back to "default", and sent with every
     * request together with sysToken.
     */
    private String token, userID;//用户token和userID
    private ContantArrayAdapter mAdapter;
    /**
     * Four fixed commission modes, whose ids "1" to "4" equal position + 1. The listener and
     * getSuccessOk both rely on this order.
     */
    private List<GoodsUnit> mGoodsTcfs;
    private LoadingDialog mDialog;
    private ContantArrayAdapter mAdapterb;//提成方式
    /**
     * Both are first set from the intent extras. goodsId being non-null is what allows per-store
     * setup in the listener. saveGoods overwrites goodsName from the name field and, in edit mode,
     * overwrites goodsId from xGoodsId.
     */
    private String goodsId, goodsName;
    private boolean flag = false;
    /**
     * Set by the category picker result (request code 1) and used as the parent id and flag only
     * when mTag is TAG1.
     */
    private String mParentId;
    private String mImeiFlag;
    /**
     * The values actually posted, copied in saveGoods from the picker fields or the loaded-record
     * fields depending on mTag. If mTag matches neither tag, they keep their earlier values, which
     * are null at first.
     */
    private String parentId;
    private String imeiFlag;
    private String goodsCode;
    private String unitName;
    private String lastPrice;
    private String salesPrice1;
    private String salesPrice2;
    private String salesPrice3;
    private String commissionExtra;
    private String isLeaf;
    private String remarks;
    private String delFlag;
    /**
     * Created in the instance initializer, so it is non-null before any picker result. Request
     * code 2 replaces it.
     */
    private List<PercentStoreData> mPercentStoreDatas;
    /**
     * JSON of the per-store list returned for request code 2. saveGoods requires it when
     * commissionMode is "4".
     */
    private String lstPriceStackStr;
    /**
     * Holds "1" to "4" and is set only by the listener for spinner_tcfs. It stays null until the
     * first selection callback on that spinner.
     */
    private String commissionMode;
    private String commissionAmount;
    private String commissionAmount2;
    private String commissionAmount3;
    private String commissionPercent;
    /**
     * Parent id, goods id and flag taken from the record loaded by LoadingData, and posted only
     * when mTag is TAG2.
     */
    private String xParentId;
    private String xGoodsId;
    private String xImeiFlag;
    /**
     * Compared with the "tag" intent extra. TAG1 hides the bottom description panel and posts the
     * picker's ids. TAG2 posts the loaded record's ids and adds goodsId.
     */
    private final String TAG1 = "添加", TAG2 = "修改";
    private String mTag;
    /**
     * Name of the currently selected unit, written by the listener. saveGoods copies it into
     * unitName, replacing the name the server sent.
     */
    private String mUnitName;
    private String sysToken;

    {
        // Runs before the constructor body, and so before onCreate and any onActivityResult.
        mPercentStoreDatas = new ArrayList<PercentStoreData>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);
        ButterKnife.inject(this);
        // These three values are captured once here. Later requests keep using them even if the
        // stored tokens change.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");//获取demoToken
        userID = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");//获取demoID
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");//获取token
        mBack.setOnClickListener(this);
        mBack.setText("新增商品");
        mTvSave.setOnClickListener(this);
        mEtGoodsType.setOnClickListener(this);//商品类目
        mEtGoodsName.setOnClickListener(this);//商品名称
        mDialog = new LoadingDialog(this);

        // Cached units are shown first so the spinner has items before the network reply arrives.
        // LoadingSpinnerData then replaces the adapter when the reply comes in.
        String json = CacheUtils.getCache(Constants.FW_URL + "queryUnitList_v2", MyApp.getApp());//读取缓存数据
        if (json != null) {
            List<GoodsUnit> goodsUnits = getspinnerGsonJson(json);
            getSpinnerSuccessOk(goodsUnits);
        }
        LoadingSpinnerData();
        // When the adapter is set, the spinner reports position 0 to the listener, so
        // commissionMode becomes "1" unless a later selection changes it.
        initSpinner();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, the form opens blank. mTag is then null, and saveGoods fills neither set
        // of ids.
        if (bundle != null) {
            goodsId = bundle.getString("goodsId");
            goodsName = bundle.getString("goodsName");
            mTag = bundle.getString("tag");
            if (goodsName != null) mBack.setText(goodsName);
            if (goodsId != null) LoadingData(goodsId);//请求数据
            if (mTag != null) {
                if (TAG1.equals(mTag)) {
                    // The creator and revise fields only make sense for an existing record, so the
                    // add tag hides that panel.
                    mLlBottomDesc.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 从缓存json返回
     *
     * @param json
     * @return
     */
    private List<GoodsUnit> getspinnerGsonJson(String json) {
        RetMessageList<DatamodelListBeans<GoodsUnit>> retBase = null;
        Gson gson = new Gson();
        try {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
            // nested list envelope and GoodsUnit items.
            retBase = gson.fromJson(json, new TypeToken<RetMessageList<DatamodelListBeans<GoodsUnit>>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Yields null when the JSON is malformed, so callers must tolerate a null list. A parsed
        // envelope whose message is null also yields null.
        return retBase != null && retBase.getMessage() != null ? retBase.getMessage().getData() : null;
    }

    //对提成方式Spinner进行设置
    private void initSpinner() {
        mGoodsTcfs = new ArrayList<>();
        mGoodsTcfs.add(new GoodsUnit("1", "按毛利的%"));
        mGoodsTcfs.add(new GoodsUnit("2", "按零售价的%"));
        mGoodsTcfs.add(new GoodsUnit("3", "固定金额提成"));
        mGoodsTcfs.add(new GoodsUnit("4", "分门店设置"));
        mAdapterb = new ContantArrayAdapter(MyApp.getApp(), mGoodsTcfs);
        mSpinnerTcfs.setAdapter(mAdapterb);
        mSpinnerTcfs.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    /**
     * 向服务端请求数据
     */
    private void LoadingSpinnerData() {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only if it is not already up and the activity is not finishing, so
        // overlapping requests share one dialog.
        if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        com.lidroid.xutils.HttpUtils http = new MyHttpUtils();
        com.lidroid.xutils.http.RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryUnitList_v2");//上传类名
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userID);
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, urlLogin, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
            }

            @Override
            public void onSuccess(
                    com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // The raw reply is cached before it is checked, so an error reply or unparseable
                // text is also what the next onCreate reads from the cache.
                CacheUtils.setCache(Constants.FW_URL + "queryUnitList_v2", result, MyApp.getApp());//缓存数据
                RetMessageList<DatamodelListBeans<GoodsUnit>> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<GoodsUnit>>>() {
                    }.getType());
                } catch (Exception e) {
                    // After a parse failure retBase stays null, so none of the status branches
                    // below run.
                    flag = false;
                    if (mDialog != null)
                        mDialog.dismiss();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, 2 shows the re-login message, and
                    // 40015 hands the info to backSApp. Any other status is treated as success.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AddGoodsActivity.this, retBase.getInfo());
                        flag = false;
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSpinnerSuccessOk(retBase.getMessage().getData());
                        // flag and the dialog change only after the unit list has been applied, so
                        // selectUnit has already run by the time the dialog closes.
                        flag = true;
                        if (mDialog != null) mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error,
                                  String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                flag = false;
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    /**
     * 下拉框数据
     */
    private void getSpinnerSuccessOk(List<GoodsUnit> datamodelListBeans) {
        mGoodsUnits = datamodelListBeans;
        if (mGoodsUnits != null) {
            mAdapter = new ContantArrayAdapter(MyApp.getApp(), mGoodsUnits);
            mUnits.setAdapter(mAdapter);
            // Each call installs a fresh listener, and setAdapter triggers a selection callback.
            // mUnitName is set from the new list's first item unless another selection follows:
            // a goods model loaded before the list selects its own unit here.
            mUnits.setOnItemSelectedListener(new ItemSelectedListenerImpl());
            // If the goods record arrived before the unit list, unitName is already set, and the
            // stored unit is selected now.
            if (unitName != null) selectUnit();
        }
    }

    /**
     * 向服务端请求数据
     */
    private void LoadingData(String id) {
        String urlLogin = Constants.FW_URL;
        if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        com.lidroid.xutils.HttpUtils http = new MyHttpUtils();
        com.lidroid.xutils.http.RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryByGoodsId_v2");//上传类名
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userID);
        // The id comes from the intent extra. The reply's data is a single GoodsNameDataBean, not
        // a list.
        params.addBodyParameter("goodsId", id);
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, urlLogin, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

            @Override
            public void onSuccess(
                    com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelBeans<GoodsNameDataBean>> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<GoodsNameDataBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null)
                        mDialog.dismiss();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status handling matches LoadingSpinnerData: 0, 2 and 40015 are errors, and
                    // any other status fills the form.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AddGoodsActivity.this, retBase.getInfo());
                        flag = false;
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage().getData());
                        flag = true;
                        if (mDialog != null) mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error,
                                  String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                flag = false;
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    /**
     * 商品信息数据
     */
    private void getSuccessOk(GoodsNameDataBean data) {
        System.out.println("解析结果:" + data);
        if (data != null) {
            // The pattern "####.##" keeps at most two decimals, drops trailing zeros and adds no
            // grouping. For example, "12.50" becomes "12.5", "3.456" becomes "3.46", and "100.00"
            // becomes "100".
            DecimalFormat df = new DecimalFormat("####.##");
            mEtGoodsType.setText(data.getParentName());
            // These are kept apart from the picker fields so that, in edit mode, saveGoods posts
            // the loaded record's parent, flag and id.
            xParentId = data.getParentId();
            xImeiFlag = data.getImeiFlag();
            xGoodsId = data.getId();
            // Only "0" gives the no-serial text. Any other value, null included, gives the
            // has-serial text.
            if ("0".equals(data.getImeiFlag())) {
                mEtYwcm.setText("无串码");
            } else {
                mEtYwcm.setText("有串码");
            }
            mEtGoodsName.setText(data.getTypePath());
            mEtMnemonicCode.setText(data.getGoodsCode());//助记码

            //绑定下拉列表
            unitName = data.getUnitName();
            // If the unit adapter is not set yet, this does nothing. getSpinnerSuccessOk retries
            // once the list arrives.
            selectUnit();

            // A null or empty price is shown as empty text. A non-numeric one makes
            // Double.parseDouble throw NumberFormatException, which aborts filling the rest of the
            // form.
            mLastPrice.setText(formatPrice(df, data.getLastPrice()));//售价-进价1
            mEtRetailPrice1.setText(formatPrice(df, data.getSalesPrice1()));//售价-零售1
            mEtRetailPrice2.setText(formatPrice(df, data.getSalesPrice2()));//售价-零售2
            mEtRetailPrice3.setText(formatPrice(df, data.getSalesPrice3()));//售价-零售3

            // "F" shows the commission inputs that match the stored mode. "T" selects the
            // per-store mode and hides all of them. Any other value leaves the spinner as it was.
            if ("F".equals(data.getOfficeGroupFlag())) {//如果为F则显示
                if ("1".equals(data.getCommissionMode())) {//提成按：%（毛利）
                    // setSelection also runs the listener, which sets commissionMode and the same
                    // visibilities again. The explicit visibility calls here keep the form right
                    // even before that callback.
                    mSpinnerTcfs.setSelection(0);
                    mLlCommissionPercent.setVisibility(View.VISIBLE);
                    mLlCommissionAmount.setVisibility(View.GONE);
                    mLlCommissionExtra.setVisibility(View.VISIBLE);
                    //数据填充
                    mEtCommissionPercent.setText(df.format(Double.parseDouble(data.getCommissionPercent())));
                    mEtCommissionExtra.setText(df.format(Double.parseDouble(data.getCommissionExtra())));
                }
                if ("2".equals(data.getCommissionMode())) {//提成按：%（零售）
                    mSpinnerTcfs.setSelection(1);
                    mLlCommissionPercent.setVisibility(View.VISIBLE);
                    mLlCommissionAmount.setVisibility(View.GONE);
                    mLlCommissionExtra.setVisibility(View.VISIBLE);
                    //数据填充
                    mEtCommissionPercent.setText(df.format(Double.parseDouble(data.getCommissionPercent())));
                    mEtCommissionExtra.setText(df.format(Double.parseDouble(data.getCommissionExtra())));
                }
                if ("3".equals(data.getCommissionMode())) {//提成方式 ：固定金额提成
                    mSpinnerTcfs.setSelection(2);
                    mLlCommissionPercent.setVisibility(View.GONE);
                    mLlCommissionAmount.setVisibility(View.VISIBLE);
                    mLlCommissionExtra.setVisibility(View.VISIBLE);
                    //数据填充
                    mEtCommissionAmount.setText(df.format(Double.parseDouble(data.getCommissionAmount())));
                    mEtCommissionAmount2.setText(df.format(Double.parseDouble(data.getCommissionAmount2())));
                    mEtCommissionAmount3.setText(df.format(Double.parseDouble(data.getCommissionAmount3())));
                    mEtCommissionExtra.setText(df.format(Double.parseDouble(data.getCommissionExtra())));
                }
            }
            if ("T".equals(data.getOfficeGroupFlag())) {//如果为T则隐藏
                // Moving to position 3 makes the listener set commissionMode to "4". Because
                // goodsId is set on this path, the listener also opens the per-store screen.
                mSpinnerTcfs.setSelection(3);
                mLlCommissionPercent.setVisibility(View.GONE);
                mLlCommissionAmount.setVisibility(View.GONE);
                mLlCommissionExtra.setVisibility(View.GONE);
            }

            // String concatenation renders a null field as the text "null".
            mRemark.setText("" + data.getRemarks());//备注
            mLastSaleTime.setText("最后销售时间：" + data.getSalesDate());//最后销售时间
            mTvCreator.setText("创建人：" + data.getCreateName());//创建人名称
            mTvCreateTime.setText("创建时间：" + data.getCreateDate());//创建时间
            mTvReviser.setText("修改人：" + data.getUpdateName());//修改人名称
            mIvReviseTime.setText("修改时间：" + data.getUpdateDate());//修改时间
        }
    }

    /**
     * Turns a blank or null price into empty text, and otherwise reformats it. For example, "  "
     * becomes "", and "99.999" rounds to "100".
     */
    private String formatPrice(DecimalFormat df, String price) {
        if (price == null || price.trim().length() == 0) return "";
        return df.format(Double.parseDouble(price));
    }

    /**
     * 选中商品的单位. The goods reply and the unit list may come in either order: with no unit
     * adapter yet this does nothing, and getSpinnerSuccessOk selects the unit once the list is in.
     */
    private void selectUnit() {
        SpinnerAdapter apsAdapter = mUnits.getAdapter();
        // This matches by the adapter item's toString against the server unit name. If no item
        // matches, the previous selection is kept.
        if (apsAdapter == null) return;
        if (unitName != null) {
            for (int x = 0; x < apsAdapter.getCount(); x++) {
                // Matching compares the server's unit name with each adapter item's toString, and
                // only exact equality counts.
                if (unitName.equals(apsAdapter.getItem(x).toString())) {
                    mUnits.setSelection(x, true);
                    break;
                }
            }
        } else {
            // With no stored unit name, the first unit is selected, which also sets mUnitName
            // through the listener.
            mUnits.setSelection(0, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        // Returning false reports the key as not consumed by this method.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.et_goods_type://商品类目
                // Request code 1 routes the picked category back to onActivityResult. The "tag"
                // extra tells the picker it was opened from this screen.
                Intent intent = new Intent(this, ChooserGoodsTypeActivity.class);
                intent.putExtra("tag", "添加商品");//传递参数
                startActivityForResult(intent, 1);
                break;
            case R.id.et_search_keywords://商品名称
                // Request code 3 returns the chosen goods name.
                Intent intent2 = new Intent(this, ChooseGoosNameActivity.class);
                startActivityForResult(intent2, 3);
                break;
            case R.id.tv_save://提交保存
                AlertDialog.Builder builder = new AlertDialog.Builder(AddGoodsActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定保存该商品？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // saveGoods only queues the request, so the dialog closes at once while
                        // the upload runs in the background.
                        saveGoods();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * 保存商品
     */
    private void saveGoods() {
        // Checks run in order and stop at the first failure, with a toast. Category comes first,
        // then name, then the mode-specific commission fields.
        if ("".equals(mEtGoodsType.getText().toString().trim())) {
            ToastUtil.showToast("请选择上级目录");
            return;
        }

        if (TAG1.equals(mTag)) {
            parentId = mParentId;
            imeiFlag = mImeiFlag;
        }
        if (TAG2.equals(mTag)) {
            parentId = xParentId;
            imeiFlag = xImeiFlag;
            goodsId = xGoodsId;
        }
        if ("".equals(mEtGoodsName.getText().toString().trim())) {
            ToastUtil.showToast("请输入商品名称");
            return;
        }
        goodsName = mEtGoodsName.getText().toString().trim();
        goodsCode = mEtMnemonicCode.getText().toString().trim();//助记码
        // The unit sent is whatever the listener last recorded, not the name from the loaded
        // record.
        unitName = mUnitName;
        lastPrice = mLastPrice.getText().toString().trim();//最后进价
        salesPrice1 = mEtRetailPrice1.getText().toString().trim();//零售价1
        salesPrice2 = mEtRetailPrice2.getText().toString().trim();//零售价2
        salesPrice3 = mEtRetailPrice3.getText().toString().trim();//零售价3
        commissionExtra = mEtCommissionExtra.getText().toString().trim();
        isLeaf = "T";
        remarks = mRemark.getText().toString().trim();
        delFlag = "0";

        String urlLogin = Constants.FW_URL;
        com.lidroid.xutils.HttpUtils http = new MyHttpUtils();
        com.lidroid.xutils.http.RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveGoodsName_v2");//上传类名
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userID);
        params.addBodyParameter("parentId", parentId);
        params.addBodyParameter("goodsName", goodsName);
        // Only edit mode sends goodsId, so in add mode the server receives no id.
        if (TAG2.equals(mTag))
            params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("imeiFlag", imeiFlag);
        params.addBodyParameter("goodsCode", goodsCode);
        params.addBodyParameter("unitName", unitName);
        params.addBodyParameter("lastPrice", lastPrice);
        params.addBodyParameter("salesPrice1", salesPrice1);
        params.addBodyParameter("salesPrice2", salesPrice2);
        params.addBodyParameter("salesPrice3", salesPrice3);
        params.addBodyParameter("remarks", remarks);
        params.addBodyParameter("isLeaf", isLeaf);
        params.addBodyParameter("commissionMode", commissionMode);
        //1、2按比例提成分别传参数commissionPercent commissionExtra
        if ("1".equals(commissionMode) || "2".equals(commissionMode)) {
            commissionPercent = mEtCommissionPercent.getText().toString().trim();
            commissionExtra = mEtCommissionExtra.getText().toString().trim();
            if ("".equals(commissionPercent)) {
                ToastUtil.showToast("提成百分比不能为空");
                return;
            }
            params.addBodyParameter("commissionPercent", commissionPercent);
            params.addBodyParameter("commissionExtra", commissionExtra);
        }
        //3按固定金额提成提交commissionAmount commissionAmount2 commissionAmount3 commissionExtra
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
            params.addBodyParameter("commissionAmount", commissionAmount);
            params.addBodyParameter("commissionAmount2", commissionAmount2);
            params.addBodyParameter("commissionAmount3", commissionAmount3);
            params.addBodyParameter("commissionExtra", commissionExtra);
        }
        //4分门店设置上传lstPriceStackStr
        if ("4".equals(commissionMode)) {
            if (lstPriceStackStr != null) {
                params.addBodyParameter("lstPriceStackStr", lstPriceStackStr);
            } else {
                ToastUtil.showToast("设置不能为空");
                return;
            }
        }
        // The dialog is shown only after every check has passed, so an early return never leaves a
        // dialog open.
        if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, urlLogin, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current,
                                  boolean isUploading) {
            }

            @Override
            public void onSuccess(
                    com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList retBase = null;
                Gson gson = new Gson();
                try {
                    // The raw RetMessageList type is enough here, because only the status and info
                    // are read from the reply.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null)
                        mDialog.dismiss();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AddGoodsActivity.this, retBase.getInfo());
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // On success the server's info text is shown and the activity stays open
                        // with the form unchanged.
                        WinToast.toast(AddGoodsActivity.this, retBase.getInfo());
                        refresh();
                        if (mDialog != null) mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error,
                                  String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    private void refresh() {

    }

    /**
     * 回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加商品中选择上级目录时回调
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mEtGoodsType.setText(data.getExtras().getString("goodsType"));
            mParentId = data.getStringExtra("id");
            mImeiFlag = data.getExtras().getString("imeiFlag");
            // Here "1" means has-serial and anything else means no-serial, which is the reverse of
            // the test used in getSuccessOk.
            if ("1".equals(data.getExtras().getString("imeiFlag"))) {
                mEtYwcm.setText("有串码");
            } else {
                mEtYwcm.setText("无串码");
            }
        }
        // 商品中选择分门店设置回调
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // The result list replaces the current one and is serialized once into
            // lstPriceStackStr, which saveGoods sends as it is.
            mPercentStoreDatas = (ArrayList<PercentStoreData>) data.getSerializableExtra("mPercentStoreDatas");
            Gson gson = new Gson();
            lstPriceStackStr = gson.toJson(mPercentStoreDatas);
        }
        // 商品名称选择回调
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            mEtGoodsName.setText(data.getExtras().getString("goodsName"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog whenever the activity stops. A reply arriving later checks mDialog
        // before dismissing it again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * One listener class serves both spinners and switches on the spinner's id. Each spinner gets
     * its own instance.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.units://单位
                    // Position indexes mGoodsUnits, the same list that backs the unit adapter.
                    mUnitName = mGoodsUnits.get(position).getName();
                    break;
                case R.id.spinner_tcfs://提成方式
                    // Positions 0 to 3 map to commissionMode "1" to "4". Each case also sets which
                    // commission input groups are visible.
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
                        case 3:
                            mLlCommissionPercent.setVisibility(View.GONE);
                            mLlCommissionAmount.setVisibility(View.GONE);
                            mLlCommissionExtra.setVisibility(View.GONE);
                            commissionMode = "4";
                            Intent intent = new Intent(AddGoodsActivity.this, ByStoreBatchPercentageSetActivity.class);
                            // A new goods record has no goodsId yet. In that case the per-store
                            // screen is not opened, and a prompt is shown instead.
                            if (goodsId != null) {
                                intent.putExtra("goodsId", goodsId);
                                intent.putExtra("goodsName", goodsName);
                                startActivityForResult(intent, 2);
                            } else {
                                new AlertDialog.Builder(AddGoodsActivity.this).setTitle("提示")
                                        .setMessage("请先选择品牌进行设置")
                                        .setPositiveButton("确定", null)
                                        .show();
                                // Going back to position 0 runs this listener again, setting
                                // commissionMode to "1" and showing the percentage inputs.
                                mSpinnerTcfs.setSelection(0);

                            }
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
