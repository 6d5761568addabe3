/*
 * Shows one trading unit's account entries as a paged list that loads more as you scroll, filtered
 * by store and by a date range, and opens the matching detail screen when an entry is tapped.
 * onCreate binds the views and calls init, which reads stored credentials and intent extras, sets
 * a default range, wires the list listeners and makes the first request. queryReceivPayAccount_v2
 * posts the filters plus dataPage's page index. getSuccessOk merges each page into mOrderListDatas
 * and sets isCanLoader and the footer to say whether more pages may follow. Choosing a store or
 * dates resets the page index to 1, so the next result replaces the list instead of appending to
 * it.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hncs.ruihang.DataPage;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.UnitsBillAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 * 往来单位账户明细
 */
public class UnitsBillActivity extends BaseActionBarActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * These views are assigned by ButterKnife.inject in onCreate and stay null before that call.
     */
    @InjectView(R.id.pullToRefreshListView)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.tv_store_name)
    TextView mTvStoreName;
    @InjectView(R.id.tv_choose_date)
    TextView mTvChooseDate;
    @InjectView(R.id.ll_choose_store)
    LinearLayout mLlChooseStore;
    @InjectView(R.id.no_kc)
    TextView mNoKc;

    /**
     * Holds the page index and page count. The idle-scroll and pull-up handlers advance it, and
     * store or date changes set it back to 1.
     */
    private DataPage dataPage = new DataPage();
    /**
     * Rows gathered across all loaded pages. It is cleared only when a page-1 result arrives, and
     * the whole list is handed to the adapter each time.
     */
    private List<OrderListData> mOrderListDatas = new ArrayList<>();
    private ListView mListSearch;
    private UnitsBillAdapter mUnitsBillAdapter;
    /**
     * End-of-list footer row. It is added once as a non-selectable footer and starts hidden.
     */
    private View mFootViewLayout;
    private LoadingDialog mDialog;
    /**
     * Becomes true at the end of the first result's delayed runnable. Together with a page index
     * other than 1, it allows the small automatic scroll that reveals appended rows.
     */
    private boolean isNotFirst; //用于判断界面不是第一次请求数据时，自动滑动界面
    private DatePickerDialog mDatePickerDialog;

    private String token;
    private String userId;
    private String sysToken;
    private String actionType;
    /**
     * Range bounds as yyyy-MM-dd strings. The date picker splits them on '-' to preset its fields,
     * so another format would break that parsing.
     */
    private String createDate1;
    private String createDate2;
    private String unitsId;  //往来单位的id
    private String unitsName; //往来单位的名称
    /**
     * Store ids sent as officeId. They start from the intent extras and are replaced by the store
     * chooser's result.
     */
    private String officeIds;
    private String id;
    private String officeNames;
    /**
     * True only after a page came back with 15 or more rows. The idle-scroll handler loads the
     * next page only while it is set.
     */
    private boolean isCanLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.units_bill);
        // The layout must be set before injection, and injection must happen before init, because
        // init writes to the bound views.
        ButterKnife.inject(this);

        init();
    }

    private void init() {

        mDialog = new LoadingDialog(this);

        // Credentials come from shared preferences, with "default" as the fallback, and are sent
        // unchanged with every request.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);

        Date dNow = new Date();   //当前时间
        Date dBefore = new Date();
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTime(dNow);//把当前时间赋给日历
        // The default range runs from three months ago to today.
        calendar.add(Calendar.MONTH, -3);  //设置为前3月

        dBefore = calendar.getTime();   //得到前3月的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //设置时间格式

        createDate1 = sdf.format(dBefore);    //格式化前3月的时间
        createDate2 = sdf.format(dNow);
        // If three months back falls in the previous year, the start is clamped to the first of
        // January of the current year. For example, a run in February would reach back to November
        // of the prior year, so createDate1 becomes the current year followed by "-01-01".
        int yearNow = Integer.parseInt(createDate2.split("-")[0]);
        int year1 = Integer.parseInt(createDate1.split("-")[0]);
        if (year1 < yearNow) {
            createDate1 = createDate2.split("-")[0] + "-01-01";
        }
        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // Extras carry the unit and the store selection; when there are none, these fields stay
        // null.
        if (bundle != null) {
            unitsId = bundle.getString("id");
            unitsName = bundle.getString("name");
            officeNames = bundle.getString("officeNames");
            officeIds = bundle.getString("officeIds");
            actionType = bundle.getString("actionType");
        }
        mBack.setText(unitsName + "账单");
        mTvSave.setText("查看未付清的进货单");
        mTvStoreName.setText(officeNames);
        // mListSearch is the inner ListView that takes the footer, adapter and listeners.
        mListSearch = mPullToRefreshListView.getRefreshableView();

        // The footer is wrapped in a centering LinearLayout and added as not selectable.
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);

        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListSearch.setDividerHeight(1);

        // It stays hidden until getSuccessOk or the pull-up handler decides no more pages remain.
        mFootViewLayout.setVisibility(View.GONE);

        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {

                    // The next page loads only when scrolling stops with the last row visible and
                    // isCanLoader is set, and only if addOnePageIndex returns true. getCount
                    // includes the footer, so the footer itself must come into view.
                    if (isCanLoader && view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (dataPage.addOnePageIndex()) {
                            queryReceivPayAccount_v2();
                        } else {
                            return;
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        // Pull-down does nothing. Pull-up advances the page when dataPage allows it; otherwise,
        // after 500 ms, it ends the refresh animation and shows the end-of-list footer.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉 刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上啦 加载更多
                if (dataPage.addOnePageIndex()) {
                    queryReceivPayAccount_v2();
                } else {
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                            mFootViewLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });

        mUnitsBillAdapter = new UnitsBillAdapter(this);
        mListSearch.setAdapter(mUnitsBillAdapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is reduced by one before the adapter lookup, so list position
                // 1 reads adapter item 0.
                final OrderListData orderListData = mUnitsBillAdapter.getItem(position - 1);
                String receiptType = orderListData.getBillType();
                // The entry's bill id and bill type are copied into id and receiptType, so the
                // serialized orderListData also carries the bill's id and type in those fields.
                orderListData.setId(orderListData.getBillId());
                orderListData.setReceiptType(orderListData.getBillType());
                Bundle bundle = new Bundle();
                Intent intent;
                // Each known bill type picks a detail activity and a tag string. Several types
                // share one activity and differ only by tag, and some branches also add billId,
                // messageCode or stageStatus.
                if ("PurchaseIn".equals(receiptType)) {  //查看进货单
                    intent = new Intent(UnitsBillActivity.this, PurchaseOrderActivity.class);
                    bundle.putString("tag", "查看进货单");
                } else if ("ReturnIn".equals(receiptType)) { // 查看进货退货单
                    intent = new Intent(UnitsBillActivity.this, PurchaseOrderActivity.class);
                    bundle.putString("tag", "查看进货退货单");
                } else if ("LargessIn".equals(receiptType)) { //查看获赠单
                    intent = new Intent(UnitsBillActivity.this, PurchaseOrderActivity.class);
                    bundle.putString("tag", "查看获赠单");
                } else if ("SalesOut".equals(receiptType)) {//查看零售单
                    intent = new Intent(UnitsBillActivity.this, RetailBillNewActivity.class);
                    bundle.putString("tag", "查看零售单");
                } else if ("ReturnOut".equals(receiptType)) { //查看零售退回
                    intent = new Intent(UnitsBillActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看零售退回");
                } else if ("ReplaceOut".equals(receiptType)) { //查看零售换货
                    intent = new Intent(UnitsBillActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看零售换货");
                } else if ("BatchSalesOut".equals(receiptType)) { //查看批发单
                    intent = new Intent(UnitsBillActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看批发单");
                } else if ("BatchReturnOut".equals(receiptType)) { //查看批发退回
                    intent = new Intent(UnitsBillActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看批发退回");
                } else if ("LargessOut".equals(receiptType)) { //查看赠送单
                    intent = new Intent(UnitsBillActivity.this, RetailOrderActivity.class);
                    // Gift-out bills whose isSalesNotStock is "stock" pass an extra stock flag to
                    // the detail screen.
                    if ("stock".equals(orderListData.getIsSalesNotStock())) { //是否不动库存
                        bundle.putString("stock", "stock");
                    }
                    bundle.putString("tag", "查看赠送单");
                } else if ("InventoryOverage".equals(receiptType)) { //查看报溢单
                    intent = new Intent(UnitsBillActivity.this, PurchaseOrderActivity.class);
                    bundle.putString("tag", "查看报溢单");
                } else if ("InventoryShortage".equals(receiptType)) { //查看报损单
                    intent = new Intent(UnitsBillActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看报损单");
                } else if ("CostPriceAdjustmentIn".equals(receiptType)) { //查看成本单价
                    intent = new Intent(UnitsBillActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看成本单价");
                } else if ("Groupsend".equals(receiptType)) {//群发单
                    intent = new Intent(UnitsBillActivity.this, SendMessageQFActivity.class);
                    // The id read here is the bill id copied into it above.
                    bundle.putString("billId", orderListData.getId());
                    bundle.putString("messageCode", receiptType);
                    bundle.putString("tag", "短信群发单");
                } else if ("userAtte".equals(receiptType)) {//考勤单
                    intent = new Intent(UnitsBillActivity.this, ChangeDeviceActivity.class);
                    bundle.putString("billId", orderListData.getId());
                    bundle.putString("messageCode", receiptType);
                    bundle.putString("tag", "考勤单");
                } else if ("deviceReplace".equals(receiptType)) {//设备更换单
                    intent = new Intent(UnitsBillActivity.this, ChangeDeviceActivity.class);
                    bundle.putString("billId", orderListData.getId());
                    bundle.putString("messageCode", receiptType);
                    bundle.putString("tag", "设备更换单");
                } else if ("receive".equals(receiptType)) {//查看收款单
                    intent = new Intent(UnitsBillActivity.this, PaymentOrReceiptOrder.class);
                    bundle.putString("tag", "查看收款单");
                } else if ("payment".equals(receiptType)) {//付款单
                    intent = new Intent(UnitsBillActivity.this, PaymentOrder.class);
                    bundle.putString("tag", "查看付款单");
                } else if ("bankroll".equals(receiptType)) {//资金分布调整单
                    intent = new Intent(UnitsBillActivity.this, ReadjustCapitalDistributionOrder.class);
                    bundle.putString("tag", "查看资金分布调整单");
                } else if ("amountpaid".equals(receiptType)) {  //上缴单
                    intent = new Intent(UnitsBillActivity.this, PaymentOrReceiptOrder.class);
                    bundle.putString("tag", "查看上缴单");
                } else if ("punishIncome".equals(receiptType)) {//看职员扣款单
                    intent = new Intent(UnitsBillActivity.this, EmployeePunishActivity.class);
                    bundle.putString("tag", "查看职员扣款单");
                } else if ("rewardOutlay".equals(receiptType)) {//看职员奖励单
                    intent = new Intent(UnitsBillActivity.this, EmployeePunishActivity.class);
                    bundle.putString("tag", "查看职员奖励单");
                } else if ("otherIncome".equals(receiptType)) {//看其他收入单
                    intent = new Intent(UnitsBillActivity.this, IncomeOrOutLayActivity.class);
                    bundle.putString("tag", "查看其他收入单");
                } else if ("otherOutlay".equals(receiptType)) {//看一般费用单
                    intent = new Intent(UnitsBillActivity.this, IncomeOrOutLayActivity.class);
                    bundle.putString("tag", "查看一般费用单");
                } else if ("wagesPay".equals(receiptType)) {//看工资（付款单）
                    intent = new Intent(UnitsBillActivity.this, PayWagesActivity.class);
                    bundle.putString("tag", "查看工资（付款单）");
                } else if ("redRecoil_PurchaseIn".equals(receiptType)) { // 进货单
                    intent = new Intent(UnitsBillActivity.this, RestorePurchaseOrderActivity.class);
                    bundle.putString("tag", "进货单");
                } else if ("redRecoil_receive".equals(receiptType)) { // 收款单
                    intent = new Intent(UnitsBillActivity.this, RestorePurchaseOrderActivity.class);
                    bundle.putString("tag", "收款单");
                } else if ("redRecoil_payment".equals(receiptType)) { //付款单
                    intent = new Intent(UnitsBillActivity.this, RestorePurchaseOrderActivity.class);
                    bundle.putString("tag", "付款单");
                } else if ("redRecoil_income".equals(receiptType)) { //其他收入单
                    intent = new Intent(UnitsBillActivity.this, RestorePurchaseOrderActivity.class);
                    bundle.putString("tag", "其他收入单");
                } else if ("redRecoil_outlay".equals(receiptType)) { //一般费用单
                    intent = new Intent(UnitsBillActivity.this, RestorePurchaseOrderActivity.class);
                    bundle.putString("tag", "一般费用单");
                } else if ("redRecoil_amountpaid".equals(receiptType)) { //营业额上缴单
                    intent = new Intent(UnitsBillActivity.this, RestoreBusinessOrderActivity.class);
                    bundle.putString("tag", "营业额上缴单");
                } else if ("customerServiceIn".equals(receiptType)) {  //客户服务接机
                    intent = new Intent(UnitsBillActivity.this, AfterServiceAddActivity.class);
                    bundle.putString("tag", "查看售后接机");
                    bundle.putString("messageCode", receiptType);
                } else if ("customerServiceReturnfac".equals(receiptType)) {  //客户服务返厂
                    intent = new Intent(UnitsBillActivity.this, AfterServiceReturnFactoryActivity.class);
                    bundle.putString("tag", "查看售后返厂");
                    bundle.putString("messageCode", receiptType);
                } else if ("customerServiceBack".equals(receiptType)) {  //客户服务返厂返回
                    intent = new Intent(UnitsBillActivity.this, AfterServiceBackActivity.class);
                    bundle.putString("tag", "查看返厂返回");
                    bundle.putString("messageCode", receiptType);
                } else if ("customerServiceTake".equals(receiptType)) {  //客户服务返厂取机
                    intent = new Intent(UnitsBillActivity.this, AfterServiceQujiActivity.class);
                    bundle.putString("tag", "查看取机");
                    bundle.putString("messageCode", receiptType);

                } else if ("redRecoilCSIn".equals(receiptType)) { //售后接机红冲
                    intent = new Intent(UnitsBillActivity.this, AfterServiceAddActivity.class);
                    bundle.putString("tag", "查看售后接机");
                    bundle.putString("messageCode", receiptType);
                } else if ("redRecoilCSReturnfac".equals(receiptType)) { //售后返厂红冲
                    intent = new Intent(UnitsBillActivity.this, AfterServiceReturnFactoryActivity.class);
                    bundle.putString("tag", "查看售后返厂");
                    bundle.putString("messageCode", receiptType);
                } else if ("redRecoilCSBack".equals(receiptType)) { //售后返厂返回红冲
                    intent = new Intent(UnitsBillActivity.this, AfterServiceBackActivity.class);
                    bundle.putString("tag", "查看返厂返回");
                    bundle.putString("messageCode", receiptType);
                } else if ("redRecoilCSTake".equals(receiptType)) { //售后返厂取机红冲
                    intent = new Intent(UnitsBillActivity.this, AfterServiceQujiActivity.class);
                    bundle.putString("tag", "查看取机");
                    bundle.putString("messageCode", receiptType);
                } else if ("CSInAllot".equals(receiptType) || "CSTakeAllot".equals(receiptType) || "CSBackAllot".equals(receiptType)) {//售后调拨
                    intent = new Intent(UnitsBillActivity.this, AfterServiceAllotActivity.class);
                    bundle.putString("tag", "查看售后调拨");
                    bundle.putString("stageStatus", orderListData.getStageStatus());
                    bundle.putString("billId", orderListData.getId());
                } else if ("AllocateOut".equals(receiptType)) {//查看调拨出库
                    intent = new Intent(UnitsBillActivity.this, AllotOutActivity.class);
                    bundle.putString("tag", "查看调拨出库");
                } else if ("AllocateIn".equals(receiptType)) {//查看接收入库
                    intent = new Intent(UnitsBillActivity.this, AllotOutActivity.class);
                    bundle.putString("tag", "查看接收入库");
                } else {
                    ToastUtil.showToast("暂时无法查看该单据");
                    return;
                }
                // Every routed type also gets the whole entry, its type as messageCode and its
                // bill id as billId. These replace any values with the same keys put in the
                // branches above.
                bundle.putSerializable("orderListData", orderListData);
                bundle.putString("messageCode", receiptType);
                bundle.putString("billId", orderListData.getBillId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The first page is requested once setup is done, using the default date range.
        queryReceivPayAccount_v2();
    }

    /***
     * 往来单位账户明细接口
     */
    private void queryReceivPayAccount_v2() {
        // Each call shows the loading dialog unless it is already showing or the activity is
        // finishing. It sends the current filter fields, so callers change the filters or page
        // index before calling.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryReceivPayAccountFront_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", unitsId); //往来单位的id
        params.addBodyParameter("actionType", actionType);
        params.addBodyParameter("officeId", officeIds); // 机构id
        params.addBodyParameter("createDate1", createDate1);//起始时间
        params.addBodyParameter("createDate2", createDate2); //结束时间
        // page and lines come from dataPage. getSuccessOk reads the same page index to decide
        // between replacing and appending.
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<OrderListData>> retBase = null;
                try {
                    // If parsing throws, retBase stays null: the dialog is dismissed and nothing
                    // else runs, so the list and the refresh state are left unchanged.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<OrderListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null)
                        mDialog.dismiss();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, status 2 asks the user to log in
                    // again, and any other status is treated as success and handed to
                    // getSuccessOk.
                    mPullToRefreshListView.onRefreshComplete();
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (retBase.getStatus() == 2) { // 账号未登录或者已过期
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getSuccessOk(retBase.getMessage());
                        if (mDialog != null)
                            mDialog.dismiss();
                    }
                }

            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure shows a toast, stops the refresh animation and closes the
                // dialog; the list is left as it was.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });

    }

    /**
     * 往来单位账户明细进行绑定赋值操作
     */
    private void getSuccessOk(DatamodelListBeans<OrderListData> data) {
        // A page-1 result replaces the list and later pages append to it, which is why filter
        // changes reset the index to 1 before requesting.
        if (dataPage.getPageIndex() == 1) {
            if (mOrderListDatas.size() > 0) {
                mOrderListDatas.clear();
            }
        }
        // A null data list ends paging. The empty-state view appears only if nothing was loaded
        // before.
        if (data.getData() == null) {
            if (mOrderListDatas.size() == 0) {
                mNoKc.setVisibility(View.VISIBLE);
            }
            isCanLoader = false;
            mFootViewLayout.setVisibility(View.VISIBLE);
        } else if (data.getData() != null && data.getData().size() >= 0) {
            mOrderListDatas.addAll(data.getData());

            // Fewer than 15 rows is taken as the last page: paging stops and the page count is set
            // to the rows held, so 9 rows on page 1 gives a count of 9. With 15 or more rows, the
            // server's total is used, or Integer.MAX_VALUE when that total is not positive, and
            // loading stays enabled.
            if (data.getData().size() < 15) {
                isCanLoader = false;
                mFootViewLayout.setVisibility(View.VISIBLE);
                dataPage.setPagecount(mOrderListDatas.size());
            } else {
                int pagecount = data.getTotal();
                if (pagecount > 0)
                    dataPage.setPagecount(pagecount);
                else
                    dataPage.setPagecount(Integer.MAX_VALUE);

                mFootViewLayout.setVisibility(View.GONE);
                isCanLoader = true;
            }
            mNoKc.setVisibility(View.GONE);

        }
        if (mUnitsBillAdapter != null) {
            // The adapter is given the whole gathered list each time, not just the new page.
            mUnitsBillAdapter.refreshData(mOrderListDatas);
        }
        // After 150 ms the list scrolls 70 pixels over 600 ms to reveal appended rows. This
        // happens only for pages other than 1 and never on the first response, since isNotFirst is
        // only set at the end of each run.
        Handler handler = new Handler(); //如果是第一次则不自动滑动界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNotFirst && dataPage.getPageIndex() != 1) {
                    mListSearch.smoothScrollBy(70, 600);
                }
                isNotFirst = true;
            }
        }, 150);
    }

    @OnClick({R.id.back, R.id.tv_save, R.id.tv_store_name, R.id.tv_choose_date})
    public void onViewClicked(View view) {
        // Handles the four views whose clicks the view injector routes here.
        switch (view.getId()) {
            case R.id.back:  //退出
                finish();
                break;
            case R.id.tv_choose_date: //选择日期
                Calendar now = Calendar.getInstance();
                // Both ends of the picker are preset from the current range. Each month is parsed
                // and reduced by one to match Calendar's zero-based months, so "03" becomes 2. An
                // empty start falls back to the current year and month and day 1.
                mDatePickerDialog = DatePickerDialog.newInstance(
                        this,
                        this,
                        TextUtils.isEmpty(createDate1) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate1.split("-")[0]),
                        TextUtils.isEmpty(createDate1) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate1.split("-")[1]) - 1,
                        TextUtils.isEmpty(createDate1) ? 1 : Integer.parseInt(createDate1.split("-")[2]),
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate2.split("-")[0]),
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate2.split("-")[1]) - 1,
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.DATE) : Integer.parseInt(createDate2.split("-")[2])
                );
                mDatePickerDialog.setAutoHighlight(false);
                // Dates after today cannot be picked, and the year list runs from 2016 to the
                // current year.
                mDatePickerDialog.setMaxDate(now);
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.tv_save: //查看未付清的进货单
                Intent intent = new Intent(this, OrderActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("tag", "进货单");
                bundle.putString("status", "audited");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_store_name: // 选择门店
                // The store chooser starts with request code 1, which onActivityResult checks for.
                Intent intent1 = new Intent(this, ChooseSellerActivity.class);
                Bundle bundle1 = new Bundle();
                intent1.putExtras(bundle1);
                bundle1.putString("tag", "多选权限门店");
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with data for request 1 changes the store filter. It then restarts
        // from page 1 so the list is replaced.
        if (data != null && requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String id = data.getStringExtra("id");
            officeNames = data.getStringExtra("name");
            mTvStoreName.setText(officeNames);
            officeIds = id;
            dataPage.setPageIndex(1);
            queryReceivPayAccount_v2();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any showing loading dialog is closed when the screen stops; a request still in flight is
        // not cancelled here.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The integer range callback is left empty; the string variant below handles the chosen range.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

    }

    /**
     * Stores the chosen range strings, shows them, and queries again from page 1.
     */
    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        createDate1 = startTime;
        createDate2 = endTime;
        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
        dataPage.setPageIndex(1);
        queryReceivPayAccount_v2();
    }
}
