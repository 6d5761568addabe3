/*
 * Shows one of several detail lists, chosen by the "tag" extra. Serial codes and stock-count rows
 * go in one pull-to-refresh list; inventory movements, daily-report rows, capital-flow rows and
 * sales-ranking rows go in the other. onCreate reads the session values and extras, sets which
 * header controls and which list each mode shows, calls initData to wire the adapters and
 * listeners, and then sends that mode's first query. Every query posts form parameters that
 * include the shared dataPage index, then passes the parsed rows to getSuccessOk or
 * getFollowingSuccessOk. Those two methods append to the row list behind each view and decide
 * whether more pages may load. Scrolling, pull-up, store selection and date-range selection all
 * call the same queries again, and a changed filter resets paging to page 1.
 */
package com.wb.mdy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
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
import com.wb.mdy.adapter.BarCodeOrderListAdapter;
import com.wb.mdy.adapter.ImeiListAdapter;
import com.wb.mdy.model.BarCodeResultListData;
import com.wb.mdy.model.BusinessVoluemItem;
import com.wb.mdy.model.CodeListData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SalesVolumeData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the range picker's listener so that the date header can report the chosen start and
 * end back through onDateSet.
 */
public class ImeiListActivity extends BaseActionBarActivity implements DatePickerDialog.OnDateSetListener{

    /**
     * Title text that also works as the back control: initData makes a tap on it finish the
     * activity, and each mode replaces its text with its own heading.
     */
    @InjectView(R.id.back)
    TextView mBack;
    /**
     * List used by every mode except MG1 and MG3. Its rows come from mBarCodeResultList through
     * BarCodeOrderListAdapter, and a tap on a row opens the matching bill screen.
     */
    @InjectView(R.id.codeList)
    PullToRefreshListView mCodeList;
    /**
     * List shown only in MG1 and MG3. It is fed from mResultList through ImeiListAdapter, and in
     * MG3 it is where physical counts are typed in.
     */
    @InjectView(R.id.deSearchList)
    PullToRefreshListView mDeSearchList;
    /**
     * Empty-state text, shown when a first page holds no rows. The capital-flow modes replace its
     * text in onCreate with a message that the period has no data.
     */
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    /**
     * Shows createDate1 and createDate2 joined by 至, and opens the range picker when tapped,
     * unless setCanEdit(false) has disabled it.
     */
    @InjectView(R.id.tv_chooseDate)
    TextView mTvChooseDate;
    /**
     * Holds the chosen store name. For modes other than MG2, onDateSet refuses to reload while
     * this text is empty.
     */
    @InjectView(R.id.tv_handler)
    TextView mTvHandler;
    @InjectView(R.id.ll_handler)
    LinearLayout mLlHandler;
    @InjectView(R.id.ll_date)
    LinearLayout mLlDate;
    /**
     * Underlined amount link, visible only in MG4 and MG6. Tapping it opens
     * CapitalDistributionActivity for the same store and date range.
     */
    @InjectView(R.id.tv_income_price)
    TextView mTvIncomePrice;
    @InjectView(R.id.ll_income_price)
    LinearLayout mLlIncomePrice;
    /**
     * Chooser arrow beside the store row, hidden in the read-only MG6 and MG7 modes, where the row
     * cannot be tapped.
     */
    @InjectView(R.id.iv_handler)
    ImageView mIvHandler;
    @InjectView(R.id.confirm_date_title)
    TextView mConfirmDateTitle;
    /**
     * Label of the store row. Every mode that shows the row sets it to the same store-choice text.
     */
    @InjectView(R.id.tv_handler_title)
    TextView mTvHandlerTitle;
    private LayoutInflater inflater;
    private BarCodeOrderListAdapter adapter;
    /**
     * Inner ListViews of mCodeList and mDeSearchList, taken from getRefreshableView in initData.
     * The footers, dividers, adapters and scroll listeners are attached to these.
     */
    private ListView mResultListView, mListSearch;
    /**
     * Rows gathered across pages for mCodeList. getFollowingSuccessOk clears it only when a page-1
     * response arrives, so changing a filter replaces the rows instead of appending to them.
     */
    private List<BarCodeResultListData> mBarCodeResultList;
    /**
     * Scroll-to-end gate for both lists, set only by getFollowingSuccessOk: true after a full page
     * of 15 rows, false after a short or empty one. It starts false, so no scroll load happens
     * before the first response.
     */
    private boolean isCanLoader;
    /**
     * Footer shown under the rows once a short page has marked the end of the data. It is hidden
     * again whenever a full page arrives.
     */
    private View mFootViewLayout;
    private ImeiListAdapter myAdapter;
    /**
     * Serial-code or stock-count rows gathered across pages for mDeSearchList. getSuccessOk
     * replaces them on page 1 and appends on later pages.
     */
    private List<CodeListData> mResultList;
    /**
     * Paging state shared by whichever query the mode uses. Its page index and page size are sent
     * as page and lines on every list request, and its page count is updated from each response.
     */
    private DataPage dataPage = new DataPage();
    /**
     * Ranking row passed in by MG8. Its isSecurityCostType result picks which of the two
     * sales-detail queries runs, both for the first page and for every later page.
     */
    private SalesVolumeData mSalesVolumeData;

    /**
     * Filter and session values taken from the preferences or the extras. createDate1 and
     * createDate2 hold yyyy-MM-dd text, because the date picker splits them on "-" and parses
     * three integers. timeStamp is the paging cursor kept by getFollowingSuccessOk and read by
     * queryBankrollItemFlow.
     */
    private String token, sysToken, userId, goodsId, color, officeId, goodsName, spec, billId, type, isStatus, notDate, businessPriceDate,
            incomePrice, officeName, titleName, createDate2, createDate1, paymentMode, permissionTag,timeStamp,createId,giveawayFlag,salesType,giveawayItem;
    /**
     * Formats amounts with at most two decimals and no trailing zeros. For example, 12.0 prints as
     * 12 and 3.456 rounds to 3.46.
     */
    private DecimalFormat df;
    /**
     * Created again on every tap of the date text, so it always opens preset to the current range.
     */
    private DatePickerDialog mDatePickerDialog;
    /**
     * One loading dialog shared by every request. Each query shows it only if it is not already
     * showing, and each response path dismisses it.
     */
    private LoadingDialog mDialog;
    /**
     * Daily-report row passed in by MG4 and MG6. Only MG6 reads its store, date and balance in
     * onCreate.
     */
    private BusinessVoluemItem mItem;
    /**
     * Mode tag from the extras, compared against the MG constants throughout. A tag that matches
     * none of them leaves the default layout in place and sends no first query.
     */
    private String mTag;
    /**
     * showPrice tells ImeiListAdapter whether to show cost prices. isNotFirst is false until the
     * first non-empty response, so the first load does not trigger the scroll nudge in
     * getFollowingSuccessOk.
     */
    private boolean showPrice,isNotFirst;
    /**
     * Marker from the capital-flow extras. Only the exact value isCapital switches the adapter and
     * the row-click mapping to capital rows.
     */
    private String isCapital;
    /**
     * Permission object read from shared preferences. Only its sskcpd value is used here, to
     * decide whether cost prices are shown.
     */
    private MdyPermission permission;
    /**
     * Mode tags. The "tag" extra must equal one of these strings exactly for that mode's layout,
     * queries and paging to run; MG5 and MG7 are also compared as literals when the extras are
     * read.
     */
    private final String MG1 = "查看串码";
    private final String MG2 = "库存明细";
    private final String MG3 = "匹配明细";
    private final String MG4 = "营业日报表明细";
    private final String MG6 = "查看营业日报表明细";
    private final String MG5 = "资金类型流水记录";
    private final String MG7 = "查看资金类型流水记录";
    private final String MG8 = "查看销售排行榜明细";

