/*
 * Shows stock for one goods item on a screen that swaps between two lists. A keyword search
 * (typed, or from a scanned code) fills mLvResult with matching models. Picking a model sets
 * goodsId and spec and calls queryByGoodsIdForPhy, which posts to Constants.FW_URL.
 * getStockSuccessOk then builds a two-level list in mLvStockList, with leaf rows nested under
 * parent rows by warehouse or by color. The fields goodsId, spec and groupBy are shared state: the
 * radio group changes groupBy and repeats the stock query for the current goodsId, and the delete
 * button clears goodsId so that no further query is repeated.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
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
import com.wb.mdy.adapter.SearchInventoryDataAdapter;
import com.wb.mdy.adapter.SearchStockAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.InventoryData;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetKcData;
import com.wb.mdy.model.RetKcList;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetRearchData;
import com.wb.mdy.model.ServicersInfo;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyRadioButtonC;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchStockActivity extends BaseActionBarActivity {

    @InjectView(R.id.back) TextView mBack;
    @InjectView(R.id.by_store) MyRadioButtonC mByStore;
    @InjectView(R.id.by_color) MyRadioButtonC mByColor;
    @InjectView(R.id.groupType) RadioGroup mGroupType;
    @InjectView(R.id.et_search_keywords) EditText mEtSearchKeywords;
    @InjectView(R.id.iv_saomiao) ImageView mIvSaomiao;
    @InjectView(R.id.delete) ImageView mDelete;
    @InjectView(R.id.tv_search) TextView mTvSearch;
    @InjectView(R.id.no_kc) TextView mNoKc;
    @InjectView(R.id.tv_spec) TextView tv_spec;

    @InjectView(R.id.lv_stock_list) ListView mLvStockList;
    @InjectView(R.id.lv_result) ListView mLvResult;

    /**
     * Set only from the launching intent, and sent as officeId only when it is not empty.
     */
    private String officeId;    //仓库Id

    /**
     * These three are read from shared preferences in onCreate, with "default" when absent, and go
     * into every stock query.
     */
    private String token;
    private String userId;
    private String sysToken;

    /**
     * May be null. Only its getKccx list is used, to decide whether the stock adapter shows cost
     * price.
     */
    private MdyPermission permission;

    private String delFlag = "0";
    private String actionType;

    private SearchInventoryDataAdapter mColorAdapter;//型号adapter
    /**
     * The same list object is handed to mColorAdapter, so it is cleared and refilled in place.
     * Replacing it would leave the adapter showing the old list.
     */
    private List<InventoryData> mAllColorDatas = new ArrayList<>();//型号列表
    private LoadingDialog mDialog;

    /**
     * Used in the toast shown when the stock query returns no rows.
     */
    private String mChooseGoodsName;//选择点击的item的名字
    /**
     * Null means no model is chosen. The grouping switch repeats the query only when this is
     * non-null, and the delete button sets it back to null.
     */
    private String goodsId;//分组库存查询需要参数
    private String spec;//分组库存查询需要参数
    private String specLabel;//型号标签
    /**
     * Read both by queryByGoodsIdForPhy, as a request parameter, and by getStockSuccessOk, to
     * decide which key nests leaf rows under parents.
     */
    private String groupBy = "WAREHOUSE_ID";//分组库存查询需要参数，值为"WAREHOUSE_ID"代表按仓库分组查询，值为“COLOR”代表按型号分组查询


    private SearchStockAdapter mSearchStockAdapter;
    /**
     * Only the non-leaf rows; these are what the stock adapter receives. Each one carries its own
     * matching leaf rows.
     */
    private List<RetKcData> mFatherRetKcDatas = new ArrayList<>();//父级
    private List<RetKcData> mAllRetKcDatas = new ArrayList<>();


    /**
     * The order matters. inject must come before any view is used. The goods name from the extras
     * is put into the search box before the TextWatcher is added, so it neither clears tv_spec nor
     * toggles the delete and scan icons. The first stock query can start before
     * mSearchStockAdapter exists, which is why getStockSuccessOk checks that adapter for null.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stock);
        ButterKnife.inject(this);

        mBack.setText("分组库存查询");

        mDialog = new LoadingDialog(this);
        SharedPreferences tSharedPreferences = MdyContext.getInstance().getSharedPreferences();
        token = tSharedPreferences.getString("DEMO_TOKEN", "default");
        userId = tSharedPreferences.getString("DEMO_USERID", "default");
        sysToken = tSharedPreferences.getString("SYSTOKEN", "default");

        permission = (MdyPermission)SPUtils.getObject(this,"permission");

        // The scanner is started with request code 1, and its text comes back through the
        // requestCode == 1 branch of onActivityResult.
        mIvSaomiao.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(SearchStockActivity.this, CaptureActivity.class);//由扫码进入到搜索页面
                intent.putExtra("tag", "单次");
                startActivityForResult(intent, 1);
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null){

            goodsId = bundle.getString("goodsId");
            officeId = bundle.getString("officeId");
            spec = bundle.getString("spec");
            specLabel = bundle.getString("specLabel");

            String goodsName = bundle.getString("name");
            actionType = bundle.getString("actionType");

            if (!TextUtils.isEmpty(goodsName)){
                mChooseGoodsName = goodsName;
                mEtSearchKeywords.setText(mChooseGoodsName);
            }
            if (!TextUtils.isEmpty(specLabel)){
                tv_spec.setText(specLabel);
            }
            // A stock query runs on entry only when the intent names a goods id; otherwise the
            // screen waits for a search.
            if (!TextUtils.isEmpty(goodsId)){
                queryByGoodsIdForPhy(goodsId,spec);//进入到页面时默认展示按仓库查询的
            }
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // groupBy must be set before the query, because queryByGoodsIdForPhy reads the field.
        // Adapter type 1 pairs with COLOR and type 0 with WAREHOUSE_ID, the same pairing used at
        // start-up.
        mGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.by_color:
                        groupBy = "COLOR";
                        if (mSearchStockAdapter != null){
                            mSearchStockAdapter.setType(1);
                        }
                        if (goodsId != null){
                            queryByGoodsIdForPhy(goodsId,spec);
                        }

                        break;
                    case R.id.by_store:
                        groupBy = "WAREHOUSE_ID";
                        if (mSearchStockAdapter != null){
                            mSearchStockAdapter.setType(0);
                        }
                        if (goodsId != null){
                            queryByGoodsIdForPhy(goodsId,spec);
                        }
                        break;
                }
            }
        });

        // Clearing the text fires the TextWatcher, which hides this button, shows the scan icon
        // and clears tv_spec. The soft keyboard is then forced open for new input.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goodsId = null;
                mEtSearchKeywords.setText("");
                tv_spec.setText("");
                mEtSearchKeywords.setFocusable(true);
                mEtSearchKeywords.setFocusableInTouchMode(true);
                mEtSearchKeywords.requestFocus();
                mEtSearchKeywords.requestFocusFromTouch();
                ((InputMethodManager) mEtSearchKeywords.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0, InputMethodManager.SHOW_FORCED);
            }
        });

        // Puts the cursor after any goods name placed in the box from the intent extras.
        CharSequence text = mEtSearchKeywords.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Key-up events are not consumed. A search action, a null event, or an Enter key-down runs
        // the search. When searchInfo returns false (an empty keyword) the event is still consumed
        // but the keyboard stays open.
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 如果是搜索，或回车键...
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // 搜索操作..
                    if (!searchInfo()) {
                        return true;
                    }
                    // 隐藏键盘...
                    InputMethodManager imm =
                            (InputMethodManager) getApplication().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                searchInfo();
            }
        });

        // Added only after the initial text is set, so that text does not clear the spec label.
        mEtSearchKeywords.addTextChangedListener(findTextChange);

        // A title is highlighted through TextTools.matcherSearchTitle when its type spec contains
        // the keyword, either as typed or with both lower-cased. For example, keyword "pro"
        // matches "Phone Pro" through the lower-case test. An empty keyword is contained in every
        // string, so every non-null title takes the highlight path.
        mColorAdapter  = new SearchInventoryDataAdapter(mAllColorDatas,this) {
            @Override protected void setTitleView(TextView titleTv, InventoryData item) {
                if (item.getTypeSpec()!=null&&(item.getTypeSpec().contains(mEtSearchKeywords.getText().toString())
                        ||item.getTypeSpec().toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getTypeSpec(),mEtSearchKeywords.getText().toString());
                    titleTv.setText(temp);
                }else {
                    titleTv.setText(item.getTypeSpec());
                }
            }
        };

        mLvResult.setAdapter(mColorAdapter);
        // The order matters. setText at the keyword box fires the TextWatcher, which clears
        // tv_spec, so the spec label must be set after it or it would be wiped.
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InventoryData colorData = mColorAdapter.getItem(position);
                mChooseGoodsName = colorData.getGoodsType();
                goodsId = colorData.getGoodsId();
                spec = colorData.getSpec();
                specLabel = colorData.getSpecLabel();
                queryByGoodsIdForPhy(goodsId,spec);
                mEtSearchKeywords.setText(mChooseGoodsName);
                tv_spec.setText(specLabel);
            }
        });


        // Both callbacks open another screen for one stock row and pass the row's warehouse id,
        // color, spec, spec label, goods id and goods name as extras.
        mSearchStockAdapter = new SearchStockAdapter(SearchStockActivity.this) {
            @Override protected void seeDraftQty(RetKcData retKcData) {
                Intent intent = new Intent(SearchStockActivity.this,SeeDraftListActivity.class);
                intent.putExtra("officeId",retKcData.getWarehouseId());
                intent.putExtra("color",retKcData.getColor());
                intent.putExtra("spec",retKcData.getSpec());
                intent.putExtra("specLabel",retKcData.getSpecLabel());
                intent.putExtra("goodsId",retKcData.getGoodsId());
                intent.putExtra("goodsName",retKcData.getGoodsType());

                startActivity(intent);
            }

            @Override protected void seeCoder(RetKcData retKcData) {
                Intent intent = new Intent(SearchStockActivity.this,ImeiListActivity.class);
                intent.putExtra("tag","查看串码");
                intent.putExtra("officeId",retKcData.getWarehouseId());
                intent.putExtra("color",retKcData.getColor());
                intent.putExtra("spec",retKcData.getSpec());
                intent.putExtra("specLabel",retKcData.getSpecLabel());
                intent.putExtra("goodsId",retKcData.getGoodsId());
                intent.putExtra("goodsName",retKcData.getGoodsType());

                startActivity(intent);
            }
        };

        // Cost price is enabled only when the permission's kccx list contains "costprice". A
        // missing permission or a missing list disables it.
        if (permission != null && permission.getKccx() != null){
            if (permission.getKccx().contains("costprice")){
                mSearchStockAdapter.setHasPerssion(true);  //有查看成本价的权限
            }else {
                mSearchStockAdapter.setHasPerssion(false);
            }
        }else {
            mSearchStockAdapter.setHasPerssion(false);
        }

        // The type follows the current groupBy, which at start-up is WAREHOUSE_ID, so type 0.
        if (TextUtils.equals("COLOR",groupBy)){
            mSearchStockAdapter.setType(1);
        }else {
            mSearchStockAdapter.setType(0);
        }
        mLvStockList.setAdapter(mSearchStockAdapter);

    }


    /**
     * Rebuilds the two-level stock list from a response. Non-leaf rows become parents and are
     * marked not shown; leaf rows are attached to every parent with the same color (COLOR) or
     * warehouse id (otherwise). For example, parents W1 and W2 with leaves a(W1), b(W2), c(W1)
     * give W1 [a, c] and W2 [b]. A leaf that matches no parent is not displayed. Parents must have
     * a non-null color or warehouse id for the key in use. Null data or an empty list leaves the
     * adapter with no rows; only the empty list shows the no-stock toast.
     */
    private void getStockSuccessOk(RetKcList data){
        mLvResult.setVisibility(View.GONE);
        mLvStockList.setVisibility(View.VISIBLE);
        mFatherRetKcDatas.clear();
        mAllRetKcDatas.clear();

        if (data != null){
            if (data.getData() != null && data.getData().size()>0){
                mAllRetKcDatas.addAll(data.getData());

                List<RetKcData> childData = new ArrayList<>();

                for (int i = 0;i<mAllRetKcDatas.size();i++){
                    RetKcData retKcData = mAllRetKcDatas.get(i);
                    if (!retKcData.isIsLeaf()) {
                        retKcData.setShow(false);
                        mFatherRetKcDatas.add(retKcData);
                    }else {
                        childData.add(retKcData);
                    }
                }


                // Each parent is compared against every leaf, so the work grows with parents times
                // leaves.
                for (int i = 0;i <mFatherRetKcDatas.size();i++){
                    RetKcData retKcData = mFatherRetKcDatas.get(i);
                    List<RetKcData> retKcDatas = new ArrayList<>();

                    if (TextUtils.equals("COLOR",groupBy)){//按型号
                        for (int j = 0;j<childData.size();j++){
                            if (retKcData.getColor().equals(childData.get(j).getColor())){
                                retKcDatas.add(childData.get(j));
                            }
                        }

                    }else {//按仓库
                        for (int j = 0;j<childData.size();j++){
                            if (retKcData.getWarehouseId().equals(childData.get(j).getWarehouseId())){
                                retKcDatas.add(childData.get(j));
                            }
                        }
                    }
                    retKcData.setList(retKcDatas);
                }

            }else {
                ToastUtil.showToast( mChooseGoodsName+"型号没有库存！");
            }
        }

        if (mSearchStockAdapter != null){
            mSearchStockAdapter.refreshData(mFatherRetKcDatas);
        }
    }


    /**
     * 查询某个商品的所有库存
     * @param goodsId
     */
    private void queryByGoodsIdForPhy(String goodsId,String spec){
        // The loading dialog is shown only when it is not already showing and the activity is not
        // finishing.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() &&!isFinishing()){
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryByGoodsIdForPhy_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);

        // Optional parameters are left out when empty. goodsId and groupBy are always sent.
        if (!TextUtils.isEmpty(actionType)){
            params.addBodyParameter("actionType", actionType);
        }
        if (!TextUtils.isEmpty(officeId)){
            params.addBodyParameter("officeId", officeId);
        }
        if (!TextUtils.isEmpty(spec)){
            params.addBodyParameter("spec", spec);
        }

        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("groupBy", groupBy);
        // A body that Gson cannot parse leaves retBase null; the dialog is dismissed and nothing
        // else happens. Status 0 shows the server's info, 2 asks the user to log in again, 40015
        // goes to backSApp, and any other status is treated as success.
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetKcList> retBase = null;

                try{
                    retBase = gson.fromJson(result,new TypeToken<RetMessageList<RetKcList>>(){}.getType());
                }
                catch (Exception e){
                    if (mDialog != null && !isFinishing()){
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0){
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null){
                            mDialog.dismiss();
                        }

                    }else if (retBase.getStatus() == 2){
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

                    }else if (retBase.getStatus() == 40015){
                        backSApp(retBase.getInfo());
                    }else{
                        // getMessage may be null; getStockSuccessOk then shows an empty list
                        // without a toast.
                        getStockSuccessOk(retBase.getMessage());

                        if (mDialog != null){
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null){
                    mDialog.dismiss();
                }
            }
        });
    }



    /**
     * After every edit, the delete icon shows for non-empty text and the scan icon for empty text.
     * tv_spec is always cleared, so code that sets both the keyword and a spec label must set the
     * keyword first.
     */
    private TextWatcher findTextChange = new TextWatcher(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable arg0) {
            if (!TextUtils.isEmpty(arg0)) {
                mDelete.setVisibility(View.VISIBLE);
                mIvSaomiao.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.GONE);
                mIvSaomiao.setVisibility(View.VISIBLE);
            }
            tv_spec.setText("");

        }
    };


    /**
     * 搜索型号
     */
    private boolean searchInfo() {
        // Hides the stock list and queries matching models even for an empty keyword. The returned
        // flag only tells the editor-action listener whether to hide the keyboard; the search
        // button ignores it.
        boolean flag = true;
        if ("".equals(mEtSearchKeywords.getText().toString())) {
            flag = false;
        }

        mLvStockList.setVisibility(View.GONE);
        queryMatchGoodsNamePhy_v2(mEtSearchKeywords.getText().toString());

        return  flag;
    }


    /**
     * 根据关键字返回型号
     * @param goodsName     //关键字
     */
    private void queryMatchGoodsNamePhy_v2(String goodsName) {
        // The matches are parsed by GsonResponsePasare into a list of InventoryData. On failure
        // the info text is shown through ShowMsg.
        HttpNetWorkUtils mNetWorkUtils = new HttpNetWorkUtils<ServicersInfo>(this, true);
        mNetWorkUtils.initParams();
        mNetWorkUtils.setParams("typeclass", "queryMatchGoodsNamePhy_v2");
        mNetWorkUtils.setParams("goodsName", goodsName);
        mNetWorkUtils.post(mNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelListBeans<InventoryData> dataBean = new GsonResponsePasare<DatamodelListBeans<InventoryData>>() {
                }.deal(result);
                getDataSuccessOk(dataBean);
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }


    /**
     * The list is always emptied. The result list is made visible only when data is present;
     * otherwise both lists stay hidden, since searchInfo already hid the stock list. The adapter
     * refresh is posted through runOnUiThread, so it runs on the UI thread whichever thread
     * delivers the response.
     */
    private void getDataSuccessOk(DatamodelListBeans<InventoryData> dataBean){
        mAllColorDatas.clear();
        if (dataBean != null && dataBean.getData() != null){
            mAllColorDatas.addAll(dataBean.getData());
            mLvStockList.setVisibility(View.GONE);
            mLvResult.setVisibility(View.VISIBLE);
        }

        if (mColorAdapter != null){
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    mColorAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Code 101 returns a goods id, name and spec. They are held in locals that shadow the fields,
     * so the goodsId and spec fields keep their earlier values, and a later grouping switch
     * repeats the query for those. Setting the name fires the TextWatcher, which clears tv_spec.
     */
    @Override  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null){
                    String goodsId = data.getStringExtra("goodsId");
                    String goodsName = data.getStringExtra("name");
                    String spec = data.getStringExtra("spec");
                    if (!TextUtils.isEmpty(goodsName)){
                        mEtSearchKeywords.setText(goodsName);
                    }
                    if (!TextUtils.isEmpty(goodsId)){
                       queryByGoodsIdForPhy(goodsId,spec);
                    }
                }
            }

        }else {
            // Code 1 is the scanner started from mIvSaomiao. The scanned text becomes the keyword,
            // the spec label is cleared, and a model search runs.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getStringExtra("result") != null) {
                        String result = data.getStringExtra("result");
                        mEtSearchKeywords.setText(result);
                        tv_spec.setText("");
                        searchInfo();// 由扫码进入到搜索页面
                    }
                }
            }
        }
    }

    /**
     * Closes the loading dialog when the screen stops, so a reply that never dismisses it does not
     * leave it over the next screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog !=  null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * List adapter for RetRearchData rows. It keeps the list it is given, rather than a copy, and
     * shows each row's name-spec plus its goods code prefixed with "[助]". getItemId returns 0 for
     * every row.
     */
    public class SearchAdapter extends BaseAdapter{

        private Context mContext;
        private List<RetRearchData> mResults;
        private LayoutInflater mLayoutInflater;

        public SearchAdapter(List<RetRearchData> results,Context context){

            mResults = results;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated when there is no recycled view or the recycled view has no holder
            // tag; otherwise the tagged holder is reused.
            if (convertView == null || convertView.getTag() == null){
                convertView = mLayoutInflater.inflate(R.layout.mdy_sp_item_search,parent,false);
                viewHolder = new ViewHolder();
                viewHolder.mSearchName = (TextView)convertView.findViewById(R.id.search_item_name);
                viewHolder.mTvGoodsCoder = (TextView)convertView.findViewById(R.id.tv_goods_coder);

                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            RetRearchData retRearchData = mResults.get(position);
            if (viewHolder != null){
                viewHolder.mSearchName.setText(retRearchData.getNameSpec());
                // A null or empty code sets blank text, so a recycled row never keeps the previous
                // row's code.
                if (retRearchData.getGoodsCode() != null && !"".equals(retRearchData.getGoodsCode())){
                    viewHolder.mTvGoodsCoder.setText("[助]"+retRearchData.getGoodsCode());
                }else {
                    viewHolder.mTvGoodsCoder.setText("");
                }
            }

            return convertView;
        }

        class ViewHolder{
            TextView mSearchName;
            TextView mTvGoodsCoder;
        }
    }
}
