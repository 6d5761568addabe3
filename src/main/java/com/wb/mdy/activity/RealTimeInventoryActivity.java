/*
 * Shows an inventory list that can be filtered by store and browsed down a goods tree, fed by two
 * POST requests to Constants.FW_URL. One request loads the office tree into the ViewLeft dropdown
 * inside mSpStore. The other loads inventory rows and a totals summary for the current parent
 * goods id and office. Tapping a non-leaf row descends one level by appending a crumb TextView to
 * mLlContains and its id to goodsIds; crumb clicks, the back key and the "all" button walk back
 * up, and a leaf row opens stock search. The state goodsId, officeId, isAll and isShowLeaf is read
 * by every inventory request, so each handler updates it before calling initInventoryData.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.adapter.InventoryDataAdapter;
import com.wb.mdy.model.CodeListData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsNameDataBean;
import com.wb.mdy.model.InventoryData;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.expandtabview.ExpandTabView;
import com.wb.mdy.ui.widget.expandtabview.ViewLeft;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RealTimeInventoryActivity extends BaseActionBarActivity implements View.OnClickListener{
    /**
     * Session values read once in initData from shared preferences and sent with each request;
     * each falls back to "default" when its key is absent.
     */
    private String token;
    private String sysToken;
    private String userId;
    /**
     * The office tree from the last successful load, refilled in place and handed to viewLeft.
     */
    private List<StoreData> mAllStoreDatas= new ArrayList<StoreData>();
    /**
     * The same list instance is given to the adapter, so it is only cleared and refilled, never
     * replaced; notifyDataSetChanged then redraws it.
     */
    private List<InventoryData> inventoryDatas = new ArrayList<InventoryData>();
    private InventoryDataAdapter inventoryDataAdapter;
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.ll_contains)
    LinearLayout mLlContains;
    @InjectView(R.id.code_list)
    ListView mCodeList;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.tv_all_desc)
    TextView mAllDesc;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mRl;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.tb_new_message)
    ToggleButton mTbNewMessage;
    @InjectView(R.id.add)
    LinearLayout mAdd;
    @InjectView(R.id.tv_illustrate)
    TextView mTvIllustrate; //小提示
    @InjectView(R.id.sp_store)
    ExpandTabView mSpStore;
    @InjectView(R.id.tv_all)
    TextView mTvAll;
    /**
     * When false, inventory requests add isShowQtyNull=T; mTbNewMessage toggles it.
     */
    private boolean isAll = false;
    /**
     * Sent as isShowLeaf=T when true. It is set once the path holds the root sentinel plus two
     * ids, or after goods are picked in GoodsNameActivity.
     */
    private boolean isShowLeaf = false;//是否只显示叶子节点
    private MdyPermission permission;
    /**
     * Parent id for the next inventory request; null asks for the top level and sends no parentId
     * parameter.
     */
    private String goodsId;//点击的那个
    /**
     * Ids along the drill-down path, parallel to the children of mLlContains. Index 0 is the
     * sentinel "-1" matching the first, fixed child, and each later id belongs to the crumb at the
     * same index. Removing a crumb without its id breaks this alignment.
     */
    private List<String> goodsIds ;
    private LoadingDialog mDialog;
    private DecimalFormat df;
    private ViewLeft viewLeft;
    /**
     * Tab content views for mSpStore; only viewLeft is added, so its position is 0.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * Null means no office filter; it is set from the dropdown selection.
     */
    private String officeId; //仓库id



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_inventory);
        ButterKnife.inject(this);
        mBack.setText("实时库存（盘点）表");
        mBack.setOnClickListener(this);
        mTvSave.setText("盘点单");
        mTvSave.setOnClickListener(this);
        mDialog = new LoadingDialog(this);
        df = new DecimalFormat("#.##");
        mSpStore.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mTvIllustrate.setText(Html.fromHtml(getString(R.string.kindly_reminder)));
        permission = (MdyPermission) SPUtils.getObject(this,"permission");
        // initView must run before initVaule and initListener, which use the viewLeft it creates.
        // initData must run before the requests, because they read the tokens it loads.
        initData();
        initView();
        initVaule();
        initSet();
        initListener();
        initStoreData();
        // The first inventory load has no parent and no office filter.
        initInventoryData(null,null);
    }



    private void initListener() {
        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String showText, String ids) {
                // On an office pick, close the dropdown and retitle the tab, then reload the
                // current drill-down level filtered by the new office.
                onRefresh(viewLeft, showText);
                officeId = ids;
                initInventoryData(goodsId, officeId);
            }
        });
    }
    /**
     * Collapses the open dropdown and sets the tab title to the chosen text. The update is skipped
     * when the view is not a registered tab (position -1) or the title already matches.
     */
    private void onRefresh(View view, String showText) {
        mSpStore.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !mSpStore.getTitle(position).equals(showText)) {
            mSpStore.setTitle(showText, position);
        }
    }

    /**
     * Finds a tab by reference identity rather than equals, and returns -1 when the view is not in
     * mViewArray.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Registers viewLeft as the only tab, with one label, and shows its current text as the
     * initial title.
     */
    private void initVaule() {
        mViewArray.add(viewLeft);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("选择门店");
        mSpStore.setValue(mTextArray, mViewArray);
        mSpStore.setTitle(viewLeft.getShowText(), 0);
    }

    private void initView() {
        viewLeft = new ViewLeft(this);
        // The two overrides open ImeiListActivity in different modes for the tapped row, passing
        // officeId only when a store is selected; the detail mode also sets permissionTag.
        inventoryDataAdapter = new InventoryDataAdapter(inventoryDatas,this) {
            @Override
            protected void mImeiOnClickListenner(InventoryData item) {
                Intent intent = new Intent(RealTimeInventoryActivity.this, ImeiListActivity.class);
                intent.putExtra("tag", "查看串码");
                if(officeId !=null){
                    intent.putExtra("officeId", officeId);
                }
                intent.putExtra("goodsId", item.getGoodsId());
                intent.putExtra("goodsName", item.getGoodsType());
                intent.putExtra("spec", item.getSpec());
                startActivity(intent);
            }

            @Override
            protected void mDetailOnClickListenner(InventoryData item) {
                Intent intent = new Intent(RealTimeInventoryActivity.this, ImeiListActivity.class);
                intent.putExtra("tag", "库存明细");
                if(officeId !=null){
                    intent.putExtra("officeId", officeId);
                }
                intent.putExtra("permissionTag", "permissionTag");
                intent.putExtra("goodsId", item.getGoodsId());
                intent.putExtra("goodsName", item.getGoodsType());
                intent.putExtra("spec", item.getSpec());
                startActivity(intent);
            }
        };
        mCodeList.setAdapter(inventoryDataAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InventoryData inventoryData = inventoryDatas.get(position);
                final String goodsName = inventoryData.getGoodsType();
                // Leaf rows open SearchStockActivity; actionType is "office" plus the officeId
                // when a store is selected, otherwise "all".
                if (inventoryData.isLeaf()) {
                    String spec = inventoryData.getSpec();
                    String  specLabel = inventoryData.getSpecLabel();

                    final Intent intent = new Intent(RealTimeInventoryActivity.this, SearchStockActivity.class);
                    intent.putExtra("goodsId", inventoryData.getGoodsId());
                    intent.putExtra("name", goodsName);
                    intent.putExtra("spec", spec);
                    intent.putExtra("specLabel",specLabel);
                    if(officeId !=null){
                        intent.putExtra("officeId", officeId);
                        intent.putExtra("actionType", "office");
                    }else {
                        intent.putExtra("actionType", "all");
                    }
                    startActivity(intent);
                }else {
                    // Non-leaf rows drill down: the row's id becomes the new parent, and a crumb
                    // and its id are appended together so goodsIds stays parallel to mLlContains.
                    goodsId =inventoryData.getGoodsId();
                    final TextView tv = getLlContainsView( inventoryData.getGoodsType());

                    if (!inventoryData.isLeaf()) {
                        mLlContains.addView(tv);
                        goodsIds.add(inventoryData.getGoodsId());
                    }

                    // Example: after drilling twice goodsIds is ["-1", A, B], size 3, so the
                    // request asks only for leaf rows; at any other depth it does not.
                    if (goodsIds != null && goodsIds.size() == 3) {
                        isShowLeaf = true;
                    } else {
                        isShowLeaf = false;
                    }
                    mTvSearch.setText("筛选");
                    initInventoryData(goodsId, officeId);
                    // Crumb click: find this crumb by matching its text (the first match wins,
                    // index 0 if none), make that level's id the parent, then drop every deeper
                    // crumb and id. Example: with path ["-1", A, B, C], a click on A's crumb at
                    // index 1 removes indexes 3 and 2, leaving ["-1", A] with goodsId A.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tvAt = 0;
                            for (int i = 0; i < mLlContains.getChildCount(); i++) {
                                TextView textView = (TextView) mLlContains.getChildAt(i);
                                if (tv.getText().toString().equals(textView.getText().toString())) {
                                    tvAt = i;
                                    break;
                                }
                            }

                            goodsId = goodsIds.get(tvAt);

                            // Removing from the highest index down keeps the lower indexes valid
                            // in both the views and goodsIds while the loop runs.
                            for (int i = mLlContains.getChildCount() - 1; i > tvAt; i--) {
                                TextView textView = (TextView) mLlContains.getChildAt(i);
                                textView.setVisibility(View.GONE);
                                mLlContains.removeView(textView);
                                goodsIds.remove(i);
                            }

                            if (goodsIds != null && goodsIds.size() == 3) {
                                isShowLeaf = true;
                            } else {
                                isShowLeaf = false;
                            }
                            mTvSearch.setText("筛选");
                            initInventoryData(goodsId, officeId);
                        }
                    });

                }


            }
        });
    }

    private void initSet() {
        // Set before the listener is attached, so it starts off (sending isShowQtyNull=T) without
        // firing an extra request; each later change reloads the current level and office.
        mTbNewMessage.setChecked(false);
        mTbNewMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    isAll = true;
                }else {
                    isAll = false;
                }
                initInventoryData(goodsId,officeId);
            }
        });


        // Returns to the top level: clears the parent id and the leaf filter, reloads for the
        // current office, and resets the crumbs and goodsIds to the root sentinel.
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsId =null;
                isShowLeaf = false;
                mTvSearch.setText("筛选");
                initInventoryData(goodsId,officeId);
                clearLlContains();
            }
        });
    }


    private void initData() {
        // The "-1" entry stands for the root level and pairs with the first child of mLlContains,
        // which clearLlContains never removes.
        goodsIds = new ArrayList<>();
        goodsIds.add("-1");
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN",
                "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID",
                "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN",
                "default");

    }

    /**
     * Loads the office tree with delFlag=0. Status 0 shows the server message, 2 asks the user to
     * log in again, 40015 goes through backSApp, and any other status fills the dropdown. A body
     * that fails to parse leaves retBase null, so only the stack trace and the dialog dismissal
     * happen.
     */
    private void initStoreData() {
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryOfficeTree_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("delFlag", "0");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<StoreData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<StoreData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getStoreSuccessOk(retBase.getMessage().getData());
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                // The store list is not requested again automatically after a failure.
            }
        });
    }

    /**
     * Null data leaves the list empty; the dropdown is refreshed either way.
     */
    private void getStoreSuccessOk(List<StoreData> data) {
        mAllStoreDatas.clear();
        if (data!=null){
            mAllStoreDatas.addAll(data);
        }
        viewLeft.refreshData(mAllStoreDatas,false);
    }


    /**
     * Builds the query from the current state: parentId and officeId only when non-null,
     * isShowQtyNull=T when isAll is false, and isShowLeaf=T when isShowLeaf is true. The loading
     * dialog is shown unless it is already visible or the activity is finishing.
     */
    private void initInventoryData(String goodsId, String officeId) {
        String urlLogin = Constants.FW_URL;
        if(mDialog!=null) {
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryPhyinventorGoodsData_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (goodsId != null) {
            params.addBodyParameter("parentId", goodsId);
        }
        if (officeId != null) {
            params.addBodyParameter("officeId", officeId);
        }
        if (!isAll){
            params.addBodyParameter("isShowQtyNull", "T");
        }
        if (isShowLeaf){
            params.addBodyParameter("isShowLeaf", "T");
        }

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<InventoryData>>  retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken< RetMessageList<DatamodelListBeans<InventoryData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {

                    // Status 0 toasts the server message, 40015 and 2 hand off to backSApp and
                    // ShowMsg, and any other status renders the result.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());

                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    }
                    else {
                        getInventoryDataSuccessOk(retBase.getMessage());
                    }
                }

            }


            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                // A failed inventory request also starts a fresh office-tree load before the
                // dialog is dismissed.
                initStoreData();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

    }

    /**
     * Replaces the rows in place, then fills the summary from the vo block when present. Values go
     * through df ("#.##"), which keeps at most two decimals and drops trailing zeros: 10.0 shows
     * "10" and 2.456 shows "2.46".
     */
    private void getInventoryDataSuccessOk(DatamodelListBeans<InventoryData> message) {
        inventoryDatas.clear();
        if(message.getData() !=null){
            inventoryDatas.addAll(message.getData());
        }
        if(message.getVo() !=null){
            CodeListData codeListData = message.getVo();
            // The cost average and total amount are shown only when the sskcpd permission string
            // contains "costprice"; otherwise they are masked with asterisks. The total arrives as
            // a string and is parsed with Double.parseDouble, which throws on text that is not a
            // number.
            if (permission.getSskcpd() != null && permission.getSskcpd().contains("costprice")) {
                mAllDesc.setText("数量：" +df.format(codeListData.getQty())+ "     成本均价：" +df.format(codeListData.getAvgPrice())+ "     金额：" +df.format(Double.parseDouble(codeListData.getTotalPrice())));
            } else {
                mAllDesc.setText("数量：" +df.format(codeListData.getQty())+ "     成本均价：***     金额：***");
            }
        }
        // The dialog is dismissed and the list redrawn even when the message carries no data,
        // which leaves the list empty.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (inventoryDataAdapter != null) {
            inventoryDataAdapter.notifyDataSetChanged();
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps up one level while the path is deeper than the root: the second-to-last id
        // becomes the parent and the last crumb and id are removed. Example: ["-1", A, B] gives
        // index 1, goodsId A, and removes index 2; from ["-1", A] the parent becomes the "-1"
        // sentinel itself, sent as parentId. At the root the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (goodsIds != null && goodsIds.size() > 1) {
                int index = goodsIds.size() - 2;
                if (index >= 0) {
                goodsId = goodsIds.get(index);
                isShowLeaf = false;
                mTvSearch.setText("筛选");
                initInventoryData(goodsId,officeId);
                for (int i = mLlContains.getChildCount() - 1; i >index; i--) {
                    TextView textView = (TextView) mLlContains.getChildAt(i);
                    textView.setVisibility(View.GONE);
                    mLlContains.removeView(textView);
                    goodsIds.remove(i);
                }
                }
            } else {
                finish();
            }
            // super.onKeyDown is skipped for the back key, so the level change above replaces the
            // default back handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        // Request code 1 for tv_search is the one onActivityResult checks.
        switch (v.getId()) {
            case R.id.tv_save: {
                Intent intent = new Intent(this,TakeStockActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.back: {
                finish();
                break;
            }
            case R.id.tv_search:{
                Intent intent = new Intent(this,GoodsNameActivity.class);
                intent.putExtra("tag", "选择");
                intent.putExtra("isShowLeaf","T");
                startActivityForResult(intent, 1);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked goods item replaces the whole path: crumbs reset to the root, then one crumb
        // and its id are added, giving ["-1", id]. Leaf-only mode is forced on even though the
        // path holds two ids. The crumb created here gets no click handler.
        if(requestCode == 1 && resultCode == RESULT_OK && data!=null){
            GoodsNameDataBean goodsNameDataBean = (GoodsNameDataBean)data.getSerializableExtra("goodsNameDataBean");
            goodsId = goodsNameDataBean.getId();
            mTvSearch.setText(goodsNameDataBean.getNameSpec());
            clearLlContains();
            TextView tv = getLlContainsView(goodsNameDataBean.getNameSpec());
            mLlContains.addView(tv);
            goodsIds.add(goodsNameDataBean.getId());
            isShowLeaf = true;
            initInventoryData(goodsId, officeId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides a dialog left open by a request still in flight when the activity stops.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    /**
     * Removes every crumb after the first child, from the end backwards, and resets goodsIds to
     * the root sentinel so both stay aligned. Each child is cast to TextView.
     */
    public void clearLlContains(){
        for (int i = mLlContains.getChildCount() - 1; i > 0; i--) {
            TextView textView = (TextView) mLlContains.getChildAt(i);
            textView.setVisibility(View.GONE);
            mLlContains.removeView(textView);
        }
        goodsIds.clear();
        goodsIds.add("-1");
    }

    /**
     * Builds a crumb view with a " > " prefix, grey text and a small size; callers add it to
     * mLlContains and attach any click handler.
     */
    public TextView getLlContainsView(String goodsType){
        TextView tv = new TextView(this);
        tv.setText(" > "+goodsType);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(12.775f);
        return tv;
    }
}