    /**
     * Bill type names matched against a row's getBillTypeName when a row is tapped, alongside the
     * English billType and businessType codes.
     */
    private final String TAG1 = "进货单";
    private final String TAG2 = "进货退货";
    private final String TAG3 = "获赠单";
    private final String TAG4 = "零售单";
    private final String TAG6 = "零售退回";
    private final String TAG7 = "零售换货";
    private final String TAG8 = "批发单";
    private final String TAG9 = "批发退回";
    private final String TAG10 = "赠送单";
    private final String TAG11 = "接收入库";
    private final String TAG12 = "调拨出库";
    private final String TAG13 = "报溢单";
    private final String TAG14 = "报损单";
    private final String TAG15 = "设定成本均价";
    /**
     * Order matters: the extras are read before the per-mode block uses them, initData creates the
     * lists and adapters before any request can return, and only then is the mode's first query
     * sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imei_list);
        ButterKnife.inject(this);
        df = new DecimalFormat("#.##");
        // Session values sent with every request. A missing key gives the literal text default
        // rather than null.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId =  MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken =  MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        permission= (MdyPermission) SPUtils.getObject(this,"permission");
        // Cost prices are shown only when the stored sskcpd value contains costprice. A null value
        // counts as having no such permission.
        if(permission.getSskcpd()!=null){
            if(permission.getSskcpd().contains("costprice")){
                showPrice=true;
            }else{
                showPrice=false;
            }
        }else{
            showPrice=false;
        }
        inflater = LayoutInflater.from(this);
        mDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras every filter field stays null and mTag matches no mode, so the screen
        // shows no rows and sends no query.
        if(bundle!=null){
            mTag = bundle.getString("tag");
            goodsId = bundle.getString("goodsId");
            spec = bundle.getString("spec");
            goodsName = bundle.getString("goodsName");
            officeId = bundle.getString("officeId");
            color = bundle.getString("color");
            billId = bundle.getString("id");
            isStatus = bundle.getString("isStatus");
            notDate = bundle.getString("notDate");
            type = bundle.getString("type");
            titleName = bundle.getString("titleName");//判断查看资金流水记录页面是营业款还是资金流水记录
            permissionTag = bundle.getString("permissionTag");
            createDate1=bundle.getString("createDate1");
            createDate2=bundle.getString("createDate2");
            // Only the capital-flow modes read the store, payment mode and isCapital marker. In
            // every other mode officeName stays null unless a store is picked later.
            if("资金类型流水记录".equals(mTag)||"查看资金类型流水记录".equals(mTag)){
                isCapital = bundle.getString("isCapital");
                officeName=bundle.getString("officeName");
                paymentMode = bundle.getString("paymentMode");
                mNoKc.setText("该时间段无数据");
            }
            // Sales-ranking detail also receives the ranking row and the creator, gift and
            // sales-type filters that querySalesChartItems sends when they are present.
            if("查看销售排行榜明细".equals(mTag)){
                mSalesVolumeData= (SalesVolumeData) bundle.getSerializable("item");
                createId=bundle.getString("createId");
                giveawayFlag=bundle.getString("giveawayFlag");
                salesType=bundle.getString("salesType");
                giveawayItem=bundle.getString("giveawayItem");
            }
        }
        // Serial-code mode: the date, price and store header rows are hidden, and the second list
        // replaces the main one.
        if(MG1.equals(mTag)){//查看串码
            mLlDate.setVisibility(View.GONE);
            mLlIncomePrice.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.GONE);
            mBack.setText(goodsName+" 的串码列表");

            mCodeList.setVisibility(View.GONE);
            mDeSearchList.setVisibility(View.VISIBLE);
        }else if(MG2.equals(mTag)){//库存明细
            mLlDate.setVisibility(View.VISIBLE);
            mLlIncomePrice.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.VISIBLE);

            mBack.setText(goodsName+" 的出入库明细");
            mTvHandlerTitle.setText("选择门店");
            if(officeName!=null){
                mTvHandler.setText(officeName);
            }else{
                mTvHandler.setText("");
            }
            mTvHandler.setHint("全部门店");

            mCodeList.setVisibility(View.VISIBLE);
            mDeSearchList.setVisibility(View.GONE);
            // The default range runs from the first day of the current year to today: the first
            // four characters of the yyyy-MM-dd text are the year, so the start becomes that year
            // followed by -01-01.
            createDate2= DateUtil.getDateStr("yyyy-MM-dd");
            createDate1=createDate2.substring(0,4)+"-01-01";
            mTvChooseDate.setText(createDate1+" 至 "+createDate2);
            // The store chooser is opened with the current officeId as its preselection. Its
            // result comes back through onActivityResult with request code 1, which reloads this
            // mode from page 1.
            mLlHandler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImeiListActivity.this,ChooserStoreActivity.class);
                    intent.putExtra("tag", "多选权限门店");
                    intent.putExtra("chooseIds", officeId);
                    startActivityForResult(intent,1);
                }
            });
        }else if(MG3.equals(mTag)){//匹配明细
            mLlDate.setVisibility(View.GONE);
            mLlIncomePrice.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.GONE);

            mBack.setText(goodsName+" 的库存盘点明细");

            mCodeList.setVisibility(View.GONE);
            mDeSearchList.setVisibility(View.VISIBLE);
        }else if(MG6.equals(mTag)){//查看营业日报表明细
            mItem= (BusinessVoluemItem) intent.getSerializableExtra("item");
            mBack.setText("营业日报表明细");
            mCodeList.setVisibility(View.VISIBLE);
            mDeSearchList.setVisibility(View.GONE);
            mLlDate.setVisibility(View.VISIBLE);
            mLlIncomePrice.setVisibility(View.VISIBLE);
            mLlHandler.setVisibility(View.VISIBLE);
            mIvHandler.setVisibility(View.GONE);
            mTvHandlerTitle.setText("选择门店");
            mTvHandler.setHint("请选择门店");
            if(mItem!=null){
                officeName=mItem.getOfficeName();
                mTvHandler.setText(mItem.getOfficeName());
                officeId=mItem.getOfficeId();
                // If no item was passed, businessPriceDate stays null, and so do both range ends
                // set just below.
                businessPriceDate=DateUtils.getTimeStr(mItem.getBusinessPriceDate());
                // The balance is shown as an underlined amount followed by a link label, rendered
                // through Html.fromHtml.
                incomePrice=df.format(mItem.getBalancePrice());
                String incomeTip="<u>￥ "+incomePrice + "</u> (资金分布)";
                mTvIncomePrice.setText(Html.fromHtml(incomeTip));
            }
            // Both range ends take the same business date, so the view covers exactly one day.
            createDate1=createDate2=businessPriceDate;
            mTvChooseDate.setText(createDate1+" 至 "+createDate2);
            // The distribution screen receives the same store and one-day range shown here.
            mTvIncomePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImeiListActivity.this,CapitalDistributionActivity.class);
                    intent.putExtra("tag", "查看资金分布");
                    intent.putExtra("titleName", "营业款资金分布");
                    intent.putExtra("officeId", officeId);
                    intent.putExtra("officeName", officeName);
                    intent.putExtra("createDate1",createDate1);
                    intent.putExtra("createDate2",createDate2);
                    startActivity(intent);
                }
            });
            // Locks the store and date controls, so this mode never reloads after its first query.
            setCanEdit(false);
        }else if(MG4.equals(mTag)){//营业日报表明细
            this.mItem= (BusinessVoluemItem) intent.getSerializableExtra("item");
            mBack.setText("营业日报表明细");
            mCodeList.setVisibility(View.VISIBLE);
            mDeSearchList.setVisibility(View.GONE);
            mLlDate.setVisibility(View.VISIBLE);
            mLlIncomePrice.setVisibility(View.VISIBLE);
            mLlHandler.setVisibility(View.VISIBLE);

            // The store chooser is opened with actionType onlineMall and the current selection.
            // Its result reloads through onActivityResult.
            mLlHandler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImeiListActivity.this,ChooserStoreActivity.class);
                    intent.putExtra("tag", "多选权限门店");
                    intent.putExtra("actionType", "onlineMall");
                    intent.putExtra("chooseIds", officeId);
                    startActivityForResult(intent,1);
                }
            });

            mTvHandlerTitle.setText("选择门店");
            mTvHandler.setHint("请选择门店");
            // Both ends start at today, so the first query covers a single day.
            createDate2= DateUtil.getDateStr("yyyy-MM-dd");
            createDate1=createDate2;
            mTvChooseDate.setText(createDate1+" 至 "+createDate2);
            // Unlike the MG6 link, this passes the notDate marker and a different tag to the
            // distribution screen.
            mTvIncomePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImeiListActivity.this,CapitalDistributionActivity.class);
                    intent.putExtra("tag", "资金分布");
                    intent.putExtra("titleName", "营业款资金分布");
                    intent.putExtra("notDate", "notDate");
                    intent.putExtra("officeId", officeId);
                    intent.putExtra("officeName", officeName);
                    intent.putExtra("createDate1",createDate1);
                    intent.putExtra("createDate2",createDate2);
                    startActivity(intent);
                }
            });
        }else if(MG5.equals(mTag)){//资金类型流水记录
            mBack.setText("资金类型流水记录");
            if(!TextUtils.isEmpty(titleName)){
                mBack.setText("营业款资金类型流水记录");
            }
            mCodeList.setVisibility(View.VISIBLE);
            mDeSearchList.setVisibility(View.GONE);
            mLlDate.setVisibility(View.VISIBLE);
            mLlIncomePrice.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.VISIBLE);

            // This chooser is opened with a different tag and no preselection; its result reloads
            // this mode through onActivityResult.
            mLlHandler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImeiListActivity.this,ChooserStoreActivity.class);
                    intent.putExtra("actionType", "onlineMall");
                    intent.putExtra("tag", "选择上级");
                    startActivityForResult(intent,1);
                }
            });

            mTvHandlerTitle.setText("选择门店");
            if(officeName!=null){
                mTvHandler.setText(officeName);
            }else{
                mTvHandler.setText("");
            }
            mTvHandler.setHint("请选择门店");
            // Without a start date in the extras, the start defaults to the first day of the
            // current year; createDate2 stays as it was passed in.
            if(TextUtils.isEmpty(createDate1)){
                createDate1=DateUtil.getDateStr("yyyy-MM-dd").split("-")[0]+"-01-01";
            }
            mTvChooseDate.setText(createDate1+" 至 "+createDate2);
        }else if(MG7.equals(mTag)){//查看资金类型流水记录
            mBack.setText("资金类型流水记录");
            if(!TextUtils.isEmpty(titleName)){
                mBack.setText("营业款资金类型流水记录");
            }
            mCodeList.setVisibility(View.VISIBLE);
            mDeSearchList.setVisibility(View.GONE);
            mLlDate.setVisibility(View.VISIBLE);
            mLlIncomePrice.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.VISIBLE);
            mIvHandler.setVisibility(View.GONE);
            mTvHandlerTitle.setText("选择门店");
            if(officeName!=null){
                mTvHandler.setText(officeName);
            }else{
                mTvHandler.setText("");
            }
            mTvHandler.setHint("请选择门店");
            createDate1=createDate2;
            mTvChooseDate.setText(createDate1+" 至 "+createDate2);
            setCanEdit(false);
        }else if(MG8.equals(mTag)){//查看销售排行榜明细
            mLlDate.setVisibility(View.GONE);
            mLlIncomePrice.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.GONE);
            mCodeList.setVisibility(View.VISIBLE);
            mDeSearchList.setVisibility(View.GONE);
            if("T".equals(giveawayItem)){
                mBack.setText("赠送成本明细");
            }else{
                mBack.setText(goodsName+" 的销售明细");
            }
        }
        // initData has to come before the first query, so the adapters and row lists exist when
        // the response arrives.
        initData();
        if (MG1.equals(mTag)) {
            queryBarCode(goodsId);
        }else if(MG2.equals(mTag)){
            queryInventoryDetail(goodsId);
        }else if(MG3.equals(mTag)){
            queryRealtimePhysinventoryImei();
        }else if(MG6.equals(mTag)){
            queryAmountpaidItem();
        }else if(MG5.equals(mTag)){
            queryBankrollItemFlow();
        }else if(MG7.equals(mTag)){
            queryBankrollItemFlow();
        }else if(MG8.equals(mTag)){
            if(mSalesVolumeData.isSecurityCostType()){
                querySecurityCostTypeItems();
            }else{
                querySalesChartItems();
            }
        }
    }

    /**
     * Loads security-cost rows for the ranked goods through HttpNetWorkUtils instead of the raw
     * HttpUtils used elsewhere. The goods id comes from mSalesVolumeData rather than the goodsId
     * extra, and only non-null filters are sent, with store ids under officeIds.
     */
    private void querySecurityCostTypeItems() {

        HttpNetWorkUtils<BarCodeResultListData> httpNetWorkUtils=new HttpNetWorkUtils<>(this,true);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass","querySecurityCostTypeItems_v2");
        httpNetWorkUtils.setParams("goodsId",mSalesVolumeData.getGoodsId());
        if(giveawayFlag!=null){
            httpNetWorkUtils.setParams("giveawayFlag", giveawayFlag);
        }
        if(createDate1!=null){
            httpNetWorkUtils.setParams("createDate1", createDate1);
        }
        if(createDate2!=null){
            httpNetWorkUtils.setParams("createDate2", createDate2);
        }
        if(officeId!=null){
            httpNetWorkUtils.setParams("officeIds", officeId);
        }
        // Page index and size come from dataPage, so later pages only need dataPage advanced
        // before this method is called again.
        httpNetWorkUtils.setParams("page", "" + dataPage.getPageIndex());
        httpNetWorkUtils.setParams("lines", "" + dataPage.getPagesize());
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                // Both success and failure end the refresh indicator first, so a pull-up spinner
                // closes whatever the result.
                mCodeList.onRefreshComplete();
                if(messageList!=null){
                    // The body is parsed through a GsonResponsePasare subclass and merged by
                    // getFollowingSuccessOk. A null body only closes the indicator and leaves the
                    // rows as they are.
                    DatamodelListBeans<BarCodeResultListData>deal= new GsonResponsePasare<DatamodelListBeans<BarCodeResultListData>>(){}.deal(messageList);
                    getFollowingSuccessOk(deal);
                }
            }
            @Override
            public void onFailure(String info) {
                mCodeList.onRefreshComplete();
                ShowMsg(info);
            }
        });
    }

    /**
     * Wires both lists with footers, dividers, adapters and paging listeners, plus the back,
     * row-click and date-picker handlers. It also allocates the two row lists that the response
     * handlers append to.
     */
    private void initData() {
        mBack.setTextSize(16);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both row lists are created before either adapter receives them, so a response can append
        // without null checks.
        mResultList = new ArrayList<>();
        mBarCodeResultList=new ArrayList<>();
        mListSearch = mDeSearchList.getRefreshableView();
        // The footer is wrapped in a centring LinearLayout. Passing false to addFooterView makes
        // the footer row not selectable.
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);
        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListSearch.setDividerHeight(1);
        // The footer stays hidden until a short page marks the end of the data.
        mFootViewLayout.setVisibility(View.GONE);
        // Pull-up paging for the serial and stock-count list. The pull-down callback is left
        // empty.
        mDeSearchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // MG3 advances through addOnePageIndex and fetches again only when that returns
                // true. Other modes assume pages of 15: with 30 rows loaded, 30 % 15 is 0, so the
                // page is bumped and queryBarCode runs. With 22 rows the remainder is 7 and
                // nothing is fetched. An empty list also has remainder 0.
                if(MG3.equals(mTag) && dataPage.addOnePageIndex()){
                    queryRealtimePhysinventoryImei();
                }else if(!MG3.equals(mTag) && mResultList.size()%15==0){
                    dataPage.setPageIndex(dataPage.getPageIndex() + 1);
                    queryBarCode(goodsId);//加载更多
                }else{
                    // When no request is sent, the spinner is closed after 500 ms, because
                    // otherwise onRefreshComplete is only called from a response callback.
                    mDeSearchList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDeSearchList.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        // Scroll-to-end loading: it fires only when scrolling stops, isCanLoader is set and the
        // last visible position is the final row counting footers. addOnePageIndex must also agree
        // before the query runs.
        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isCanLoader &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (dataPage.addOnePageIndex()) {
                        if (MG3.equals(mTag)) {
                            queryRealtimePhysinventoryImei();
                        } else {
                            queryBarCode(goodsId);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter's hook for a tap on a row's quantity field. It opens the count dialog only
        // in MG3 and only when the passed isStatus is new; in every other case the field does
        // nothing.
        myAdapter = new ImeiListAdapter(this,showPrice) {
            @Override
            public void SetEidtTextonClickListener(View tvWarehouseName, final CodeListData item,final TextView mTvStatus) {
                final TextView editText = (TextView) tvWarehouseName;
                if(MG3.equals(mTag)){
                    if("new".equals(isStatus)){
                        inputTitleDialog(editText,item,mTvStatus);
                    }
                }
            }
        };
        // Starts empty. getSuccessOk later passes the same list object back after each page.
        myAdapter.refreshData(mResultList);
        mListSearch.setAdapter(myAdapter);
        mResultListView = mCodeList.getRefreshableView();
        // A blank footer is added ahead of the shared footer container, which adds rows after the
        // data. The click handler ignores taps whose index falls at or past getCount.
        mResultListView.addFooterView(new View(this));
        mResultListView.addFooterView(footerParent, null, false);
        mResultListView.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mResultListView.setDividerHeight(1);
        mFootViewLayout.setVisibility(View.GONE);
        // The isCapital marker takes precedence over MG8. Sales-ranking mode also sets the gift
        // flag, but only when giveawayItem is T.
        adapter = new BarCodeOrderListAdapter(this);
        if("isCapital".equals(isCapital)){
            adapter.setisCapital(isCapital);
        }else if(MG8.equals(mTag)){
            adapter.setIsSalesChart("isSalesChart");
            if("T".equals(giveawayItem)){
                adapter.setIsGiveAway(giveawayItem);
            }
        }
        // Same scroll-to-end rule as the other list, dispatching to each mode's query. Of the
        // modes that show this list, only MG2 reaches the final queryInventoryDetail branch.
        mResultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isCanLoader &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (dataPage.addOnePageIndex()) {
                        if (MG6.equals(mTag) || MG4.equals(mTag)) {
                            queryAmountpaidItem();
                        } else if (MG5.equals(mTag) || MG7.equals(mTag)) {
                            queryBankrollItemFlow();
                        }else if(MG8.equals(mTag)){
                            if(mSalesVolumeData.isSecurityCostType()){
                                querySecurityCostTypeItems();
                            }else{
                                querySalesChartItems();
                            }
                        } else {
                            queryInventoryDetail(goodsId);
                        }
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mResultListView.setAdapter(adapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count one row ahead of the data, so tapped position 1 is adapter row
                // 0. Footer taps give an index at or past getCount and are ignored.
                if (position - 1 >= adapter.getCount()) {
                    return;
                }
                BarCodeResultListData item = adapter.getItem(position - 1);
                OrderListData orderListData = new OrderListData();
                // Capital-flow and sales-ranking rows carry their bill number in billCode.
                // Sales-ranking rows use the row id and the first salesperson as creator and are
                // always opened as audited; capital rows use billId with the row's own creator and
                // status.
                if ("isCapital".equals(isCapital)||MG8.equals(mTag)) {
                    orderListData.setReceiptCode(item.getBillCode());
                    if(MG8.equals(mTag)){
                        orderListData.setId(item.getId());
                        orderListData.setCreateId(item.getSalerId1());
                        orderListData.setStatus("audited");
                    }else{
                        orderListData.setId(item.getBillId());
                        orderListData.setCreateId(item.getCreateId());
                        orderListData.setStatus(item.getStatus());
                    }
                } else {
                    // Other rows are told apart by which field is present. A business type name
                    // means a cash record keyed by cashCode, a payment mode means a payment
                    // record, and anything else is an inventory row whose status comes from
                    // status1.
                    if (item.getBusinessTypeName()!=null) {
                        orderListData.setReceiptCode(item.getCashCode());
                        orderListData.setBillCode(item.getCashCode());
                        orderListData.setId(item.getBillId());
                        orderListData.setCreateId(item.getCreateId());
                        orderListData.setBackFlag(item.getBackFlag());
                        orderListData.setStatus(item.getStatus());
                    }else if(item.getPaymentMode()!=null){
                        orderListData.setReceiptCode(item.getBillCode());
                        orderListData.setId(item.getBillId());
                        orderListData.setCreateId(item.getCreateId());
                        orderListData.setStatus(item.getStatus());
                    } else {
                        orderListData.setReceiptCode(item.getBillCode());
                        orderListData.setId(item.getBillId());
                        orderListData.setCreateId(item.getCreateId());
                        orderListData.setBackFlag(item.getBackFlag());
                        orderListData.setStatus(item.getStatus1());
                    }
                }
                // Each branch below creates both values, and the final else returns, so both are
                // always assigned before they are used after the chain.
                Intent intent;
                Bundle bundle;

                // Each branch matches the Chinese bill name or the English code in either billType
                // or businessType, and picks the target screen and the view tag to open it with.
                // The first match wins.
                if (TAG1.equals(item.getBillTypeName())
                        || "PurchaseIn".equals(item.getBillType())
                        || "PurchaseIn".equals(item.getBusinessType())) {//进货单
                    intent = new Intent(ImeiListActivity.this, PurchaseOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看进货单");
                } else if (TAG2.equals(item.getBillTypeName())
                        || "ReturnIn".equals(item.getBillType())
                        || "ReturnIn".equals(item.getBusinessType())) {
                    // Purchase returns and received gifts share PurchaseOrderActivity with
                    // purchases and differ only by tag.
                    intent = new Intent(ImeiListActivity.this, PurchaseOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看进货退货单");
                }else if (TAG3.equals(item.getBillTypeName())
                        || "LargessIn".equals(item.getBillType())
                        || "LargessIn".equals(item.getBusinessType())) {
                    intent = new Intent(ImeiListActivity.this, PurchaseOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看获赠单");
                }  else if (TAG4.equals(item.getBillTypeName())
                        || "SalesOut".equals(item.getBillType())
                        || "SalesOut".equals(item.getBusinessType())) {//零售单
                    // Retail sales open RetailBillNewActivity. Retail returns, exchanges,
                    // wholesale, wholesale returns and gift-out bills all open RetailOrderActivity
                    // under their own tags.
                    intent = new Intent(ImeiListActivity.this, RetailBillNewActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看零售单");
                } else if (TAG6.equals(item.getBillTypeName())
                        || "ReturnOut".equals(item.getBillType())
                        || "ReturnOut".equals(item.getBusinessType())) {//零售退回
                    intent = new Intent(ImeiListActivity.this, RetailOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看零售退回");
                }  else if (TAG7.equals(item.getBillTypeName())
                        || "serviceReplaceOut".equals(item.getBillType()) || "ReplaceOut".equals(item.getBillType())
                        || "serviceReplaceOut".equals(item.getBusinessType())
                        || "ReplaceOut".equals(item.getBusinessType())) {//零售换货
                    intent = new Intent(ImeiListActivity.this, RetailOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看零售换货");
                } else if (TAG8.equals(item.getBillTypeName())
                        || "BatchSalesOut".equals(item.getBillType())
                        || "BatchSalesOut".equals(item.getBusinessType())){//批发单
                    intent = new Intent(ImeiListActivity.this, RetailOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看批发单");
                    }else if (TAG9.equals(item.getBillTypeName())
                        || "BatchReturnOut".equals(item.getBillType())
                        || "BatchReturnOut".equals(item.getBusinessType())){//批发退回
                    intent = new Intent(ImeiListActivity.this, RetailOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看批发退回");
                }else if (TAG10.equals(item.getBillTypeName())
                        || "LargessOut".equals(item.getBillType())
                        || "LargessOut".equals(item.getBusinessType())){//赠送单
                    intent = new Intent(ImeiListActivity.this, RetailOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看赠送单");
                }else if (TAG11.equals(item.getBillTypeName())
                        || "AllocateIn".equals(item.getBillType())
                        || "AllocateIn".equals(item.getBusinessType())){//接收入库
                    // Both transfer directions open AllotOutActivity and differ only by tag.
                    intent = new Intent(ImeiListActivity.this, AllotOutActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看接收入库");
                }else if (TAG12.equals(item.getBillTypeName())
                        || "AllocateOut".equals(item.getBillType())
                        || "AllocateOut".equals(item.getBusinessType())){//调拨出库
                    intent = new Intent(ImeiListActivity.this, AllotOutActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看调拨出库");
                }else if (TAG13.equals(item.getBillTypeName())
                        || "InventoryOverage".equals(item.getBillType())
                        || "InventoryOverage".equals(item.getBusinessType())){//报溢单
                    // Overage bills open PurchaseOrderActivity, while shortage bills go to
                    // RetailOrderActivity.
                    intent = new Intent(ImeiListActivity.this,PurchaseOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看报溢单");
                }else if (TAG14.equals(item.getBillTypeName())
                        || "InventoryShortage".equals(item.getBillType())
                        || "InventoryShortage".equals(item.getBusinessType())){//报损单
                    intent = new Intent(ImeiListActivity.this, RetailOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看报损单");
                }else if (TAG15.equals(item.getBillTypeName())
                        ||"CostPriceAdjustmentIn".equals(item.getBillType())
                        ||"CostPriceAdjustmentOut".equals(item.getBillType())
                        ||"CostPriceAdjustmentIn".equals(item.getBusinessType())
                        ||"CostPriceAdjustmentOut".equals(item.getBusinessType())) {//设定成本均价
                    intent = new Intent(ImeiListActivity.this, RetailOrderActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看成本单价");
                }else if ("receive".equals(item.getBillType())||"receive".equals(item.getBusinessType())) {//查看收款单
                    // Receipt and remittance bills share PaymentOrReceiptOrder and differ only by
                    // tag, while payments open PaymentOrder.
                    intent = new Intent(ImeiListActivity.this, PaymentOrReceiptOrder.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看收款单");
                }else if ("payment".equals(item.getBillType())||"payment".equals(item.getBusinessType())) {//查看付款单
                    intent = new Intent(ImeiListActivity.this, PaymentOrder.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看付款单");
                }else if ("bankroll".equals(item.getBillType())||"bankroll".equals(item.getBusinessType())) {//查看资金分布调整单
                    intent = new Intent(ImeiListActivity.this, ReadjustCapitalDistributionOrder.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看资金分布调整单");
                }else if ("amountpaid".equals(item.getBillType())||"amountpaid".equals(item.getBusinessType())) {//查看上缴单
                    intent = new Intent(ImeiListActivity.this, PaymentOrReceiptOrder.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看上缴单");
                }else if ("otherIncome".equals(item.getBillType())||"otherIncome".equals(item.getBusinessType())) {//查看其他收入单
                    // Other-income and general-expense bills share IncomeOrOutLayActivity; staff
                    // deductions and staff rewards share EmployeePunishActivity.
                    intent = new Intent(ImeiListActivity.this, IncomeOrOutLayActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看其他收入单");
                }else if ("punishIncome".equals(item.getBillType())||"punishIncome".equals(item.getBusinessType())) {//查看职员扣款单
                    intent = new Intent(ImeiListActivity.this, EmployeePunishActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看职员扣款单");
                }else if ("otherOutlay".equals(item.getBillType())||"otherOutlay".equals(item.getBusinessType())) {//查看一般费用单
                    intent = new Intent(ImeiListActivity.this, IncomeOrOutLayActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看一般费用单");
                }else if ("rewardOutlay".equals(item.getBillType())||"rewardOutlay".equals(item.getBusinessType())) {//查看员工奖励支出
                    intent = new Intent(ImeiListActivity.this, EmployeePunishActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看员工奖励支出");
                }else if ("wagesPay".equals(item.getBillType())||"wagesPay".equals(item.getBusinessType())) {//查看工资支付单
                    intent = new Intent(ImeiListActivity.this, PayWagesActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看工资支付单");
                }else if ("wagesPay".equals(item.getBillType())||"wagesPay".equals(item.getBusinessType())) {//查看工资支付单
                    intent = new Intent(ImeiListActivity.this, PayWagesActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看工资支付单");
                }else if ("CouponOut".equals(item.getBillType())|| "CouponOut".equals(item.getBusinessType())) {//查看卡券
                    // Coupon sales open RetailBillActivity, not the RetailBillNewActivity used for
                    // retail sales.
                    intent = new Intent(ImeiListActivity.this, RetailBillActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看卡券");
                }else if ("verificatOut".equals(item.getBillType())|| "verificatOut".equals(item.getBusinessType())) {//核销卡券
                    intent = new Intent(ImeiListActivity.this, CancelAfterVerificationActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看核销卡券");
                }else if ("ColorInventoryIn".equals(item.getBillType())|| "ColorInventoryOut".equals(item.getBillType())) {
                    intent = new Intent(ImeiListActivity.this, AdjustmentColorOrUnitsActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "颜色调整单");
                    bundle.putString("messageCode", item.getBillType());
                    bundle.putString("billId", orderListData.getId());
                }else if ("WarehouseInventoryIn".equals(item.getBillType())|| "WarehouseInventoryOut".equals(item.getBillType())) {
                    intent = new Intent(ImeiListActivity.this, AdjustmentColorOrUnitsActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "供应商调整单");
                    bundle.putString("messageCode", item.getBillType());
                    bundle.putString("billId", orderListData.getId());
                }else {
                    return;
                }
                // The permissionTag marker is forwarded only when it arrived with exactly that
                // value.
                if(permissionTag!=null&&"permissionTag".equals(permissionTag)){
                    bundle.putString("permissionTag", "permissionTag");
                }
                // Every target receives the OrderListData built above as a Serializable extra
                // named orderListData.
                bundle.putSerializable("orderListData", orderListData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Pull-up paging for the main list. addOnePageIndex is its only stop check, and the query
        // choice matches the scroll listener above.
        mCodeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                    }
                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        if (dataPage.addOnePageIndex()) {
                            if (MG6.equals(mTag) || MG4.equals(mTag)) {
                                queryAmountpaidItem();
                            } else if (MG5.equals(mTag) || MG7.equals(mTag)) {
                                queryBankrollItemFlow();
                            }else if(MG8.equals(mTag)){
                                if(mSalesVolumeData.isSecurityCostType()){
                                    querySecurityCostTypeItems();
                                }else{
                                    querySalesChartItems();
                                }
                            } else {
                                queryInventoryDetail(goodsId);
                            }
                        }else{
                            // When there is no next page, the spinner is closed after 500 ms,
                            // since no request will close it.
                            mCodeList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCodeList.onRefreshComplete();
                                }
                            }, 500);
                        }
                    }
        });
        // Opens the range picker preset to the current range. An empty date falls back to today's
        // year, month and day.
        mTvChooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                mDatePickerDialog = DatePickerDialog.newInstance(ImeiListActivity.this,ImeiListActivity.this,
                        TextUtils.isEmpty(createDate1)?now.get(Calendar.YEAR):Integer.parseInt(createDate1.split("-")[0]),
                        TextUtils.isEmpty(createDate1)?now.get(Calendar.MONTH):Integer.parseInt(createDate1.split("-")[1])-1,
                        TextUtils.isEmpty(createDate1)?now.get(Calendar.DATE):Integer.parseInt(createDate1.split("-")[2]),
                        TextUtils.isEmpty(createDate2)?now.get(Calendar.YEAR):Integer.parseInt(createDate2.split("-")[0]),
                        TextUtils.isEmpty(createDate2)?now.get(Calendar.MONTH):Integer.parseInt(createDate2.split("-")[1])-1,
                        TextUtils.isEmpty(createDate2)?now.get(Calendar.DATE):Integer.parseInt(createDate2.split("-")[2])
                );
                mDatePickerDialog.setAutoHighlight(false);
                // Picks are capped at today. The year range runs from a fixed lower bound to the
                // current year.
                mDatePickerDialog.setMaxDate(now);
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
                mDatePickerDialog.show(ImeiListActivity.this.getFragmentManager(), "Datepickerdialog");
            }
        });
    }
    /**
     * Enables or disables the store row, the store text and the date text together. Disabling also
     * greys both texts; it is only called with false, for the read-only MG6 and MG7 modes.
     */
    private void setCanEdit(boolean isCanEdit){
        mLlHandler.setEnabled(isCanEdit);
        mTvHandler.setEnabled(isCanEdit);
        mTvChooseDate.setEnabled(isCanEdit);
        if(!isCanEdit){
            mTvHandler.setTextColor(Color.parseColor("#888888"));
            mTvChooseDate.setTextColor(Color.parseColor("#888888"));
        }
    }

    /**
     * Loads capital flow rows for the chosen store and range. Optional filters are sent only when
     * set. timeStamp carries the last row's stamp from the previous full page, and only past page
     * 1, so a new store or date range starts from its first row.
     */
    private void queryBankrollItemFlow() {
        String urlLogin = Constants.FW_URL;
        // Shown only if not already showing and the activity is not finishing, so overlapping
        // requests share one dialog.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        // The HttpUtils timeout argument is in milliseconds, so this allows 30 seconds.
        HttpUtils http = new HttpUtils(30 * 1000);
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryBankrollItemFlowingDetails_v2");
        params.addBodyParameter("token",token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // notDate, when present, is sent under the name actionType.
        if(!TextUtils.isEmpty(notDate)){
            params.addBodyParameter("actionType",notDate);
        }
        if(!"".equals(paymentMode)){
            params.addBodyParameter("paymentMode",paymentMode);
        }
        // officeId is always added, unlike the optional filters around it.
        params.addBodyParameter("officeId",officeId);
        if(!TextUtils.isEmpty(createDate1)){
            params.addBodyParameter("createDate1",createDate1);
        }
        if(!TextUtils.isEmpty(createDate2)){
            params.addBodyParameter("createDate2",createDate2);
        }
        if(!TextUtils.isEmpty(timeStamp) && dataPage.getPageIndex() > 1){
            params.addBodyParameter("timeStamp",timeStamp);
        }
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        // The parsed envelope's status decides the outcome. 0 shows the server's info, 2 shows the
        // log-in-again message, and 40015 is passed to backSApp with the info. Any other status is
        // treated as success and its message is merged into the list.
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<BarCodeResultListData>> retBase = null;
                Gson gson = new Gson();
                // A parse exception leaves retBase null, so only the dialog is closed and the
                // status handling below is skipped.
                try {
                    retBase = gson.fromJson(result,new TypeToken<RetMessageList<DatamodelListBeans<BarCodeResultListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(ImeiListActivity.this, retBase.getInfo());
                        mCodeList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        mCodeList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        getFollowingSuccessOk(retBase.getMessage());
                    }
                }
            }
            // A cancelled request only ends the refresh indicator.
            @Override
            public void onCancelled() {
                super.onCancelled();
                mCodeList.onRefreshComplete();

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(ImeiListActivity.this, "服务请求失败");
                mCodeList.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts one counted quantity for the stock-count row billDecId. The list is not reloaded
     * afterwards, because the dialog has already written the value into the row.
     */
    private void saveItemphysQty(String sum, String billDecId) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveItemphysQty_v2");
        params.addBodyParameter("token",token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // The server identifies the row by id and receives the typed digits as qty.
        params.addBodyParameter("id", billDecId);
        params.addBodyParameter("qty", sum);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result,new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Any status other than 2 and 40015 ends with a toast of the server's info text,
                // whether or not the save counts as done.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        WinToast.toast(ImeiListActivity.this, retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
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
                        WinToast.toast(ImeiListActivity.this, retBase.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                WinToast.toast(ImeiListActivity.this, "服务请求失败");
            }
        });
    }

    /**
     * Asks for the physical quantity of one stock-count row through a number-only EditText under a
     * custom title. The cancel button has a null listener, so it only closes the dialog.
     */
    private void inputTitleDialog(final TextView editText,final CodeListData item,final TextView mTvStatus) {
        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);
        // TYPE_CLASS_NUMBER limits the keyboard to digits, so the typed value can go straight into
        // the qty parameter.
        inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View titleview=inflater.inflate(R.layout.title_dialog,null);
        TextView title=(TextView)titleview.findViewById(R.id.title);
        builder.setCustomTitle(titleview);
        title.setText("温馨提示");
        builder.setMessage("请输入实库中 " + item.getNameSpec() + " 的数量");
        builder.setView(inputServer).setNegativeButton(
                "取消", null);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty text only closes the dialog. Otherwise the row field is set and
                        // stops taking focus, the save is posted, and the status label changes at
                        // once without waiting for saveItemphysQty's result.
                        if (!"".equals(inputServer.getText().toString()) && inputServer.getText().toString() != null) {
                            String sum = inputServer.getText().toString();
                            editText.setText(sum);
                            editText.setFocusable(false);
                            saveItemphysQty(sum, item.getId());
                            mTvStatus.setText("已录入");
                        }
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Loads daily-report rows for MG4 and MG6 and merges them through getFollowingSuccessOk, which
     * in MG4 also fills in the income amount from the vo.
     */
    private void queryAmountpaidItem() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new HttpUtils(30 * 1000);
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAmountpaidItem_v2");
        params.addBodyParameter("token",token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // businessPriceDate is assigned only in MG6, from the passed item, and is sent as
        // createDate alongside the range.
        if(!"".equals(businessPriceDate)){
            params.addBodyParameter("createDate",businessPriceDate);
        }
       // The store id is always sent; in MG4 it is whatever the chooser last returned.
       params.addBodyParameter("officeId",officeId);
        if(createDate1!=null){
            params.addBodyParameter("createDate1", createDate1);
        }
        if(createDate2!=null){
            params.addBodyParameter("createDate2", createDate2);
        }
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<BarCodeResultListData>> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result,new TypeToken<RetMessageList<DatamodelListBeans<BarCodeResultListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Same status handling as the capital-flow query: 0 shows the info, 2 asks for a
                // new log-in, 40015 goes to backSApp, and anything else merges the rows.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(ImeiListActivity.this, retBase.getInfo());
                        mCodeList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        mCodeList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        getFollowingSuccessOk(retBase.getMessage());
                    }
                }
            }
            @Override
            public void onCancelled() {
                super.onCancelled();
                mCodeList.onRefreshComplete();
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(ImeiListActivity.this, "服务请求失败");
                mCodeList.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads stock-count rows for bill billId, with the count type and goods, into the second list
     * through getSuccessOk.
     */
    private void queryRealtimePhysinventoryImei() {
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryRealtimePhysinventoryImei_v2");
        params.addBodyParameter("token",token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        // The dialog is shown after the parameters are built, but with the same guard as the other
        // queries.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<CodeListData>> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<DatamodelListBeans<CodeListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                    mDeSearchList.onRefreshComplete();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        mDeSearchList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        WinToast.toast(ImeiListActivity.this, retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        mDeSearchList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        mDeSearchList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Only the fallback success branch merges rows; status 0 and status 2 just
                        // end the indicator and report.
                        getSuccessOk(retBase.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                error.printStackTrace();
                mDeSearchList.onRefreshComplete();
                WinToast.toast(ImeiListActivity.this, "服务请求失败");
            }
        });
    }

    /**
     * Loads the serial codes of one goods item, filtered by colour, spec and store when those are
     * given. actionType is always sent as 1.
     */
    private void queryBarCode(String goodsId) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoodsImeiPage_v2");
        params.addBodyParameter("token",token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("actionType", "1");
        // colour is tested only for null, while goodsId and spec are skipped when null or empty.
        if (color!=null){
            params.addBodyParameter("color", color);
        }
        if(!TextUtils.isEmpty(goodsId)){
            params.addBodyParameter("goodsId", goodsId);
        }
        // Without an officeId, the request carries officeName 1 instead of a store filter.
        if(officeId!=null){
            params.addBodyParameter("officeId", officeId);
        }else{
            params.addBodyParameter("officeName", "1");
        }
        if(!TextUtils.isEmpty(spec)){
            params.addBodyParameter("spec", spec);
        }
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<CodeListData>> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<DatamodelListBeans<CodeListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(ImeiListActivity.this, retBase.getInfo());
                        mDeSearchList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // Rows are merged before the indicator and dialog are closed.
                        getSuccessOk(retBase.getMessage());
                        mDeSearchList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }
            @Override
            public void onCancelled() {
                super.onCancelled();
                mDeSearchList.onRefreshComplete();
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(ImeiListActivity.this, "服务请求失败");
                mDeSearchList.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Merges a page of serial-code or stock-count rows into mResultList, and takes the page count
     * from the server's total.
     */
    private void getSuccessOk(DatamodelListBeans<CodeListData> data) {
        // A page-1 response replaces the rows that were there; later pages append.
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList.clear();
        }

        if (data != null) {
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            // A null row list shows the empty text but keeps any existing rows. A null data object
            // changes nothing at all.
            if (data.getData() != null) {
                mResultList.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }
            if (myAdapter != null) {
                // The type extra, when present, is passed to the adapter before each refresh.
                if(type!=null){
                    myAdapter.setType(type);
                }
                myAdapter.refreshData(mResultList);
            }
        }
    }

    /**
     * Loads inventory movement rows of one goods item for the range. It serves MG2 and is also the
     * fallback page loader of the main list.
     */
    private void queryInventoryDetail(String goodsId) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryPhysinventorItems_v2");
        params.addBodyParameter("token",token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // goodsId is skipped when empty or null, and officeId when null. Both range dates are
        // always sent.
        if(!"".equals(goodsId)&&goodsId!=null){
            params.addBodyParameter("goodsId",goodsId);
        }
        if(officeId!=null){
            params.addBodyParameter("officeId",officeId);
        }
        params.addBodyParameter("createDate1", createDate1);
        params.addBodyParameter("createDate2", createDate2);
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        // spec is added only when it has text, so an empty spec does not narrow the query.
        if(!TextUtils.isEmpty(spec)){
            params.addBodyParameter("spec", spec);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<BarCodeResultListData>> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<DatamodelListBeans<BarCodeResultListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(ImeiListActivity.this, retBase.getInfo());
                        mCodeList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // Rows are merged into the main list before the indicator and dialog are
                        // closed.
                        getFollowingSuccessOk(retBase.getMessage());
                        mCodeList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }
            @Override
            public void onCancelled() {
                super.onCancelled();
                mCodeList.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(ImeiListActivity.this, "服务请求失败");
                mCodeList.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Loads sales-ranking detail rows for the non-security-cost case. Each filter is optional, and
     * store ids go under officeIds, as in querySecurityCostTypeItems.
     */
    private void querySalesChartItems() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySalesChartItems_v2");
        params.addBodyParameter("token",token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if(!TextUtils.isEmpty(spec)){
            params.addBodyParameter("spec", spec);
        }
        if(salesType!=null){
            params.addBodyParameter("salesType", salesType);
        }
        if(goodsId!=null){
            params.addBodyParameter("goodsId", goodsId);
        }
        if(giveawayFlag!=null){
            params.addBodyParameter("giveawayFlag", giveawayFlag);
        }
        // giveawayItem is sent only when it is T, the same value that chose the gift-cost title.
        if("T".equals(giveawayItem)){
            params.addBodyParameter("giveawayItem", giveawayItem);
        }
        if(createId!=null){
            params.addBodyParameter("createId", createId);
        }
        if(officeId!=null){
            params.addBodyParameter("officeIds", officeId);
        }
        if(createDate2!=null){
            params.addBodyParameter("createDate2", createDate2);
        }
        if(createDate1!=null){
            params.addBodyParameter("createDate1", createDate1);
        }
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<BarCodeResultListData>> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<DatamodelListBeans<BarCodeResultListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(ImeiListActivity.this, retBase.getInfo());
                        mCodeList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // Merges the rows through getFollowingSuccessOk, which sets paging and the
                        // footer from the page size.
                        getFollowingSuccessOk(retBase.getMessage());
                        mCodeList.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mCodeList.onRefreshComplete();
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(ImeiListActivity.this, "服务请求失败");
                mCodeList.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Merges a page into mBarCodeResultList and decides whether more may be loaded. A page-1
     * response replaces the rows that were there.
     */
    private void getFollowingSuccessOk(DatamodelListBeans<BarCodeResultListData> data) {
        if (mBarCodeResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mBarCodeResultList.clear();
        }
        if (data != null) {
            List<BarCodeResultListData> dataData=data.getData();
            if (dataData != null) {
                mBarCodeResultList.addAll(dataData);
                 mNoKc.setVisibility(View.GONE);
                // A page of fewer than 15 rows ends paging: the page count becomes the number of
                // rows loaded, isCanLoader turns false and the footer shows. For example, pages of
                // 15, 15 and 6 leave 36 rows and a page count of 36.
                if(dataData.size()<15){
                    dataPage.setPagecount(mBarCodeResultList.size());
                    isCanLoader=false;
                    mFootViewLayout.setVisibility(View.VISIBLE);
                }else{
                    // A full page keeps paging open, using the server's total, or
                    // Integer.MAX_VALUE when the total is 0 or less, so paging then continues
                    // until a short or empty page arrives.
                    int pagecount = data.getTotal();
                    if(pagecount>0){
                        dataPage.setPagecount(pagecount);
                    }else{
                        dataPage.setPagecount(Integer.MAX_VALUE);
                    }
                    mFootViewLayout.setVisibility(View.GONE);
                    isCanLoader=true;
                    // The cursor is the last row's timeStamp. A null last row keeps the previous
                    // cursor.
                    if(dataData.get(dataData.size()-1)!=null){
                        timeStamp=dataData.get(dataData.size()-1).getTimeStamp();
                    }
                }
            }else{
                // An empty page after earlier pages ends paging the same way as a short page,
                // while an empty first page shows the no-data text instead.
                if(mBarCodeResultList.size()>0){
                    dataPage.setPagecount(mBarCodeResultList.size());
                    isCanLoader=false;
                    mFootViewLayout.setVisibility(View.VISIBLE);
                }else{
                    mNoKc.setVisibility(View.VISIBLE);
                }
            }
            // Only MG4 takes the income amount from the response's vo, clearing it when vo is
            // absent. MG6 keeps the amount set from the passed item.
            if(MG4.equals(mTag)){
                if(data.getVo()!=null){
                    CodeListData vo=data.getVo();
                    incomePrice=df.format(vo.getBusinessPrice());
                    String incomeTip="<u>￥ "+incomePrice + "</u> (资金分布)";
                    mTvIncomePrice.setText(Html.fromHtml(incomeTip));
                }else{
                    mTvIncomePrice.setText("");
                }
            }
        }
        // The adapter is refreshed even when data is null, so the list redraws with the rows it
        // currently holds.
        adapter.refreshData(mBarCodeResultList);
        if(mBarCodeResultList.size()>0){
            // After 150 ms, pages past the first scroll the list down 70 pixels over 600 ms to
            // bring the new rows into view. The first non-empty response only sets isNotFirst, so
            // the initial load does not scroll.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isNotFirst){
                        if(dataPage.getPageIndex()!=1){
                            mResultListView.smoothScrollBy(70, 600);
                        }
                    }
                    isNotFirst=true;
                }
            }, 150);
        }
    }

    /**
     * Handles the store chooser's result, request code 1. The store name updates the text only
     * when one is returned, while officeId is always replaced.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && resultCode == RESULT_OK) {
            officeName=data.getStringExtra("officeName");
            if(officeName!=null){
                mTvHandler.setText(officeName);
          }
            officeId=data.getStringExtra("officeId");
            // Paging restarts at page 1 so that the new store's rows replace the old ones. Only
            // MG4, MG5 and MG2 reload; MG4 also waits until a start date is set.
            dataPage.setPageIndex(1);
            if(MG4.equals(mTag)){
                if(!TextUtils.isEmpty(createDate1)){
                    queryAmountpaidItem();
                }else{
                    ToastUtil.showToast("请选择起止日期");
                }
            }else if(MG5.equals(mTag)){
                queryBankrollItemFlow();
            }else if(MG2.equals(mTag)){
                queryInventoryDetail(goodsId);
            }
        }
    }

    /**
     * Closes a loading dialog that a pending request may have left showing once the screen is
     * stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The per-field callback does nothing; the string-range callback below handles the reload.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

    }
    /**
     * Stores the picked range, shows it and restarts paging at 1. MG2 reloads straight away. Other
     * modes first need a store name shown; then MG4 and MG5 reload, while other modes only keep
     * the new range.
     */
    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        createDate1=startTime;
        createDate2=endTime;
        mTvChooseDate.setText(createDate1+" 至 "+createDate2);
        dataPage.setPageIndex(1);
        if(MG2.equals(mTag)){
            queryInventoryDetail(goodsId);
        }else{
            if(TextUtils.isEmpty(mTvHandler.getText())){
                ToastUtil.showToast("请选择门店");
                return;
            }
            if(MG4.equals(mTag)){
                queryAmountpaidItem();
            }else if(MG5.equals(mTag)){
                queryBankrollItemFlow();
            }
        }
    }
}
