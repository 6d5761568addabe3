/*
 * Runs a stock-count screen: the user picks a store and a goods category, saves a count bill on
 * the server, enters actual counts in SeeImeiActivity, browses matched, unmatched and extra
 * results, and finally submits the bill. Each server call posts a typeclass plus the session
 * values to Constants.FW_URL, shows the shared loading dialog and parses a RetMessageList, where
 * status 0, 2 and 40015 are error paths and any other status carries the payload. Summary groups
 * fill mCodeList through mTakeStockNumModels, and tree levels fill mResultList through
 * mTakeStockDetailsModels. mLlContains and goodsIds together form a breadcrumb whose child index
 * matches the goodsIds index. Starting with an OrderListData extra resumes an existing bill and
 * loads its summary at once.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.adapter.TackStorckItemAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.model.TakeStockDetailsModel;
import com.wb.mdy.model.TakeStockNumModel;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TakeStockActivity extends BaseActionBarActivity {
    TextView mBack;
    TextView mTvSave;
    TextView mMenuNum;
    TextView mTvId;
    TextView mTvEnteringRealNum;
    TextView mTvSaveNext;
    TextView mTvChooseStore;
    LinearLayout mLlChooseStore;
    TextView mTvChooseGoods;
    LinearLayout mLlChooseGoods;
    TextView mTvAll;
    LinearLayout mLlContains;
    ListView mCodeList;
    TextView mNoKc;
    LinearLayout mRl;
    TextView mTvSaveTake;
    ListView mResultList;

    /**
     * Shows the summary groups (codes F, T, E with counts) in mCodeList and reads from
     * mTakeStockNumModels.
     */
    private TackStorckItemAdapter<TakeStockNumModel> mMyAdapter;
    /**
     * Shows one level of the goods tree in mResultList and reads from mTakeStockDetailsModels.
     */
    private TackStorckItemAdapter<TakeStockDetailsModel> mTackStorckItemAdapter;
    private LoadingDialog mDialog;

    /**
     * The three session values are read from shared preferences in onCreate, fall back to
     * "default" when absent, and are sent with every request.
     */
    private String sysToken;
    private String token;
    private String userId;
    /**
     * Non-null only when the screen was opened on an existing bill; onCreate uses it to choose
     * between resume mode and new-bill mode.
     */
    private OrderListData orderListData;
    /**
     * Server id of the bill, sent as "id" in every query. It comes from orderListData or from the
     * savePhysinventory response, and stays null for a new bill until that save succeeds.
     */
    private String billId;
    private String billCode;
    private String officeId;
    /**
     * Goods category of the bill, set from the picker result or the resumed bill, and sent both to
     * save and to the summary and tree queries.
     */
    private String goodsId;
    /**
     * Copy of the picked goodsId that is pushed onto goodsIds when the user leaves the summary for
     * the first tree level; only onActivityResult sets it.
     */
    private String headGoodsId;
    private String titleName;
    /**
     * Group code chosen in the summary (F, T or E). It is sent with every tree query and passed on
     * to ImeiListActivity, so it must stay set while the user drills down.
     */
    private String type;
    private String mResult;
    /**
     * True once counts have been entered or a bill is resumed. It changes how summary clicks query
     * the tree and tells SeeImeiActivity that data already exists.
     */
    private boolean isEntered;
    /**
     * Pattern "#.##" prints at most two decimals and drops trailing zeros, e.g. 3.0 prints "3" and
     * 2.456 prints "2.46".
     */
    private DecimalFormat df;
    /**
     * Goods id for each breadcrumb entry, kept at the same index as its TextView in mLlContains;
     * index 0 holds the root sentinel "-1".
     */
    private List<String> goodsIds;
    /**
     * Bill status; "new" until a resumed bill supplies its own. "audited" hides entry and submit
     * and blocks re-entering counts.
     */
    private String isStatus="new";

    /**
     * Kept as one instance for the life of the screen because the summary adapter is built on it
     * and refreshed with it.
     */
    private List<TakeStockNumModel> mTakeStockNumModels = new ArrayList<>();

    /**
     * Binds views, loads the session, and then sets up either resume mode or new-bill mode before
     * wiring both lists and their click paths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_stock);
        ButterKnife.inject(this);
        mBack.setText("盘点单");
        mTvSave.setText("盘点记录");
        df = new DecimalFormat("#.##");

        //顶部分类导航对应的id，首项为根
        goodsIds = new ArrayList<>();
        // The root of the breadcrumb, matching the first child of mLlContains, which
        // reMoveAllChildView never removes.
        goodsIds.add("-1");

        mDialog = new LoadingDialog(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras may be null when the screen is started without extras, so the bill is read
        // only from an existing bundle.
        if (bundle != null) {
            orderListData=(OrderListData)bundle.getSerializable("data");
        }
        // Resume mode: the bill fixes store and goods, the pickers are disabled, the create and
        // history buttons are hidden, and the summary is requested right away.
        if(orderListData!=null){
            billCode=orderListData.getBillCode();
            billId=orderListData.getId();
            isStatus=orderListData.getStatus();
            mTvChooseStore.setText(orderListData.getWarehouseName());
            officeId=orderListData.getWarehouseId();
            mTvChooseGoods.setText(orderListData.getGoodsName());
            goodsId=orderListData.getGoodsId();
            mTvChooseStore.setEnabled(false);
            mTvChooseGoods.setEnabled(false);
            mRl.setVisibility(View.VISIBLE);
            mTvSave.setVisibility(View.GONE);
            mTvSaveNext.setVisibility(View.GONE);
            mTvSaveTake.setVisibility(View.VISIBLE);
            mTvEnteringRealNum.setVisibility(View.VISIBLE);
            // billId and goodsId are set just above, so the request carries them. The request is
            // asynchronous, so isEntered being set after this call still happens before the
            // response arrives.
            queryRealtimePhysInventoryListCount();
            isEntered=true;
            mCodeList.setVisibility(View.VISIBLE);
            mResultList.setVisibility(View.GONE);
            // An audited bill is read-only: both the entry button and the submit button are
            // removed.
            if("audited".equals(isStatus)){
                mTvEnteringRealNum.setVisibility(View.GONE);
                mTvSaveTake.setVisibility(View.GONE);
            }
        }else{
            // New-bill mode only creates a local code with the "PD" prefix; no server bill exists
            // until tv_save_next triggers savePhysinventory.
            billCode= DateUtils.getNewBillCode("PD");
        }
        mTvId.setText(billCode);
        // Maps group codes to labels: F unmatched, T matched, E entered in excess. A name outside
        // these three leaves titleTv untouched by this method.
        mMyAdapter = new TackStorckItemAdapter<TakeStockNumModel>(this, mTakeStockNumModels) {

            @Override
            protected void setTitleView(TextView titleTv, TakeStockNumModel item) {
                if ("F".equals(item.getName())) {
                    titleTv.setText("未匹配");
                }
                if ("T".equals(item.getName())) {
                    titleTv.setText("已匹配");
                }
                if ("E".equals(item.getName())) {
                    titleTv.setText("多录入");
                }
            }

            @Override
            protected void setCountView(TextView titleTv, TakeStockNumModel item) {
                titleTv.setText("数量：" + df.format(item.getCount()));
            }
        };
        mMyAdapter.refreshData(mTakeStockNumModels);
        mCodeList.setAdapter(mMyAdapter);
        // Opening a summary group switches to the tree list and adds one breadcrumb entry for it.
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TakeStockNumModel item = mMyAdapter.getItem(position);
                //第一次第一层使用type 名称搜索
                if (!"E".equals(item.getName())) {
                    // Either branch leaves type equal to the group's code, which later tree
                    // queries and ImeiListActivity read.
                    type = item.getName();
                } else {
                    type = "E";
                }
                if ("F".equals(item.getName())) {
                    titleName = "未匹配";
                }
                if ("T".equals(item.getName())) {
                    titleName = "已匹配";
                }
                if ("E".equals(item.getName())) {
                    titleName = "多录入";
                }
                // After entry, matched and unmatched groups load the tree with parentId null.
                // Extra entries open SeeImeiActivity instead and return early, so neither the list
                // switch nor the breadcrumb happens. Before entry, every group loads with parentId
                // "-1".
                if(isEntered) {//已录入
                    if("T".equals(type)||"F".equals(type)) {//已匹配和未匹配
                        queryRealtimePhysInventoryCountTree(goodsId, null);
                    }else{//多录入
                        Intent intent = new Intent(TakeStockActivity.this, SeeImeiActivity.class);
                        intent.putExtra("id",billId);
                        intent.putExtra("mResult", "hasdata");
                        startActivity(intent);
                        return;
                    }
                }else{
                    queryRealtimePhysInventoryCountTree(goodsId, "-1");
                }
                mCodeList.setVisibility(View.GONE);
                mResultList.setVisibility(View.VISIBLE);
                // Adds the group crumb and pushes headGoodsId at the same time, so the crumb's
                // child index and its goodsIds index stay equal.
                final TextView tv = new TextView(TakeStockActivity.this);
                tv.setText(" > " + titleName);
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setTextSize(13);
                mLlContains.addView(tv);
                goodsIds.add(headGoodsId);
                // Finds the crumb's position by matching its text against each child. The first
                // equal text wins, and 0 is used when nothing matches. Then the top level is
                // reloaded, and every later crumb and its goodsIds entry is removed from the end
                // backwards so indexes stay valid. Example: children root, " > 未匹配", " > A", " >
                // B"; clicking " > 未匹配" gives tvAt 1 and removes indexes 3 and 2, leaving two
                // crumbs and two ids.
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

                        queryRealtimePhysInventoryCountTree(goodsId, "-1");
                        for (int i = mLlContains.getChildCount() - 1; i > tvAt; i--) {
                            final TextView textView = (TextView) mLlContains.getChildAt(i);
                            textView.setVisibility(View.GONE);
                            mLlContains.removeView(textView);
                            goodsIds.remove(i);
                        }
                    }
                });
            }
        });
        // mTakeStockDetailsModels is declared further down, but as a field with an initializer it
        // already exists when onCreate runs.
        mTackStorckItemAdapter = new TackStorckItemAdapter<TakeStockDetailsModel>(this, mTakeStockDetailsModels) {

            @Override
            protected void setTitleView(TextView titleTv, TakeStockDetailsModel item) {
                titleTv.setText(item.getNameSpec());
            }

            @Override
            protected void setCountView(TextView titleTv, TakeStockDetailsModel item) {
                // Shows the goods quantity through df, e.g. 12.50 prints "数量：12.5".
                titleTv.setText("数量：" + df.format(item.getGoodsQty()));
            }
        };
        mTackStorckItemAdapter.refreshData(mTakeStockDetailsModels);
        mResultList.setAdapter(mTackStorckItemAdapter);
        // A branch item drills one level deeper; a leaf item opens its detail list.
        mResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TakeStockDetailsModel item = mTackStorckItemAdapter.getItem(position);
                final String goodsId = item.getGoodsId();
                // isLeaf "F" marks a node with children: its goodsId is queried with parentId null
                // and pushed with a new crumb.
                if ("F".equals(item.getIsLeaf())) {
                    //查询下一层，goodsId为所点项的id
                    queryRealtimePhysInventoryCountTree(goodsId, null);
                    final TextView tv = new TextView(TakeStockActivity.this);
                    tv.setText(" > " + item.getNameSpec());
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(12.775f);
                    mLlContains.addView(tv);
                    goodsIds.add(item.getGoodsId());
                    // Same index search and trim as the group crumb, but it reloads the level of
                    // the id stored at tvAt. Example: with goodsIds "-1", x, y, clicking the crumb
                    // at index 1 queries x and removes index 2.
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

                            queryRealtimePhysInventoryCountTree(goodsIds.get(tvAt), null);
                            for (int i = mLlContains.getChildCount() - 1; i > tvAt; i--) {
                                final TextView textView = (TextView) mLlContains.getChildAt(i);
                                textView.setVisibility(View.GONE);
                                mLlContains.removeView(textView);
                                goodsIds.remove(i);
                            }
                        }
                    });
                } else {
                    // A leaf opens ImeiListActivity with the bill id, the current group type, the
                    // bill status and the item's goods, spec and label.
                    Intent intent = new Intent(TakeStockActivity.this, ImeiListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tag", "匹配明细");
                    bundle.putString("id", billId);
                    intent.putExtra("type", type);//F未匹配T已匹配E多录入
                    intent.putExtra("isStatus", isStatus);//单据状态
                    intent.putExtra("goodsId", goodsId);
                    intent.putExtra("goodsName", item.getGoodsName());
                    intent.putExtra("spec", item.getSpec());
                    intent.putExtra("specLabel", item.getSpecLabel());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads one level of the goods tree for the current bill and type into mResultList. goodsId
     * selects the node; parentId may be null or "-1" for the root.
     */
    private void queryRealtimePhysInventoryCountTree(String goodsId, String parentId) {
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // typeclass selects the server operation; the remaining fields identify the session, the
        // bill, the group type and the tree node.
        params.addBodyParameter("typeclass", "queryRealtimePhysInventoryCountTree_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("parentId", parentId);

        // Shows the dialog only when it is not already up and the activity is not finishing, which
        // avoids opening a window on a screen being torn down.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<TakeStockDetailsModel>> retBase = null;
                        // When parsing throws, retBase stays null: the dialog is dismissed and
                        // nothing else happens, with no toast shown.
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<TakeStockDetailsModel>>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's info; 2 reports that the session was
                            // taken over or expired; 40015 goes to backSApp without dismissing
                            // here; any other status is treated as success and its list is shown.
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {    //账号被顶
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                getTakeStockDetailsModelSuccessOk(retBase.getMessage().getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    /**
     * Holds the current tree level; the same instance backs mTackStorckItemAdapter.
     */
    private List<TakeStockDetailsModel> mTakeStockDetailsModels = new ArrayList<>();

    /**
     * Replaces the contents in place so the adapter keeps its list reference. Null data leaves the
     * level empty, and the refresh still runs.
     */
    private void getTakeStockDetailsModelSuccessOk(List<TakeStockDetailsModel> data) {
        mTakeStockDetailsModels.clear();
        if (data != null) {
            mTakeStockDetailsModels.addAll(data);
        }
        if(mTackStorckItemAdapter!=null){
            mTackStorckItemAdapter.refreshData(mTakeStockDetailsModels);
        }
    }

    /**
     * Single handler for every clickable view bound by the injector, chosen by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                Intent intent = new Intent(TakeStockActivity.this, TakeStockHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_entering_real_num://录入实盘数量
                // Count entry is refused for audited bills. Otherwise SeeImeiActivity opens with
                // the bill id, and with "hasdata" only when counts were already entered.
                if(!"audited".equals(isStatus)) {
                    Intent intent1 = new Intent(this, SeeImeiActivity.class);
                    if (isEntered) {
                        intent1.putExtra("mResult", "hasdata");
                    }
                    intent1.putExtra("id", billId);
                    // Request code 3 is handled in onActivityResult, which reloads the summary and
                    // sets isEntered.
                    startActivityForResult(intent1, 3);
                }else{
                    ShowMsg("该单已完成");
                }
                break;
            case R.id.tv_save_next://下一盘点商品
                // Both checks look at the label text, not at officeId or goodsId.
                if (TextUtils.isEmpty(mTvChooseStore.getText())) {
                    ShowMsg("请选择门店");
                    return;
                }
                if (TextUtils.isEmpty(mTvChooseGoods.getText())) {
                    ShowMsg("请选择盘点商品");
                    return;
                }
                // The layout switches to the entry stage before the save request is sent, not when
                // it succeeds.
                mRl.setVisibility(View.VISIBLE);
                mTvSaveNext.setVisibility(View.GONE);
                mTvSaveTake.setVisibility(View.VISIBLE);
                mTvEnteringRealNum.setVisibility(View.VISIBLE);
                savePhysinventory();
                break;
            case R.id.tv_choose_store:
            // The label and its layout open the same picker, whose result comes back under request
            // code 1.
            case R.id.ll_choose_store:
                Intent intent2 = new Intent(TakeStockActivity.this, ChooserStoreActivity.class);
                intent2.putExtra("tag", "选择门店");
                startActivityForResult(intent2, 1);
                break;
            case R.id.tv_choose_goods:
            case R.id.ll_choose_goods:
                Intent intent3 = new Intent(TakeStockActivity.this, ChooserGoodsTypeActivity.class);
                intent3.putExtra("tag", "库存盘点");
                startActivityForResult(intent3, 2);
                break;
            // Returns to the summary: it reloads the counts, shows mCodeList and trims the
            // breadcrumb to its root.
            case R.id.tv_all:
                queryRealtimePhysInventoryListCount();
                mCodeList.setVisibility(View.VISIBLE);
                mResultList.setVisibility(View.GONE);
                reMoveAllChildView();
                break;
            case R.id.tv_save_take://提交盘点结果
                updatePhysinventory();
                break;
        }
    }

    /**
     * Submits the bill by id only. On a success status it shows the server's info and closes the
     * screen.
     */
    private void updatePhysinventory() {
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "updatePhysinventory_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<String> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {    //账号被顶
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                                TakeStockActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                    }
                });

    }

    /**
     * Removes crumbs from the last down to index 1, keeping child 0 as the root, and resets
     * goodsIds to the single "-1" so both stay aligned. Example: with 3 children, indexes 2 and 1
     * are removed.
     */
    private void reMoveAllChildView() {
        for (int i = mLlContains.getChildCount() - 1; i > 0; i--) {
            final TextView textView = (TextView) mLlContains.getChildAt(i);
            textView.setVisibility(View.GONE);
            mLlContains.removeView(textView);
        }
        goodsIds.clear();
        goodsIds.add("-1");
    }

    /**
     * Creates the bill on the server from the local billCode, the chosen store (officeId) and the
     * goods category.
     */
    private void savePhysinventory() {
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "savePhysinventory_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billCode", billCode);
        params.addBodyParameter("officeId", officeId);
        params.addBodyParameter("goodsId", goodsId);
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<String> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {    //账号被顶
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                //盘点记录创建成功
                                billId = retBase.getMessage();
                                queryRealtimePhysInventoryListCount();
                                mCodeList.setVisibility(View.VISIBLE);
                                mResultList.setVisibility(View.GONE);
                                reMoveAllChildView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    /**
     * Loads the summary group counts for billId and goodsId into mCodeList.
     */
    private void queryRealtimePhysInventoryListCount() {
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryRealtimePhysInventoryListCount_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        params.addBodyParameter("goodsId", goodsId);

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<TakeStockNumModel>> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new
                                    TypeToken<RetMessageList<DatamodelListBeans<TakeStockNumModel>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {    //账号被顶
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                getTakeStockNumModelSuccessOk(retBase.getMessage().getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    /**
     * Only non-null data locks both pickers and refreshes the adapter. With null data the list is
     * cleared, but the adapter is not refreshed.
     */
    private void getTakeStockNumModelSuccessOk(List<TakeStockNumModel> data) {
        mTakeStockNumModels.clear();
        if (data != null) {
            mTakeStockNumModels.addAll(data);
            mTvChooseGoods.setEnabled(false);
            mTvChooseStore.setEnabled(false);
            if (mMyAdapter != null) {
                mMyAdapter.refreshData(mTakeStockNumModels);
            }
        }
    }

    /**
     * Request codes: 1 returns a store, 2 returns a goods category, 3 returns from count entry.
     * Each applies only with RESULT_OK and a non-null intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {//返回商铺
            if (data != null) {
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                mTvChooseStore.setText(storeData.getName());
                officeId=storeData.getId();
            }
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {//返回物品
            if (data != null) {
                String goodsName = data.getStringExtra("goodsName");
                // The label changes only when a name is returned, but goodsId is replaced even
                // when the extra is absent.
                if (goodsName != null) {
                    mTvChooseGoods.setText(goodsName);
                }
                goodsId = data.getStringExtra("goodsId");
                // Keeps the picked id for the crumb pushed when a summary group is opened.
                headGoodsId=goodsId;
            }
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                //盘点结果
                mResult = data.getStringExtra("result");
                // After counts are entered, the summary is reloaded, the tree view and breadcrumb
                // are reset, and later summary clicks follow the entered path.
                queryRealtimePhysInventoryListCount();
                mCodeList.setVisibility(View.VISIBLE);
                mResultList.setVisibility(View.GONE);
                reMoveAllChildView();
                isEntered=true;
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes a dialog still showing when the screen stops, since pending callbacks may not run
        // before the user leaves.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
