/*
 * Shows one kind of business bill as a paged pull-to-refresh list; the kind comes from the "tag"
 * extra held in mTag and decides the request typeclass, the filter fields, the visible controls
 * and where a tapped row leads. onCreate builds orderPostData with a default date window,
 * serializes it into value and calls lodingOrder, whose request methods merge returned rows into
 * orderListDatas and refresh the adapter. Searches, creator toggles, date picks and filter results
 * rewrite a filter object, serialize it into value or postData and reload from page 1, sharing
 * dataPage, isLoading and isCanLoader. Row buttons print, delete, return, receive, reject or post
 * a bill, and the list then reloads.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.wb.mdy.adapter.OrderHistoryItemAdapter;
import com.wb.mdy.adapter.OrderItemAdapter;
import com.wb.mdy.model.BrokenScreenRiskDataBean;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the range picker's listener so chooseData can pass this activity to
 * DatePickerDialog.newInstance and get the chosen range back in onDateSet. Nearly every decision
 * in the class compares mTag against literal bill-type names rather than the TAG constants, so a
 * new bill type has to be added in onCreate, itemClick, initData, setType and lodingOrder alike or
 * it silently falls through their branches.
 */
public class OrderActivity extends BaseActionBarActivity implements DatePickerDialog.OnDateSetListener  {
    /**
     * Fields annotated with InjectView are filled by ButterKnife.inject in onCreate; they are null
     * before that call, so no view setup or listener registration may run ahead of it.
     */
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tb_new_message)
    ToggleButton mTbNewMessage;
    @InjectView(R.id.tv_see_self)
    TextView mTvSeeSelf;
    @InjectView(R.id.et_goods_name)
    EditText mEtGoodsName;
    @InjectView(R.id.iv_saomiao)
    ImageView mIvSaomiao;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.ll_search_lay)
    LinearLayout mLlSearchLay;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    /**
     * Pull-to-refresh wrapper around the ListView that onCreate takes out with getRefreshableView
     * into mListSearch; its mode and its refresh listener decide whether pulling down or up starts
     * a load.
     */
    @InjectView(R.id.purchase_list_View)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.tv_to)
    TextView mTvTo;
    @InjectView(R.id.tv_create_time_from)
    TextView mTvCreateTimeFrom;
    @InjectView(R.id.tv_create_time_to)
    TextView mTvCreateTimeTo;
    /**
     * Shows the active date range as "start 至 end"; onCreate, onDateSet and the filter result keep
     * it in step with whichever pair of dates the current tag uses.
     */
    @InjectView(R.id.tv_choose_date)
    TextView mTvChooseDate;
    @InjectView(R.id.tv_filter)
    TextView mTvFilter;
    @InjectView(R.id.tv_data_title)
    TextView mTvDataTitle;
    /**
     * Year row, hidden by onCreate for the audit, cost price, points redemption, SMS,
     * related-purchase and both after-sale tags.
     */
    @InjectView(R.id.ll_year)
    LinearLayout mLlYear;
    @InjectView(R.id.ll_date)
    LinearLayout mLlDate;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.ll_choose_confirm_date)
    LinearLayout mLlChooseConfirmDate;
    @InjectView(R.id.tv_Confirm_date_title)
    TextView mConfirmDateTitle;
    /**
     * Label written only by the request code 3 branch of onActivityResult, showing confirmDate1
     * and confirmDate2 joined by "至".
     */
    @InjectView(R.id.tv_choose_confirm_date)
    TextView mChooseConfirmDate;


    /**
     * False until the first list response has been handled, when the delayed runnable in either
     * success handler sets it. It keeps the text watcher from searching while the screen is still
     * being built and skips the scroll nudge on the first load; onDestroy resets it.
     */
    private boolean isNotFirst;
    /**
     * Progress dialog; each request method shows it only when it is not already showing and the
     * activity is not finishing, and the callbacks that end a request dismiss it, as does onStop.
     */
    private LoadingDialog mDialog;
    /**
     * Permission object read from SPUtils under "permission"; when it is null the creator toggle
     * listener ignores every change, so the toggle flips without reloading anything.
     */
    private MdyPermission permission;
    /**
     * Session values read once in onCreate from shared preferences with "default" as the fallback,
     * and sent with every request this class makes.
     */
    private String token;
    private String userId;
    private String companyCode;
    private OrderItemAdapter orderItemAdapter;
    /**
     * Base filter built in onCreate; serachData, the fund-tag date pick and toseeOther change it
     * and serialize it into value.
     */
    private OrderPostData orderPostData;
    /**
     * Filter returned by OrderFilter under request code 1. Once non-null it replaces orderPostData
     * in the creator toggle, the non-fund date pick and textEditSearch, and it is handed back to
     * OrderFilter the next time the filter screen opens so earlier choices survive.
     */
    private OrderPostData orderPostDataCallBack;
    private OrderHistoryItemAdapter orderHistoryItemAdapter;
    /**
     * True only when the last response filled a whole page, which is what lets the scroll listener
     * ask for the next one; both success handlers set it.
     */
    private boolean isCanLoader;
    /**
     * Set true when a list request starts and false when its callback finishes, so the scroll
     * listener never starts a second page load while one is in flight.
     */
    private boolean isLoading;
    /**
     * Four-digit year, first taken from today in initPicker and later from the first four
     * characters of a chosen confirm start date; toseeOther copies it into the filter and the
     * filter screen receives it.
     */
    private String year;
    /**
     * Confirm date range in "yyyy-MM-dd" form, used by every tag outside the nine fund tags;
     * onCreate defaults it to January 1 of the current year through today.
     */
    private String confirmDate2;
    private String confirmDate1;
    private DatePickerDialog mDatePickerDialog;
    private String date;
    private String time;
    /**
     * Create date range used by the nine fund tags (收款单 through 工资（付款单）), defaulted in onCreate to
     * a window of up to three months; for the other tags initLodingOrderData sends them as
     * createDate1 and createDate2 whenever they are non-empty.
     */
    private String mCreateDate1;
    private String mCreateDate2;
    /**
     * Footer row of the list, shown once a response shows there are no more pages or a pull-up
     * finds none.
     */
    private View mFootViewLayout;
    /**
     * JSON of orderPostData; reloads use it whenever postData is still null.
     */
    private String value;
    /**
     * The plain ListView inside mPullToRefreshListView; the footer, scroll listener, click
     * listener and adapter are all attached to it.
     */
    private ListView mListSearch;
    /**
     * Set when the creator toggle is refused for lack of the "readoffice" right; a later filter
     * result then keeps createId at "my" whatever the filter chose.
     */
    private boolean noPermission;
    private String sysToken;
    /**
     * Only toseeOther sets it, and only for 积分兑换单, whose list request sends no postDate, so the
     * creator choice has to travel as a separate createId parameter.
     */
    private String mCreateId;
    /**
     * JSON written by toseeOther or by the filter result; once set, every reload prefers it over
     * value.
     */
    private String postData;
    private String customerId;
    private String customerName;
    private String dealingsUnitsId;
    private LayoutInflater inflater;
    /**
     * Extra that, with the value "关联进货单" on the 进货单 tag, turns the list into a picker: tapped rows
     * go back to the caller instead of opening details, row buttons are switched off and setType
     * narrows the query.
     */
    private String isPay;
    /**
     * Bill type name from the "tag" extra; it stays null when the activity starts without extras,
     * and then lodingOrder matches no branch and nothing is requested.
     */
    private String mTag;
    private String actionType;
    private boolean needRefresh;

    /**
     * Adapter position and pixel offset of the first visible row, saved each time scrolling stops
     * and passed to setSelectionFromTop after the refreshes so the user keeps their place.
     */
    private int mListFocus ;
    private int firstVisiblePositionTop ;
    /**
     * The "id" extra, sent as id by queryAfterSaleAllotList; method parameters and locals named
     * billId shadow it elsewhere in the class.
     */
    private String billId;
    /**
     * Paging cursor for customer history: the confirm time of the last row of a full page, sent as
     * endTime on every page after the first.
     */
    private String endTime;
    private int mPosition;
    /**
     * Rejection text from the reject dialog. delOrder and shDj both add it whenever it is
     * non-empty, and it keeps its value between requests.
     */
    private String reason;
    /**
     * Optional "status" extra; when present onCreate pins the status filter and hides the creator
     * toggle.
     */
    private String status;
    private int height;
    /**
     * After-sale and payment extras: stageStatus goes to queryAfterSaleAllotList, while
     * receiptBillCode narrows the 付款单 query in setType and makes onCreate hide its filter
     * controls.
     */
    private String stageStatus;
    private String receiptBillCode;
    /**
     * Paging state shared by every request: pageIndex and pagesize are sent as page and lines, and
     * the success handlers update pagecount from each response.
     */
    private DataPage dataPage = new DataPage();

    private final String TAG1 = "进货单";
    private final String TAG2 = "进货退货";
    private final String TAG3 = "获赠单";
    private final String TAG4 = "零售单";
    private final String TAG5 = "客户消费记录";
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
    private final String TAG16 = "销售审核";
    private final String TAG17 = "高级审核";
    private final String TAG18 = "收款单";
    private final String TAG19 = "付款单";
    private final String TAG20 = "资金分布调整单";
    private final String TAG21 = "上缴单";
    private final String TAG22 = "职员扣款单";
    private final String TAG23 = "职员奖励单";
    private final String TAG24 = "其他收入单";
    private final String TAG25 = "一般费用单";
    private final String TAG26 = "工资（付款单）";
    private final String TAG32 = "工资（付款单）红字反冲";
    private final String TAG27 = "积分兑换单";
    private final String TAG28 = "短信群发单";
    private final String TAG29 = "关联进货单";
    private final String TAG30 = "售后调拨";
    private final String TAG31 = "售后红字反冲";

    /**
     * Rows shown by whichever adapter is active; a page 1 response replaces them and later pages
     * append. The receive confirmation also reads a row from it by position.
     */
    private List<OrderListData> orderListDatas = new ArrayList<>();

    // 输入框有内容时显示清除按钮，清空后重新加载列表
    private	TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Swaps the clear button and the scan button according to whether the box holds text; only
        // the emptied box causes a request.
        @Override
        public void afterTextChanged(Editable s) {
            if (!"".equals(s.toString())) {
                mDelete.setVisibility(View.VISIBLE);
                mIvSaomiao.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.GONE);
                mIvSaomiao.setVisibility(View.VISIBLE);
            }
            // Clearing the box reruns the search from page 1 with the code cleared. The isNotFirst
            // check keeps the initial layout pass from firing a request.
            if (TextUtils.isEmpty(s) && isNotFirst) {
                serachData();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * Order inside onCreate matters: views are bound before any is touched, the filter and date
     * defaults are set before setType and serialization, the footer is added before any adapter,
     * and the audit tags skip the first load here because onResume, which runs after onCreate,
     * loads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; onEventMainThread then receives RefreshEvent posts until onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.inject(this);
		mDialog = new LoadingDialog(this);
        if(!"销售审核".equals(mTag)&&!"高级审核".equals(mTag)){
            mDialog.setCancelable(true);
        }

		token =
                MdyContext.getInstance().getSharedPreferences()
						.getString("DEMO_TOKEN", "default");
		userId =
                MdyContext.getInstance().getSharedPreferences()
						.getString("DEMO_USERID", "default");
		sysToken =
                MdyContext.getInstance().getSharedPreferences()
						.getString("SYSTOKEN", "default");

        companyCode = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_COMPANY_CODE", "default");
        inflater = LayoutInflater.from(this);
        // Checked before initData attaches the change listener, so no request fires here; it makes
        // the first query ask for the user's own bills through createId "my" a few lines below.
        mTbNewMessage.setChecked(true);
        permission = (MdyPermission) SPUtils.getObject(this,"permission");

		// Extras from the caller; without them every tag test below fails and the screen keeps its
		// default layout.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
            mTag = bundle.getString("tag");
            isPay = bundle.getString("isPay","");
            customerId = bundle.getString("customerId");
            customerName = bundle.getString("customerName");
            dealingsUnitsId = bundle.getString("dealingsUnitsId");
            receiptBillCode =  bundle.getString("receiptBillCode");
            stageStatus =  bundle.getString("stageStatus");
            //售后单号
            billId = bundle.getString("id");
            status = bundle.getString("status");
        }
        orderPostData = new OrderPostData();
        orderPostData.setCreateDate("");
        // For the nine fund tags the default window runs from three months ago to today but never
        // reaches into the previous year: in February the three-month start lands in last year's
        // November, so it is moved to January 1 of this year, while in June it stays on the same
        // day of March. Only the year parts before the first dash are compared.
        if("收款单".equals(mTag)||"付款单".equals(mTag) || "资金分布调整单".equals(mTag)|| "上缴单".equals(mTag)
                || "职员扣款单".equals(mTag) || "职员奖励单".equals(mTag) || "其他收入单".equals(mTag)|| "一般费用单".equals(mTag)|| "工资（付款单）".equals(mTag)) {
            if (mCreateDate2 == null){
                Date dNow = new Date();
                final Date date1 = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dNow);
                calendar.add(Calendar.MONTH, -3);
                Date dBefore = calendar.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mCreateDate1 = sdf.format(dBefore);
                mCreateDate2 = sdf.format(dNow);
                int thisYear = Integer.parseInt(mCreateDate2.split("-")[0]);
                int time1 = Integer.parseInt(mCreateDate1.split("-")[0]);
                if(time1 < thisYear){
                    mCreateDate1 =  mCreateDate2.split("-")[0]+"-01-01";
                }
                mTvChooseDate.setText(mCreateDate1+" 至 "+mCreateDate2);
                // The start goes into createDate with a " 00:00:00" suffix while the end goes into
                // createDate2 as a bare date, the same shapes onDateSet writes later.
                orderPostData.setCreateDate( mCreateDate1+" 00:00:00");
                orderPostData.setCreateDate2(mCreateDate2);
            }
        }else{
            // Every other tag defaults to January 1 of the current year through today, matching
            // the footer text that says only this year's records are shown; the year is the text
            // before the first dash of the "yyyy-MM-dd" string.
            if (confirmDate2 == null){
                confirmDate2 = DateUtil.getDateStr("yyyy-MM-dd");
                confirmDate1 = confirmDate2.split("-")[0]+"-01"+"-01";
                mTvChooseDate.setText(confirmDate1+" 至 "+confirmDate2);
                orderPostData.setConfirmDate1(confirmDate1);
                orderPostData.setConfirmDate2(confirmDate2);
            }
        }
        if(mTbNewMessage.isChecked()){
            orderPostData.setCreateId("my");
        }else{
            orderPostData.setCreateId(null);
        }

        // A caller-supplied status pins the status filter, and the creator toggle is hidden so the
        // user cannot widen the list.
        if(status != null){
            orderPostData.setStatus(status);
            mTvSeeSelf.setVisibility(View.GONE);
            mTbNewMessage.setVisibility(View.GONE);
        }

        // These tags have no year choice, so the year row is hidden.
        if("销售审核".equals(mTag)||"高级审核".equals(mTag)||"设定成本均价".equals(mTag)||"积分兑换单".equals(mTag)
                ||"短信群发单".equals(mTag)||"关联进货单".equals(mTag) ||"售后调拨".equals(mTag) ||"售后红字反冲".equals(mTag)) {
            mLlYear.setVisibility(View.GONE);
        }
        //不能选择自己
        if("接收入库".equals(mTag)||"调拨出库".equals(mTag)|| "客户消费记录".equals(mTag)||"销售审核".equals(mTag)
                ||"高级审核".equals(mTag)|| "短信群发单".equals(mTag)|| "上缴单".equals(mTag)|| "积分兑换单".equals(mTag)
                ||("进货单".equals(mTag) && "关联进货单".equals(isPay))){
            mTvSeeSelf.setVisibility(View.GONE);
            mTbNewMessage.setVisibility(View.GONE);
            //客户消费记录不能筛选
            if("客户消费记录".equals(mTag)||("进货单".equals(mTag) && "关联进货单".equals(isPay))){
                mTvFilter.setVisibility(View.GONE);
            }
            //积分兑换单不能检索
            if("积分兑换单".equals(mTag)||"短信群发单".equals(mTag)){
                if("积分兑换单".equals(mTag)){
                    mLlSearchLay.setVisibility(View.GONE);
                }
            }
            if("销售审核".equals(mTag)||"高级审核".equals(mTag)){
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }

        }

        // A 付款单 list opened for one receipt code and both after-sale tags are fixed queries, so
        // the filter and creator controls go, and the after-sale tags also lose the search row.
        if(("付款单".equals(mTag)&& receiptBillCode != null)||"售后调拨".equals(mTag) ||"售后红字反冲".equals(mTag)) {
            mTvFilter.setVisibility(View.GONE);
            mTvSeeSelf.setVisibility(View.GONE);
            mTbNewMessage.setVisibility(View.GONE);
            if("售后调拨".equals(mTag) ||"售后红字反冲".equals(mTag)){
                mLlSearchLay.setVisibility(View.GONE);
            }
        }
		// The task runs once on the Timer's own thread and hides any keyboard raised by focus
		// landing on the search box during setup.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mEtGoodsName.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEtGoodsName.getWindowToken(), 0);
			};
		}, 500); // 设置超过500ms 后自动启动线程
		mEtGoodsName.addTextChangedListener(findTextChange);
		mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Key-up events are rejected first, so a hardware Enter searches once rather than
				// on both press and release.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				// The search IME action, an action with no KeyEvent at all, or Enter calls
				// searchInfo; the action is consumed either way, and showSoftInput runs only when
				// the box held text.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (searchInfo()) {
						InputMethodManager imm =  (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(v, 2);
						return true;
					}
					return true;
				}
				return false;
			}
		});

		mListSearch = mPullToRefreshListView.getRefreshableView();


		// The footer is wrapped in a centred LinearLayout and added as a non-selectable footer, so
		// taps on it never reach the item listener; it starts hidden and the success handlers show
		// it when the last page arrives.
		mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        TextView choose_data = (TextView)mFootViewLayout.findViewById(R.id.choose_data);
        TextView has_no_more = (TextView)mFootViewLayout.findViewById(R.id.has_no_more);
        choose_data.setVisibility(View.VISIBLE);
        has_no_more.setVisibility(View.GONE);
        String msg = "";
        // The footer text matches the default window: fund tags mention three months, 积分兑换单 and
        // 短信群发单 show a plain end marker with no click handler, and the other tags mention the
        // current year. Only the texts carrying the orange "选择时间" span get a listener, which opens
        // the same range picker as the date button.
        if("收款单".equals(mTag)||"付款单".equals(mTag) || "资金分布调整单".equals(mTag)|| "上缴单".equals(mTag)
                || "职员扣款单".equals(mTag) || "职员奖励单".equals(mTag) || "其他收入单".equals(mTag)
                || "一般费用单".equals(mTag)|| "工资（付款单）".equals(mTag)){
            msg = "默认展示三个月的交易数据，查看更多请 <font color='#ff6a3f'>选择时间</font>";
            choose_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseData();
                }
            });
        }else{
            if("积分兑换单".equals(mTag)||"短信群发单".equals(mTag)){
                msg = "-------------没有更多了-------------";
            }else{
                msg ="仅展示当前年的记录，查看更多请 <font color='#ff6a3f'>选择时间</font>";
                choose_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseData();
                    }
                });
            }
        }
        // Html.fromHtml turns the font tag into a coloured span; the plain end marker passes
        // through unchanged.
        choose_data.setText((Html.fromHtml(msg)));
        // On older Android versions addFooterView must be called before setAdapter, which happens
        // later in onCreate or in initData.
        mListSearch.addFooterView(footerParent,null,false);
        mFootViewLayout.setVisibility(View.GONE);

        mListSearch.setDividerHeight(0);


		// When scrolling stops the listener saves the first visible row and its top offset, then
		// asks for the next page only if no load is running, the last response was a full page and
		// the last row is visible.
		mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            mListFocus = mListSearch.getFirstVisiblePosition();
                            View v = mListSearch.getChildAt(0);
                            firstVisiblePositionTop = (v == null) ? 0 : v.getTop();

							if (!isLoading && isCanLoader) {
								// getCount includes the footer added above, so this test passes
								// when the footer row scrolls into view.
								if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
									// 最后一个Item 处于可见状态
									if (dataPage.addOnePageIndex()) {
										// Runs only once addOnePageIndex has returned true;
										// textEditSearch then sends the request with whichever
										// filter is current.
										textEditSearch();
									}
								}
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					}
				}
		);
        // Pull-down reloads from page 1 only for the audit tags, whose mode onCreate sets to BOTH;
        // the refresh indicator closes after half a second without waiting for the response.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if("销售审核".equals(mTag) || "高级审核".equals(mTag)) {
                    dataPage.setPageIndex(1);
                    textEditSearch();
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
            // Pull-up asks for the next page; when addOnePageIndex refuses, the indicator closes
            // after half a second and the footer appears instead.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (dataPage.addOnePageIndex()) {
                    textEditSearch();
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
		// Customer history uses its own adapter and skips initData, so for that tag
		// orderItemAdapter stays null and the creator toggle never gets a listener.
		if ("客户消费记录".equals(mTag)) {
			orderHistoryItemAdapter = new OrderHistoryItemAdapter(this);
			mListSearch.setAdapter(orderHistoryItemAdapter);
		} else {
			initData();
		}

        // setType writes the tag's type fields before serialization, so the first request and
        // every later reload from value carry them.
        setType(mTag,orderPostData);
        initPicker();
        Gson gson = new Gson();
		value = gson.toJson(orderPostData);
        dataPage.setPageIndex(1);

        // The audit tags are not loaded here because onResume, which runs after onCreate, reloads
        // them each time the screen comes to the foreground.
        if(!"销售审核".equals(mTag) && !"高级审核".equals(mTag)){
            lodingOrder(value);
        }
        itemClick();

	}

    /**
     * Formats today as "yyyy-MM-dd HH:mm", keeps the part before the space as date and its first
     * four characters as year, and puts that year into orderPostData; onCreate calls it before
     * serializing the filter, so the first request already carries the year.
     */
    private void initPicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        year = date.substring(0,4);
        orderPostData.setYear(year);
    }

    /**
     * Attaches the row click router: customer history routes by salesType, 进货单 either returns the
     * row to the picker's caller or opens a detail, and the other tags route by mTag, with the
     * audit tags routing again by each row's receiptType. Detail screens started with request code
     * 20 can report needRefresh to reload the list; customer history targets and red-recoil 进货单
     * rows are started without a result.
     */
    private void itemClick() {
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list carries a footer, so the adapter seen here can be a header and footer
                // wrapper; asking it rather than orderItemAdapter keeps the position mapped to the
                // right OrderListData.
                OrderListData orderListData = (OrderListData)parent.getAdapter().getItem(position);
                Intent intent = null;
                Bundle bundle = new Bundle();
                // Customer history rows can be of many bill kinds, so the target screen comes from
                // salesType; an unknown type shows a toast and returns before the still-null
                // intent is used.
                if ("客户消费记录".equals(mTag)) {
                    String salesType = orderListData.getSalesType();
                    if ("SalesOut".equals(salesType)) {
                        intent = new Intent(OrderActivity.this, RetailBillNewActivity.class);
                        bundle.putString("tag", "查看零售单");
                    } else if ("ReplaceOut".equals(salesType)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle.putString("tag", "查看零售换货");
                    } else if ("ReturnOut".equals(salesType)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle.putString("tag", "查看零售退回");
                    } else if ("LargessOut".equals(salesType)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        if("stock".equals(orderListData.getIsSalesNotStock())){
                            //库存
                            bundle.putString("stock","stock");
                        }
                        bundle.putString("tag", "查看赠送单");
                    }else if("customerServiceIn".equals(salesType)){
                        //售后接机
                        intent = new Intent(OrderActivity.this, AfterServiceAddActivity.class);
                        bundle.putString("tag", "查看售后接机");
                        bundle.putString("messageCode", salesType);
                        bundle.putString("billId",orderListData.getId());
                    }else if("customerServiceReturnfac".equals(salesType)){
                        //售后返厂
                        intent = new Intent(OrderActivity.this, AfterServiceReturnFactoryActivity.class);
                        bundle.putString("tag", "查看售后返厂");
                        bundle.putString("messageCode", salesType);
                        bundle.putString("billId",orderListData.getId());
                    }else if("customerServiceBack".equals(salesType)){
                        //售后返厂返回
                        intent = new Intent(OrderActivity.this, AfterServiceBackActivity.class);
                        bundle.putString("tag", "查看返厂返回");
                        bundle.putString("messageCode", salesType);
                        bundle.putString("billId",orderListData.getId());
                    }else if("customerServiceTake".equals(salesType)){
                        //售后返厂取机
                        intent = new Intent(OrderActivity.this, AfterServiceQujiActivity.class);
                        bundle.putString("tag", "查看取机");
                        bundle.putString("messageCode", salesType);
                        bundle.putString("billId",orderListData.getId());
                    }else if ("redRecoilCSIn".equals(salesType)) {
                        //红字反冲接机
                        intent = new Intent(OrderActivity.this, AfterServiceAddActivity.class);
                        bundle.putString("tag", "查看售后接机");
                        bundle.putString("messageCode",salesType);
                        bundle.putString("billId",orderListData.getId());
                    } else if ("redRecoilCSReturnfac".equals(salesType)) {
                        //红字反冲返厂
                        intent = new Intent(OrderActivity.this, AfterServiceReturnFactoryActivity.class);
                        bundle.putString("tag", "查看售后返厂");
                        bundle.putString("messageCode", salesType);
                        bundle.putString("billId",orderListData.getId());
                    } else if ("redRecoilCSBack".equals(salesType)) {
                        //红字反冲返厂返回
                        intent = new Intent(OrderActivity.this, AfterServiceBackActivity.class);
                        bundle.putString("tag", "查看返厂返回");
                        bundle.putString("messageCode", salesType);
                        bundle.putString("billId",orderListData.getId());
                    } else if ("redRecoilCSTake".equals(salesType)) {
                        //红字反冲返厂取机
                        intent = new Intent(OrderActivity.this, AfterServiceQujiActivity.class);
                        bundle.putString("tag", "查看取机");
                        bundle.putString("messageCode", salesType);
                        bundle.putString("billId",orderListData.getId());
                    }else if("CouponOut".equals(salesType)){
                        //查看卡券
                        intent = new Intent(OrderActivity.this, RetailBillActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag","查看卡券");
                        bundle.putString("billId",orderListData.getId());

                    }else if("verificatOut".equals(salesType)){
                        //查看核销卡券
                        intent = new Intent(OrderActivity.this, CancelAfterVerificationActivity.class);
                        bundle.putString("tag","查看核销卡券");
                        bundle.putString("messageCode",salesType);
                        bundle.putString("billId",orderListData.getId());//核销卡券传id
                    }   else if("redRecoilverificatOut".equals(salesType)){
                        //红字反冲查看核销卡券
                        intent = new Intent(OrderActivity.this, CancelAfterVerificationActivity.class);
                        bundle.putString("tag","查看核销卡券");
                        bundle.putString("messageCode",salesType);
                        bundle.putString("isRed","T");
                        bundle.putString("hide","hide");
                        bundle.putString("billId",orderListData.getId());//核销卡券传id
                    }else if("redRecoilCouponOut".equals(salesType)){
                        intent = new Intent(OrderActivity.this, RetailBillActivity.class);
                        bundle.putString("tag","查看卡券");
                        bundle.putString("isRed","T");
                        bundle.putString("hide","hide");
                        bundle.putString("messageCode",salesType);
                        bundle.putString("billId",orderListData.getId());

                    }else{
                        ToastUtil.showToast("暂时无法查看该单据");
                        return;
                    }
                    // Every customer-history target also receives the row itself and history "T";
                    // it is started without a result, so coming back from it does not reload the
                    // list.
                    bundle.putSerializable("orderListData", orderListData);
                    bundle.putString("history", "T");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if("进货单".equals(mTag)){
                    //关联进货单选了跳转过来的,点击选中后直接返回进货单。
                    if("关联进货单".equals(isPay)){
                        // In picker mode the chosen row goes back to the caller as a serialized
                        // "orderListData" extra with RESULT_OK and the list closes.
                        Intent intent1 = new Intent();
                        bundle.putSerializable("orderListData", orderListData);
                        intent1.putExtras(bundle);
                        setResult(RESULT_OK,intent1);
                        finish();
                    }else{
                        // Red-recoil purchase bills open RestorePurchaseOrderActivity with isSee
                        // true and without a result; ordinary ones open the purchase detail with
                        // request code 20.
                        if(orderListData.isRedRecoil()){
                            //进货单红冲
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag", "进货单");
                            bundle.putBoolean("isSee",true);
                            bundle.putSerializable("orderListData", orderListData);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                            bundle.putString("tag", "查看进货单");
                            bundle.putSerializable("orderListData", orderListData);
                            intent.putExtras(bundle);
                            startActivityForResult(intent,20);
                        }
                    }
                } else {
                    // receiptType is read for every row but only the audit branch uses it, because
                    // audit lists mix many bill kinds in one list.
                    String receiptType =  orderListData.getReceiptType();
                    if ("进货退货".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                        bundle.putString("tag", "查看进货退货单");
                    } else if ("获赠单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                        bundle.putString("tag", "查看获赠单");
                    } else if ("零售单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailBillNewActivity.class);
                        bundle.putString("tag", "查看零售单");
                    } else if ("零售退回".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle.putString("tag", "查看零售退回");
                    } else if ("零售换货".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle.putString("tag", "查看零售换货");
                    } else if ("批发单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle.putString("tag", "查看批发单");
                    } else if ("批发退回".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle.putString("tag", "查看批发退回");
                    } else if ("赠送单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle.putString("tag", "查看赠送单");
                    } else if ("接收入库".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, AllotOutActivity.class);
                        bundle.putString("tag", "查看接收入库");
                    } else if ("调拨出库".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, AllotOutActivity.class);
                        bundle.putString("tag", "查看调拨出库");
                    } else if ("报溢单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                        bundle.putString("tag", "查看报溢单");
                    } else if ("报损单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle.putString("tag", "查看报损单");
                    }else if("设定成本均价".equals(mTag)){
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle.putString("tag", "查看成本单价");
                    } else if ("销售审核".equals(mTag) || "高级审核".equals(mTag)) {
                        // Rows whose isSalesNotStock is "noStock" are matched first, ahead of any
                        // receiptType test, and open SendMessageQFActivity with the "(非库存)积分兑换单"
                        // tag.
                        if("noStock".equals(orderListData.getIsSalesNotStock())){
                            intent = new Intent(OrderActivity.this, SendMessageQFActivity.class);
                            bundle.putString("billId",orderListData.getId());
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("tag", "(非库存)积分兑换单");
                        }else if ("PurchaseIn".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                            bundle.putString("tag", "查看进货单");
                        } else if ("ReturnIn".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                            bundle.putString("tag", "查看进货退货单");
                        } else if ("LargessIn".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                            bundle.putString("tag", "查看获赠单");
                        } else if ("SalesOut".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, RetailBillNewActivity.class);
                            bundle.putString("tag", "查看零售单");
                        } else if("serviceType".equals(receiptType)){
                            intent = new Intent(OrderActivity.this, AfterSaleOrderActivity.class);
                            bundle.putString("tag", "查看售后单");
                        }else if ("ReturnOut".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                            bundle.putString("tag", "查看零售退回");
                        } else if ("ReplaceOut".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                            bundle.putString("tag", "查看零售换货");
                        } else if ("BatchSalesOut".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                            bundle.putString("tag", "查看批发单");
                        } else if ("BatchReturnOut".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                            bundle.putString("tag", "查看批发退回");
                        } else if ("LargessOut".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                            if("stock".equals(orderListData.getIsSalesNotStock())){
                                //库存
                                bundle.putString("stock","stock");
                            }
                            bundle.putString("tag", "查看赠送单");
                        } else if ("InventoryOverage".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                            bundle.putString("tag", "查看报溢单");
                        } else if ("InventoryShortage".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                            bundle.putString("tag", "查看报损单");
                        }else if("CostPriceAdjustmentIn".equals(receiptType)){
                            intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                            bundle.putString("tag", "查看成本单价");
                        }else if("Groupsend".equals(receiptType)){
                            //短信群发单
                            intent = new Intent(OrderActivity.this, SendMessageQFActivity.class);
                            bundle.putString("billId",orderListData.getId());
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("tag", "短信群发单");
                        }else if("userAtte".equals(receiptType)){
                            //考勤单
                            intent = new Intent(OrderActivity.this, ChangeDeviceActivity.class);
                            bundle.putString("billId",orderListData.getId());
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("tag", "考勤单");

                        } else if("deviceReplace".equals(receiptType)){
                            //设备更换单
                            intent = new Intent(OrderActivity.this, ChangeDeviceActivity.class);
                            bundle.putString("billId",orderListData.getId());
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("tag", "设备更换单");
                        }else if ("receive".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, PaymentOrReceiptOrder.class);
                            bundle.putString("tag", "查看收款单");
                        } else if ("payment".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, PaymentOrder.class);
                            bundle.putString("tag", "查看付款单");
                        } else if ("bankroll".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, ReadjustCapitalDistributionOrder.class);
                            bundle.putString("tag", "查看资金分布调整单");
                        } else if ("amountpaid".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, PaymentOrReceiptOrder.class);
                            bundle.putString("tag", "查看上缴单");
                        } else if ("punishIncome".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, EmployeePunishActivity.class);
                            bundle.putString("tag", "查看职员扣款单");
                        } else if ("rewardOutlay".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, EmployeePunishActivity.class);
                            bundle.putString("tag", "查看职员奖励单");
                        } else if ("otherIncome".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, IncomeOrOutLayActivity.class);
                            bundle.putString("tag", "查看其他收入单");
                        } else if ("otherOutlay".equals(receiptType)) {
                            intent = new Intent(OrderActivity.this, IncomeOrOutLayActivity.class);
                            bundle.putString("tag", "查看一般费用单");
                        }else if("wagesPay".equals(receiptType)){
                            //工资（付款单）
                            intent = new Intent(OrderActivity.this, PayWagesActivity.class);
                            bundle.putString("tag","查看工资（付款单）");
                        } else if ("redRecoil_wagesPay".equals(receiptType)) {
                            //工资（付款单红冲）
                            intent = new Intent(OrderActivity.this, PayWagesActivity.class);
                            intent.putExtra("isRed",true);
                            bundle.putString("tag", "查看工资（付款单）");
                        } else if ("redRecoil_PurchaseIn".equals(receiptType)) {
                            //进货单红冲
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag","进货单");
                        } else if ("redRecoil_receive".equals(receiptType)) {
                            //收款单
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag", "收款单");
                        } else if ("redRecoil_payment".equals(receiptType)) {
                            //付款单
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag", "付款单");
                        }else if ("redRecoil_income".equals(receiptType)) {
                            //其他收入单据
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag", "其他收入单");
                        }else if ("redRecoil_outlay".equals(receiptType)) {
                            //一般费用单
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag", "一般费用单");
                        }
                        else if ("redRecoil_amountpaid".equals(receiptType)) {
                            //营业额上缴单
                            intent = new Intent(OrderActivity.this, RestoreBusinessOrderActivity.class);
                            bundle.putString("tag", "营业额上缴单");
                        }
                        else if ("customerServiceIn".equals(receiptType)) {
                            //售后接机
                            intent = new Intent(OrderActivity.this, AfterServiceAddActivity.class);
                            bundle.putString("tag", "查看售后接机");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("billId",orderListData.getId());
                        } else if ("customerServiceReturnfac".equals(receiptType)) {
                            //售后返厂
                            intent = new Intent(OrderActivity.this, AfterServiceReturnFactoryActivity.class);
                            bundle.putString("tag", "查看售后返厂");
                            bundle.putString("messageCode", receiptType);
                            bundle.putString("billId",orderListData.getId());
                        } else if ("customerServiceBack".equals(receiptType)) {
                            //售后返厂返回
                            intent = new Intent(OrderActivity.this, AfterServiceBackActivity.class);
                            bundle.putString("tag", "查看返厂返回");
                            bundle.putString("messageCode", receiptType);
                            bundle.putString("billId",orderListData.getId());
                        } else if ("customerServiceTake".equals(receiptType)) {
                            //售后返厂取机
                            intent = new Intent(OrderActivity.this, AfterServiceQujiActivity.class);
                            bundle.putString("tag", "查看取机");
                            bundle.putString("messageCode", receiptType);
                            bundle.putString("billId",orderListData.getId());
                        } else if ("redRecoilCSIn".equals(receiptType)) {
                            //红字反冲接机
                            intent = new Intent(OrderActivity.this, AfterServiceAddActivity.class);
                            bundle.putString("tag", "查看售后接机");
                            bundle.putString("messageCode", receiptType);
                            bundle.putString("billId",orderListData.getId());

                        } else if ("redRecoilCSReturnfac".equals(receiptType)) {
                            //红字反冲返厂
                            intent = new Intent(OrderActivity.this, AfterServiceReturnFactoryActivity.class);
                            bundle.putString("tag", "查看售后返厂");
                            bundle.putString("messageCode", receiptType);
                            bundle.putString("billId",orderListData.getId());
                        } else if ("redRecoilCSBack".equals(receiptType)) {
                            //红字反冲返厂返回
                            intent = new Intent(OrderActivity.this, AfterServiceBackActivity.class);
                            bundle.putString("tag", "查看返厂返回");
                            bundle.putString("messageCode", receiptType);
                            bundle.putString("billId",orderListData.getId());
                        } else if ("redRecoilCSTake".equals(receiptType)) {
                            //红字反冲返厂取机
                            intent = new Intent(OrderActivity.this, AfterServiceQujiActivity.class);
                            bundle.putString("tag", "查看取机");
                            bundle.putString("messageCode", receiptType);
                            bundle.putString("billId",orderListData.getId());
                        }else if("verificatOut".equals(receiptType)){
                            //查看核销卡券
                            intent = new Intent(OrderActivity.this, CancelAfterVerificationActivity.class);
                            bundle.putString("tag","查看核销卡券");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("billId",orderListData.getId());//核销卡券传id

                        }   else if("redRecoilverificatOut".equals(receiptType)){
                            //红字反冲查看核销卡券
                            intent = new Intent(OrderActivity.this, CancelAfterVerificationActivity.class);
                            bundle.putString("tag","查看核销卡券");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("isRed","T");
                            bundle.putString("hide","hide");
                            bundle.putString("billId",orderListData.getId());//核销卡券传id

                        }else if("redRecoilCouponOut".equals(receiptType)){
                            //红字反冲查看卡券
                            intent = new Intent(OrderActivity.this, RetailBillActivity.class);
                            bundle.putString("tag","查看卡券");
                            bundle.putString("isRed","T");
                            bundle.putString("hide","hide");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("billId",orderListData.getId());

                        }else if("refundTypeGroup".equals(receiptType)){
                            //退款详情
                            intent = new Intent(OrderActivity.this, RefundOrderActivity.class);
                            bundle.putString("tag","退款详情");
                            bundle.putString("isRed","T");
                            bundle.putString("hide","hide");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("billId",orderListData.getId());

                        }else if("acceptInsurance".equals(receiptType)){
                            //碎屏险详情
                            intent = new Intent(OrderActivity.this, BrokenScreenRiskInfoDescActivity.class);
                            bundle.putString("tag","承保");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("brokenId",orderListData.getId());
                        }else if("SecurityMaintainRepair".equals(receiptType)){
                            //维修单
                            intent = new Intent(OrderActivity.this, SecurityServicesRepairActivity.class);
                            bundle.putString("tag","维修单");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("billId",orderListData.getId());
                        }else if("MaintainRedRecoil".equals(receiptType)){
                            //维修单红冲
                            intent = new Intent(OrderActivity.this, SecurityServicesRepairActivity.class);
                            bundle.putString("tag","维修单");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("isRed","T");
                            bundle.putString("billId",orderListData.getId());
                        }else if("ColorInventoryIn".equals(receiptType)){
                            //颜色调整单
                            intent = new Intent(OrderActivity.this, AdjustmentColorOrUnitsActivity.class);
                            bundle.putString("tag","颜色调整单");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("billId",orderListData.getId());
                        }else if("WarehouseInventoryIn".equals(receiptType)){
                            //供应商调整单
                            intent = new Intent(OrderActivity.this, AdjustmentColorOrUnitsActivity.class);
                            bundle.putString("tag","供应商调整单");
                            bundle.putString("messageCode",receiptType);
                            bundle.putString("billId",orderListData.getId());
                        }else{
                            // Any receiptType not listed falls back to MdyGjshXqActivity with
                            // messageCode and billId.
                            intent = new Intent(OrderActivity.this, MdyGjshXqActivity.class);
                            bundle.putString("messageCode", receiptType);
                            bundle.putString("billId",orderListData.getId());
                        }

                        // After the chain every audit target gets messageCode set to receiptType,
                        // overwriting any earlier value, plus isAudting "T"; only 销售审核 adds
                        // actionType "shop", matching what setType sends for that tag.
                        bundle.putString("messageCode", receiptType);
                        bundle.putString("isAudting","T");//销售审核信息详情查看
                        if("销售审核".equals(mTag)){
                            bundle.putString("actionType","shop");
                        }
                    } else if ("收款单".equals(mTag)) {
                        if (orderListData.isRedRecoil()) {
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag", "收款单");
                            bundle.putBoolean("isSee", true);
                        } else {
                            intent = new Intent(OrderActivity.this, PaymentOrReceiptOrder.class);
                            bundle.putString("tag", "查看收款单");
                        }
                    } else if ("付款单".equals(mTag)) {
                        if (orderListData.isRedRecoil()) {
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag", "付款单");
                            bundle.putBoolean("isSee", true);
                        } else {
                            intent = new Intent(OrderActivity.this, PaymentOrder.class);
                            bundle.putString("tag", "查看付款单");
                        }
                    } else if ("资金分布调整单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, ReadjustCapitalDistributionOrder.class);
                        bundle.putString("tag", "查看资金分布调整单");
                    } else if ("上缴单".equals(mTag)) {
                        if (orderListData.isRedRecoil()) {
                            intent = new Intent(OrderActivity.this, RestoreBusinessOrderActivity.class);
                            bundle.putString("tag", "营业额上缴单");
                            bundle.putBoolean("isSee", true);
                        } else {
                            intent = new Intent(OrderActivity.this, PaymentOrReceiptOrder.class);
                            bundle.putString("tag", "查看上缴单");
                        }
                    } else if ("职员扣款单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, EmployeePunishActivity.class);
                        bundle.putString("tag", "查看职员扣款单");
                    } else if ("职员奖励单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, EmployeePunishActivity.class);
                        bundle.putString("tag", "查看职员奖励单");
                    } else if ("其他收入单".equals(mTag)) {
                        if (orderListData.isRedRecoil()) {
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag", "其他收入单");
                            bundle.putBoolean("isSee", true);
                        } else {
                            intent = new Intent(OrderActivity.this, IncomeOrOutLayActivity.class);
                            bundle.putString("tag", "查看其他收入单");
                        }
                    } else if ("一般费用单".equals(mTag)) {
                        if (orderListData.isRedRecoil()) {
                            intent = new Intent(OrderActivity.this, RestorePurchaseOrderActivity.class);
                            bundle.putString("tag", "一般费用单");
                            bundle.putBoolean("isSee", true);
                        } else {
                            intent = new Intent(OrderActivity.this, IncomeOrOutLayActivity.class);
                            bundle.putString("tag", "查看一般费用单");
                        }
                    } else if ("工资（付款单）".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, PayWagesActivity.class);
                        bundle.putString("tag", "查看工资（付款单）");
                    } else if ("积分兑换单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, AccumulativePointsExchangeActivity.class);
                        bundle.putString("billId", orderListData.getBillId());
                        if ("stock".equals(orderListData.getChangeType())) {
                            //库存
                            bundle.putString("stock", "stock");
                        } else if ("noStock".equals(orderListData.getChangeType())) {
                            bundle.putString("noStock", "stock");
                        }
                        bundle.putString("tag", "查看积分兑换单");
                    } else if ("短信群发单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, SendMessageByGroupActivity.class);
                        bundle.putString("tag", "查看短信群发单");
                    } else if ("售后调拨".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, AfterServiceAllotActivity.class);
                        bundle.putString("tag", "查看售后调拨");
                        bundle.putString("stageStatus", orderListData.getStageStatus());
                        bundle.putString("billId", orderListData.getId());
                    } else if ("售后红字反冲".equals(mTag)) {
                        if ("redRecoilCSIn".equals(orderListData.getStageStatus())) {
                            intent = new Intent(OrderActivity.this, AfterServiceAddActivity.class);
                            bundle.putString("tag", "查看售后接机");
                        } else if ("redRecoilCSReturnfac".equals(orderListData.getStageStatus())) {
                            intent = new Intent(OrderActivity.this, AfterServiceReturnFactoryActivity.class);
                            bundle.putString("tag", "查看售后返厂");
                        } else if ("redRecoilCSBack".equals(orderListData.getStageStatus())) {
                            intent = new Intent(OrderActivity.this, AfterServiceBackActivity.class);
                            bundle.putString("tag", "查看返厂返回");
                        } else if ("redRecoilCSTake".equals(orderListData.getStageStatus())) {
                            intent = new Intent(OrderActivity.this, AfterServiceQujiActivity.class);
                            bundle.putString("tag", "查看取机");
                        }
                        bundle.putString("recoilFlag", "T");
                        bundle.putString("billId", orderListData.getId());
                    } else {
                        return;
                    }
                    // Every branch ends here with the row attached and request code 20, so the
                    // detail screen can ask for a reload through needRefresh.
                    bundle.putSerializable("orderListData", orderListData);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,20);
                }
            }
        });

    }

    /**
     * Sets up the creator toggle and the OrderItemAdapter subclass whose overrides supply the
     * per-row button labels and actions; onCreate calls it for every tag except 客户消费记录.
     */
    private void initData() {

        mTbNewMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each tag branch below requires its permission list to contain "readoffice"
                // before the toggle may change the query. The toggle has already flipped when this
                // runs, so a refusal leaves it in its new state while the list stays as it was;
                // tags with no branch ignore the toggle altogether.
                if(permission == null){
                    return;
                }
                if("进货单".equals(mTag)){
                    // The same check repeats for each tag below, each on its own permission list,
                    // and each success hands over to gotoSeeOther.
                    if(permission.getJhd()==null || !permission.getJhd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);
                }else if("进货退货".equals(mTag)){
                    if(permission.getJhth()==null || !permission.getJhth().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("获赠单".equals(mTag)){
                    if(permission.getHzd()==null || !permission.getHzd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("零售单".equals(mTag)){
                    if(permission.getLsd()==null || !permission.getLsd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("零售退回".equals(mTag)){
                    if(permission.getLsth()==null || !permission.getLsth().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("零售换货".equals(mTag)){
                    if(permission.getLshh()==null || !permission.getLshh().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("批发单".equals(mTag)){
                    if(permission.getPfd()==null || !permission.getPfd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("批发退回".equals(mTag)){
                    if(permission.getPfth()==null || !permission.getPfth().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("赠送单".equals(mTag)){
                    if(permission.getZsd()==null || !permission.getZsd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("报溢单".equals(mTag)){
                    if(permission.getByd()==null || !permission.getByd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("报损单".equals(mTag)){
                    if(permission.getBsd()==null || !permission.getBsd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("设定成本均价".equals(mTag)){
                    if(permission.getSdcbdj()==null || !permission.getSdcbdj().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("收款单".equals(mTag)){
                    if(permission.getSkd()==null || !permission.getSkd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("付款单".equals(mTag)){
                    if(permission.getFkd()==null || !permission.getFkd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("资金分布调整单".equals(mTag)){
                    if(permission.getZjfbtzd()==null || !permission.getZjfbtzd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("上缴单".equals(mTag)){
                    if(permission.getSjd()==null || !permission.getSjd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("职员扣款单".equals(mTag)){
                    if(permission.getZycfd()==null || !permission.getZycfd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("职员奖励单".equals(mTag)){
                    if(permission.getZyjld()==null || !permission.getZyjld().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("其他收入单".equals(mTag)){
                    if(permission.getQtsrd()==null || !permission.getQtsrd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("一般费用单".equals(mTag)){
                    if(permission.getYbfyd()==null || !permission.getYbfyd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("工资（付款单）".equals(mTag)){
                    if(permission.getGzzfd()==null || !permission.getGzzfd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);

                }else if("积分兑换单".equals(mTag)){
                    if(permission.getJfdhd()==null || !permission.getJfdhd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);
                }else if("短信群发单".equals(mTag)){
                    if(permission.getDxqfd()==null || !permission.getDxqfd().contains("readoffice")){
                        ShowMsg("您的权限不足！");
                        noPermission = true;
                        return;
                    }
                    gotoSeeOther(isChecked);
                }


            }
            // The filter returned by OrderFilter wins over the base filter, so switching the
            // creator keeps the user's other filter choices.
            private void gotoSeeOther(boolean isChecked) {
                if(orderPostDataCallBack != null){
                    toseeOther(isChecked,orderPostDataCallBack);
                }else{
                    toseeOther(isChecked, orderPostData);
                }
            }
        });

		// Anonymous adapter subclass; its label methods and click callbacks read mTag, isPay and
		// the row's status, so each tag gets its own pair of row buttons.
		orderItemAdapter = new OrderItemAdapter(OrderActivity.this) {

            // 接收入库 rows still "auditing" get a return-bill label, the audit tags a reject label,
            // and everything else a delete label; mButtonDelOnClickListenner follows the same
            // split.
            @Override
            protected String setDelText(int position) {
                String text = "删除";
                if ("接收入库".equals(mTag) && "auditing".equals(orderItemAdapter.getItem(position).getStatus())) {
                    text = "退回单据";
                } else if ("销售审核".equals(mTag) || "高级审核".equals(mTag)){
                    text = "驳回";

                }else{
                    text = "删除";
                }
                return text;
            }
            // In the long test && binds tighter than ||, so it reads as (进货单 and not picker mode)
            // or any of the other listed tags. Receiving rows still "auditing" say confirm
            // receipt, audit rows say confirm posting, listed tags say print, and any other tag,
            // such as 资金分布调整单 or the picker, says view.
            @Override
            protected String setPrintText(int position) {
                String text = "打印";
                if ("接收入库".equals(mTag) && "auditing".equals(orderItemAdapter.getItem(position).getStatus())  ) {
                    text = "确认接收";
                } else if ("销售审核".equals(mTag) || "高级审核".equals(mTag)) {
                    text = "确认过账";

                } else if  ("进货单".equals(mTag) && !"关联进货单".equals(isPay)|| "进货退货".equals(mTag) || "获赠单".equals(mTag)
                        || "零售单".equals(mTag) || "零售退回".equals(mTag) || "零售换货".equals(mTag) || "批发单".equals(mTag)
                        || "批发退回".equals(mTag) || "赠送单".equals(mTag) || "接收入库".equals(mTag) || "调拨出库".equals(mTag)
                        || "报损单".equals(mTag) || "设定成本均价".equals(mTag) || "收款单".equals(mTag)|| "付款单".equals(mTag)  ) {
                    text = "打印";
                }else{
                    text = "查看";
                }
                return text;
            }
            // Print-capable tags open PrintActivity with the detail typeclass for that bill kind.
            // 接收入库 rows still "auditing" confirm receipt after a dialog, the audit tags confirm
            // posting through shDj type "2", and the remaining tags open the same detail screens
            // as a row tap.
            @Override
            public void mButtonPrintOnClickListenner(final int position) {
                final OrderListData orderListData = orderItemAdapter.getItem(position);
                if("进货单".equals(mTag) && !"关联进货单".equals(isPay)){
                    sendPrint(orderListData.getId(),"queryReceiptDetails_v2","进货单");
                }else if("进货退货".equals(mTag)){
                    sendPrint(orderListData.getId(),"querySoldDetails_v2","进货退货单");
                }else if("获赠单".equals(mTag)){
                    sendPrint(orderListData.getId(),"queryReceiptDetails_v2","获赠单");
                }else if("零售单".equals(mTag)){
                    sendPrint(orderListData.getId(),"queryWxCouponSoldPK_v2","零售单");
                }else if("零售退回".equals(mTag)){
                    sendPrint(orderListData.getId(),"querySalesBackDetails_v2","零售退回单");
                }else if("零售换货".equals(mTag)){
                    sendPrint(orderListData.getId(),"querySalesReplaceDetails_v2","零售换货单");
                }else if("批发单".equals(mTag)){
                    sendPrint(orderListData.getId(),"querySalesDetails_v2","批发单");
                }else if("批发退回".equals(mTag)){
                    sendPrint(orderListData.getId(),"querySalesBackDetails_v2","批发退回单");
                }else if("赠送单".equals(mTag)){
                    sendPrint(orderListData.getId(),"querySalesDetails_v2","赠送单");
                }else if ("接收入库".equals(mTag)  && "audited".equals(orderItemAdapter.getItem(position).getStatus()) || "调拨出库".equals(mTag)){
                    //接收入库，调拨出库
                    sendPrint(orderListData.getId(),"queryAllotDetails_v2","调拨单");
                } else if ("报损单".equals(mTag)) {
                    sendPrint(orderListData.getId(),"queryAllotDetails_v2","报损单");
                }  else if ("设定成本均价".equals(mTag)) {
                    sendPrint(orderListData.getId(), "queryAllotDetails_v2","设定成本单价");
                } else if ("收款单".equals(mTag)) {
                    sendPrint(orderListData.getId(), "queryPaymentDetails_v2","收款单");
                } else if ("付款单".equals(mTag)) {
                    sendPrint(orderListData.getId(), "queryPaymentDetails_v2","付款单");
                }else if ("接收入库".equals(mTag)  && "auditing".equals(orderListData.getStatus())  ){
                    new CustomerDialog(OrderActivity.this,"确定接收此单据？"){
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            // The row's status is checked again when the dialog is confirmed, and
                            // the receive request uses confirmPassAllot_v2 with the id read from
                            // orderListDatas at the same position.
                            if ("auditing".equals(orderListData.getStatus() )){
                                delOrder(
                                        orderListDatas.get(position).getId(), "confirmPassAllot_v2");

                            }
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                        }
                    };
                }
                else if("销售审核".equals(mTag)||"高级审核".equals(mTag)){
                    new CustomerDialog(OrderActivity.this,"确定通过此单据？"){
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            // Posting sends type "2"; shDj's success handler then reloads every
                            // loaded row.
                            shDj("2", orderListData.getId(),orderListData.getReceiptType());
                            dialog.dismiss();
                        }
                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                        }
                    };
                }else {
                    // Remaining tags open their detail screen with request code 20; a tag not
                    // listed returns without action.
                    Intent intent = null;
                    Bundle bundle = null;

                    if ("进货单".equals(mTag))  {
                        intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看进货单");
                    }  else if ("进货退货".equals(mTag))  {
                        intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看进货退货单");
                    }  else if ("获赠单".equals(mTag))  {
                        intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看获赠单");
                    } else if ("零售单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailBillNewActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看零售单");
                    } else if ("零售退回".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看零售退回");
                    } else if ("零售换货".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看零售换货");
                    } else if ("批发单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看批发单");
                    } else if ("批发退回".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看批发退回");
                    } else if ("赠送单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看赠送单");

                    } else if ("接收入库".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, AllotOutActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看接收入库");

                    } else if ("调拨出库".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, AllotOutActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看调拨出库");

                    } else if ("报溢单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, PurchaseOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看报溢单");

                    } else if ("报损单".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看报损单");
                    } else if ("设定成本均价".equals(mTag)) {
                        intent = new Intent(OrderActivity.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看成本单价");
                    }else if("收款单".equals(mTag)){
                        intent = new Intent(OrderActivity.this, PaymentOrReceiptOrder.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看收款单");

                    }else if("付款单".equals(mTag)){
                        intent=new Intent(OrderActivity.this,PaymentOrder.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看付款单");
                    }else if("资金分布调整单".equals(mTag)){
                        intent= new Intent(OrderActivity.this, ReadjustCapitalDistributionOrder.class);
                        bundle = new Bundle();
                        bundle.putString("tag","查看资金分布调整单");
                    }else if("上缴单".equals(mTag)){
                        intent=new Intent(OrderActivity.this, PaymentOrReceiptOrder.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看上缴单");
                    }else if("职员扣款单".equals(mTag)){
                        intent=new Intent(OrderActivity.this, EmployeePunishActivity.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看职员扣款单");
                    }else if("职员奖励单".equals(mTag)){
                        intent=new Intent(OrderActivity.this, EmployeePunishActivity.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看职员奖励单");
                    }else if("其他收入单".equals(mTag)){
                        intent=new Intent(OrderActivity.this, IncomeOrOutLayActivity.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看其他收入单");
                    }else if("一般费用单".equals(mTag)){
                        intent=new Intent(OrderActivity.this, IncomeOrOutLayActivity.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看一般费用单");
                    }else if("工资（付款单）".equals(mTag)){
                        intent=new Intent(OrderActivity.this, PayWagesActivity.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看工资（付款单）");
                    }else if("积分兑换单".equals(mTag)){
                        intent=new Intent(OrderActivity.this, AccumulativePointsExchangeActivity.class);
                        bundle=new Bundle();
                        bundle.putString("billId",orderListData.getBillId());
                        if("stock".equals(orderListData.getChangeType())){
                            //库存
                            bundle.putString("stock","stock");
                        } else if("noStock".equals(orderListData.getChangeType())){
                            bundle.putString("noStock","stock");
                        }
                        bundle.putString("tag","查看积分兑换单");
                    }else if("短信群发单".equals(mTag)){
                        intent=new Intent(OrderActivity.this, SendMessageByGroupActivity.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看短信群发单");
                    }else if("售后调拨".equals(mTag)){
                        intent=new Intent(OrderActivity.this, AfterServiceAllotActivity.class);
                        bundle=new Bundle();
                        bundle.putString("tag","查看售后调拨");
                        bundle.putString("stageStatus",orderListData.getStageStatus());
                        bundle.putString("billId",orderListData.getId());
                    }else if("售后红字反冲".equals(mTag)){
                        bundle=new Bundle();
                        if("redRecoilCSIn".equals(orderListData.getStageStatus())){
                            intent = new Intent(OrderActivity.this, AfterServiceAddActivity.class);
                            bundle.putString("tag","查看售后接机");
                        } else if("redRecoilCSReturnfac".equals(orderListData.getStageStatus())){
                            intent = new Intent(OrderActivity.this, AfterServiceReturnFactoryActivity.class);
                            bundle.putString("tag", "查看售后返厂");
                        } else if("redRecoilCSBack".equals(orderListData.getStageStatus())){
                            intent = new Intent(OrderActivity.this, AfterServiceBackActivity.class);
                            bundle.putString("tag", "查看返厂返回");
                        } else if("redRecoilCSTake".equals(orderListData.getStageStatus())){
                            intent = new Intent(OrderActivity.this, AfterServiceQujiActivity.class);
                            bundle.putString("tag", "查看取机");
                        }
                        bundle.putString("recoilFlag","T");
                        bundle.putString("billId",orderListData.getId());
                    } else {
                        return;
                    }
                    bundle.putSerializable("orderListData",orderListData);

                    intent.putExtras(bundle);
                    startActivityForResult(intent,20);
                }
            }


            // 接收入库 rows still "auditing" are returned through confirmBackAllot_v2, audit rows are
            // rejected through shDj type "1" after a reason dialog, and all other tags delete
            // through the typeclass of their bill family.
            @Override
            public void mButtonDelOnClickListenner(final int position) {
                final OrderListData orderListData = orderItemAdapter.getItem(position);
                final String billId  = orderListData.getId();
                if ("接收入库".equals(mTag) && "auditing".equals(orderListData.getStatus())) {
                    new CustomerDialog(OrderActivity.this,"确定退回此单据？"){
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            if ("auditing".equals(orderListData.getStatus())){
                                delOrder(billId, "confirmBackAllot_v2");

                            }
                            dialog.dismiss();
                        }
                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                        }
                    };
                } else   if("销售审核".equals(mTag)||"高级审核".equals(mTag) ){
                    String text = "确定驳回此单据？";
                    // Rows whose receiptTypeName is 考勤单 get a longer warning before rejection.
                    if("考勤单".equals(orderListData.getReceiptTypeName())){
                        text = "确定驳回此单据（此操作不可恢复,是否继续）？";
                    }
                    new CustomerDialog(OrderActivity.this,text,true,null,null){
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            // The dialog's content becomes reason. It may be empty for most bills,
                            // but acceptInsurance rows require it: returning here skips both the
                            // request and the dismiss.
                            if(!TextUtils.isEmpty(content)){
                                reason = content;
                            }else if("acceptInsurance".equals(orderListData.getReceiptType())){
                                ShowMsg("请输入驳回原因");
                                return;
                            }
                            shDj("1",billId,orderListData.getReceiptType());
                            dialog.dismiss();
                        }
                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    new CustomerDialog(OrderActivity.this, "确定删除此单据？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            // Tags map to the delete typeclass of their bill family; a tag
                            // matching none of them only closes the dialog.
                            if(("进货单".equals(mTag)|| "获赠单".equals(mTag) || "报溢单".equals(mTag))){
                                delOrder(billId, "delReceipt_v2");
                            } else if("进货退货".equals(mTag) || "零售单".equals(mTag)
                                    || "零售退回".equals(mTag) || "零售换货".equals(mTag)
                                    || "批发单".equals(mTag)|| "批发退回".equals(mTag)
                                    || "赠送单".equals(mTag)|| "调拨出库".equals(mTag)
                                    || "报损单".equals(mTag)|| "设定成本均价".equals(mTag)|| "积分兑换单".equals(mTag)){
                                delOrder(billId, "delSold_v2");
                            }else  if("收款单".equals(mTag)||"付款单".equals(mTag)
                                    || "资金分布调整单".equals(mTag)|| "上缴单".equals(mTag)
                                    || "工资（付款单）".equals(mTag) ){
                                delOrder(billId, "delPayment_v2");
                            }else  if("职员扣款单".equals(mTag)|| "其他收入单".equals(mTag) ){
                                delOrder(billId, "delIncome_v2");
                            }else  if("职员奖励单".equals(mTag)|| "一般费用单".equals(mTag)){
                                delOrder(billId, "delCost_v2");
                            }else  if("短信群发单".equals(mTag)){
                                delOrder(billId, "delSmsGroup_v2");
                            }
                            dialog.dismiss();
                        }
                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                        }
                    };
                }
            }


        };
        // In picker mode the adapter receives setItsGone(true) before it is attached to the list.
        if(("进货单".equals(mTag) && "关联进货单".equals(isPay))){
           orderItemAdapter.setItsGone(true);
        }
        mListSearch.setAdapter(orderItemAdapter);
	}

    /**
     * Applies a creator choice to the given filter: "my" when checked, null otherwise, with 积分兑换单
     * also mirroring it into mCreateId because that tag's request sends no postDate. It then
     * copies year and any confirm dates, reapplies setType, stores the JSON in both value and
     * postData, and reloads page 1, so postData from here on drives every reload.
     */
    private void toseeOther(boolean isChecked, OrderPostData orderPostData) {
        if(isChecked){
            orderPostData.setCreateId("my");
            if ("积分兑换单".equals(mTag)) {
                mCreateId = "my";
            }
        }else{
            if ("积分兑换单".equals(mTag)) {
                mCreateId = null;
            }
            orderPostData.setCreateId(null);
        }

        orderPostData.setYear(year);
        if(confirmDate1 != null){
            orderPostData.setConfirmDate1(confirmDate1);
        }
        if(confirmDate2 != null){
            orderPostData.setConfirmDate2(confirmDate2);
        }
        setType(mTag,orderPostData);
        Gson gson = new Gson();
        value = gson.toJson(orderPostData);
        postData = value ;
        dataPage.setPageIndex(1);
        lodingOrder(value);
    }

    /**
     * Always runs the search, even with an empty box, and returns whether the box had text; the
     * editor listener uses the result only to decide about the keyboard.
     */
    private boolean searchInfo() {
        boolean isfind = true;
        if (TextUtils.isEmpty(mEtGoodsName.getText())) {
            isfind = false;
        }
        serachData();

        return isfind;
    }

    /**
     * Runs a search from page 1 with the box text as the bill code, written into orderPostData
     * even when orderPostDataCallBack exists. An empty box writes an empty code, which clears an
     * earlier search; customer history sends the text straight to queryCustomerSoldList instead of
     * through the JSON filter.
     */
    private void serachData() {
        dataPage.setPageIndex(1);
        String serialNum = "";
        // Only these four fund tags search by billCode; every other tag, including the other five
        // fund tags, searches by receiptCode.
        if("收款单".equals(mTag)||"付款单".equals(mTag)
                || "资金分布调整单".equals(mTag)|| "上缴单".equals(mTag)) {
            if (!TextUtils.isEmpty(mEtGoodsName.getText())) {
                serialNum = mEtGoodsName.getText().toString();
                orderPostData.setBillCode(serialNum);
            } else {
                orderPostData.setBillCode(serialNum);
            }
        }else{

            if (!TextUtils.isEmpty(mEtGoodsName.getText())){
                serialNum = mEtGoodsName.getText().toString();
                orderPostData.setReceiptCode(serialNum);
            }else{
                orderPostData.setReceiptCode(serialNum);
            }
        }
        Gson gson = new Gson();
        setType(mTag,orderPostData);
        value = gson.toJson(orderPostData);
        if("客户消费记录".equals(mTag)){
            queryCustomerSoldList( mEtGoodsName.getText().toString());
        }else{
            lodingOrder(value);
        }
    }

    /**
     * Writes the server type fields for one tag into the given filter; mTag here is the parameter,
     * which onActivityResult fills with the tag returned by OrderFilter. Tags without a branch,
     * such as 客户消费记录, 调拨出库 and both after-sale tags, leave the filter untouched, and fields set by
     * an earlier call are not cleared here.
     */
    private void setType(String mTag, OrderPostData orderPostData) {

        if("进货退货".equals(mTag)){
            orderPostData.setReceiptType("ReturnIn");
        }else if("获赠单".equals(mTag)){
            orderPostData.setReceiptType("LargessIn");
        }else if("零售单".equals(mTag)){
            orderPostData.setSalesType("SalesOut");
        }else if("零售退回".equals(mTag)){
            orderPostData.setSalesType("ReturnOut");
        }else if("零售换货".equals(mTag)){
            orderPostData.setSalesType("ReplaceOut");
        }else if("批发单".equals(mTag)){
            orderPostData.setSalesType("BatchSalesOut");
        }else if("批发退回".equals(mTag)){
            orderPostData.setSalesType("BatchReturnOut");
        }else if("赠送单".equals(mTag)){
            orderPostData.setSalesType("LargessOut");
        }else if("接收入库".equals(mTag)){
            orderPostData.setActionType("in");
        }else if("报溢单".equals(mTag)){
            orderPostData.setReceiptType("InventoryOverage");
        }else if("报损单".equals(mTag)){
            orderPostData.setSalesType("InventoryShortage");
        }else if("设定成本均价".equals(mTag)){
            orderPostData.setSalesType("CostPriceAdjustmentIn");
        }else if("销售审核".equals(mTag)){
            // 销售审核 lists send actionType "shop" while 高级审核 sends an empty actionType; both load
            // through queryConfirmList_v2.
            orderPostData.setActionType("shop");
        }else if("高级审核".equals(mTag)){
            orderPostData.setActionType("");
        }else if("收款单".equals(mTag)){
            orderPostData.setBillType("receive");
        }else if("付款单".equals(mTag)){
            if(receiptBillCode != null){
                //根据收款单号，查询
                orderPostData.setReceiptBillCode(receiptBillCode);
            }
            orderPostData.setBillType("payment");
        }else if("资金分布调整单".equals(mTag)){
            orderPostData.setBillType("bankroll");
        }else if("上缴单".equals(mTag)){
            orderPostData.setBillType("amountpaid");
        }else if("职员扣款单".equals(mTag)){
            orderPostData.setBillType("punishIncome");
        }else if("职员奖励单".equals(mTag)){
            orderPostData.setBillType("rewardOutlay");
        }else if("其他收入单".equals(mTag)){
            orderPostData.setBillType("otherIncome");
        }else if("一般费用单".equals(mTag)){
            orderPostData.setBillType("otherOutlay");
        }else if("工资（付款单）".equals(mTag)){
            orderPostData.setBillType("wagesPay");
        }else if("积分兑换单".equals(mTag)){
            orderPostData.setBillType("LargessOut");
        }else if("短信群发单".equals(mTag)){
            orderPostData.setBillType("Groupsend");
        }else if("进货单".equals(mTag)){
            // 进货单 clears billType; in picker mode it also limits the list to audited, non-recoil
            // bills of the caller's dealings unit and sets createId to an empty string, overriding
            // the toggle's "my".
            orderPostData.setBillType("");
            if("关联进货单".equals(isPay)){
                if(dealingsUnitsId != null){
                    orderPostData.setDealingsUnitsId(dealingsUnitsId);
                }
                orderPostData.setCreateId("");
                orderPostData.setStatus("audited");
                orderPostData.setRecoilFlag("F");
            }

        }

    }

    /**
     * Next-page loader used by the scroll listener and the pull gestures. Without postData it
     * pages through value; with postData and an empty box it pages through postData. With postData
     * and text in the box it sends one request from page 1 with pagesize 200 and the text put into
     * whichever filter is current, resetting the index the caller had just advanced.
     */
    private void textEditSearch() {
        if(postData == null){
            lodingOrder(value);
        }else{
            if(TextUtils.isEmpty(mEtGoodsName.getText())){
                lodingOrder(postData);
            }else{
                dataPage.setPageIndex(1);
                dataPage.setPagesize(200);
                Gson gson = new Gson();
                String value;
                if(orderPostDataCallBack != null){
                    orderPostDataCallBack.setReceiptCode(mEtGoodsName.getText().toString());
                    setType(mTag,orderPostDataCallBack);
                    value = gson.toJson(orderPostDataCallBack);

                } else{
                    orderPostData.setReceiptCode(mEtGoodsName.getText().toString());
                    setType(mTag,orderPostData);
                    value = gson.toJson(orderPostData);
                }
                lodingOrder(value);
            }
        }
    }

    /**
     * Sets the title on mBack and picks the request for the tag. Most tags go through
     * initLodingOrderData with the typeclass of their bill family; 积分兑换单 and 短信群发单 drop the JSON
     * filter, and customer history and both after-sale tags ignore the argument and use their own
     * requests.
     */
    private void lodingOrder(String getPostDate) {
        if("进货单".equals(mTag)){
            mBack.setText("进货单列表");
            initLodingOrderData(getPostDate, "queryReceiptList_v2");
        }else if("进货退货".equals(mTag)){
            mBack.setText("进货退货单列表");
            initLodingOrderData(getPostDate, "querySoldList_v2");
        }else if("获赠单".equals(mTag)){
            mBack.setText("获赠单列表");
            initLodingOrderData(getPostDate, "queryReceiptList_v2");
        }else if("零售单".equals(mTag)){
            mBack.setText("零售单列表");
            initLodingOrderData(getPostDate, "querySoldList_v2");
        }else if("零售退回".equals(mTag)){
            mBack.setText("零售退回单列表");
            initLodingOrderData(getPostDate, "querySoldList_v2");
        }else if("零售换货".equals(mTag)){
            mBack.setText("零售换货单列表");
            initLodingOrderData(getPostDate, "querySoldList_v2");
        }else if("批发单".equals(mTag)){
            mBack.setText("批发单列表");
            initLodingOrderData(getPostDate, "querySoldList_v2");
        }else if("批发退回".equals(mTag)){
            mBack.setText("批发退回单列表");
            initLodingOrderData(getPostDate, "querySoldList_v2");
        }else if("赠送单".equals(mTag)){
            mBack.setText("赠送单");
            initLodingOrderData(getPostDate, "querySoldList_v2");
        }else if("客户消费记录".equals(mTag)){
            // 客户消费记录走客户消费记录的请求
            mBack.setText(customerName+"的消费记录");
            // No bill code is sent from here, so a text search for this tag reaches the server
            // only through serachData.
            queryCustomerSoldList(null);
        }else if("接收入库".equals(mTag)){
            mBack.setText("接收入库");
            initLodingOrderData(getPostDate, "queryAllotList_v2");
        }else if("调拨出库".equals(mTag)){
            mBack.setText("调拨出库");
            initLodingOrderData(getPostDate, "queryAllotList_v2");
        }else if("报溢单".equals(mTag)){
            mBack.setText("报溢单");
            initLodingOrderData(getPostDate, "queryReceiptList_v2");
        }else if("报损单".equals(mTag)){
            mBack.setText("报损单");
            initLodingOrderData(getPostDate, "queryAdjustmentPage_v2");
        }else if("设定成本均价".equals(mTag)){
            mBack.setText("设定成本单价");
            initLodingOrderData(getPostDate, "queryAdjustmentPage_v2");
        }else if("销售审核".equals(mTag)){
            mBack.setText("销售审核");
            initLodingOrderData(getPostDate, "queryConfirmList_v2");
        }else if("高级审核".equals(mTag)){
            mBack.setText("高级审核");
            initLodingOrderData(getPostDate, "queryConfirmList_v2");
        }else if("收款单".equals(mTag)){
            mBack.setText("收款单");
            initLodingOrderData(getPostDate,"queryPayMentListFront_v2");
        }else if("付款单".equals(mTag)){
            mBack.setText("付款单");
            initLodingOrderData(getPostDate,"queryPayMentListFront_v2");
        }else if("资金分布调整单".equals(mTag)){
            mBack.setText("资金分布调整单");
            initLodingOrderData(getPostDate,"queryPayMentListFront_v2");
        }else if("上缴单".equals(mTag)){
            mBack.setText("上缴单");
            initLodingOrderData(getPostDate,"queryPayMentListFront_v2");
        }else if("职员扣款单".equals(mTag)){
            mBack.setText("职员扣款单");
            initLodingOrderData(getPostDate,"queryIncomeListFront_v2");
        }else if("职员奖励单".equals(mTag)){
            mBack.setText("职员奖励单");
            initLodingOrderData(getPostDate,"queryCostListFront_v2");
        }else if("其他收入单".equals(mTag)){
            mBack.setText("其他收入单");
            initLodingOrderData(getPostDate,"queryIncomeListFront_v2");
        }else if("一般费用单".equals(mTag)){
            mBack.setText("一般费用单");
            initLodingOrderData(getPostDate,"queryCostListFront_v2");
        }else if("工资（付款单）".equals(mTag)){
            mBack.setText("工资支付单");
            initLodingOrderData(getPostDate,"queryPayMentListFront_v2");
        }else if("积分兑换单".equals(mTag)){
            mBack.setText("积分兑换单");
            // This tag's list request carries no JSON filter; its creator choice goes through
            // mCreateId instead.
            getPostDate = null;
            initLodingOrderData(getPostDate,"queryExchangePointList_v2");
        }else if("短信群发单".equals(mTag)){
            mBack.setText("短信群发单");
            getPostDate = null;
            initLodingOrderData(getPostDate,"querySmsGroupSendList_v2");
        }else if("售后调拨".equals(mTag)){
            mBack.setText("售后调拨");
            queryAfterSaleAllotList();
        }else if("售后红字反冲".equals(mTag)){
            mBack.setText("售后红字反冲");
            queryAfterSaleAllotList();
        }
    }

    /**
     * 售后调拨和售后红字反冲共用的列表请求
     */
    private void queryAfterSaleAllotList(){
        // Shared request for both after-sale tags: it sends the billId and stageStatus extras with
        // page and a fixed 999 lines. Its parsing and status handling follow initLodingOrderData,
        // except that there is no 40015 branch.
        isLoading = true;
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not showing already and the activity is not
        // finishing, since showing a dialog on a finishing activity can throw.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAfterSaleAllotList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id",billId);
        params.addBodyParameter("stageStatus",stageStatus);
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines","999");

        // xUtils delivers these callbacks on the main thread, so views and the shared list fields
        // are touched directly inside them.
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
				Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<OrderListData>> retBase = null;
				// A parse failure ends the request state here; retBase stays null, so none of the
				// status handling below runs.
				try {
                    retBase = gson.fromJson(
                            result,
                            new TypeToken<RetMessageList<DatamodelListBeans<OrderListData>>>() {
                            }.getType());
				} catch (Exception e) {
					isLoading = false;
					mPullToRefreshListView.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
					e.printStackTrace();
				}
				if (retBase != null) {

					isLoading = false;
					mPullToRefreshListView.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
					// Status 0 shows the server's info text, status 2 means the session is no
					// longer valid, and any other value is treated as success.
					if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
					}else if(retBase.getStatus()== 2){
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					} else {
                        getPurchaseSuccessOk(retBase.getMessage());
					}

				}
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mPullToRefreshListView.onRefreshComplete();

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                isLoading = false;
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }
    /**
     * Audit lists reload each time the screen comes to the foreground. To refetch every loaded row
     * in one request the page size becomes pageIndex times pagesize and the index goes back to 1:
     * three pages of 20 become one page of 60. The larger size stays in dataPage for the pages
     * that follow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if("销售审核".equals(mTag)||"高级审核".equals(mTag)){
            dataPage.setPagesize(dataPage.getPageIndex() * dataPage.getPagesize());
            dataPage.setPageIndex(1);
            if(postData != null){
                lodingOrder(postData);
            }else{
                lodingOrder(value);
            }
            // Restores the scroll position saved by the scroll listener.
            mListSearch.setSelectionFromTop(mListFocus,firstVisiblePositionTop);
        }
    }

    /**
     * Shared list request behind most tags. It uses a HttpUtils with a 30-second connection
     * timeout, adds postDate only when non-null and createId only when mCreateId is set, and sends
     * page and lines from dataPage.
     */
    private void initLodingOrderData(String getPostDate, String typeclass) {
        isLoading = true;
		String urlLogin = Constants.FW_URL;
		if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
			mDialog.show();
		}
		HttpUtils http = new HttpUtils(30000);
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", typeclass);
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		if (getPostDate != null) {
			params.addBodyParameter("postDate", getPostDate);
		}
		if (mCreateId != null) {
			params.addBodyParameter("createId", mCreateId);
		}
        // Fund tags carry their create dates inside the JSON as createDate, so the separate
        // createDate1 and createDate2 parameters are sent only for other tags and only when
        // non-empty.
        if(!("收款单".equals(mTag)||"付款单".equals(mTag)
                ||"资金分布调整单".equals(mTag)|| "上缴单".equals(mTag)
                || "职员扣款单".equals(mTag) || "职员奖励单".equals(mTag)
                || "其他收入单".equals(mTag) || "一般费用单".equals(mTag) || "工资（付款单）".equals(mTag))){
            if (!TextUtils.isEmpty(mCreateDate1)) {
                params.addBodyParameter("createDate1", mCreateDate1 );
            }
            if (!TextUtils.isEmpty(mCreateDate2)) {
                params.addBodyParameter("createDate2", mCreateDate2 );
            }
        }

		params.addBodyParameter("page", "" + dataPage.getPageIndex());
		params.addBodyParameter("lines", "" + dataPage.getPagesize());
		http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<OrderListData>> retBase = null;
				try {
                    retBase = gson.fromJson(
                            result,
                            new TypeToken<RetMessageList<DatamodelListBeans<OrderListData>>>() {
                            }.getType());
				} catch (Exception e) {
					mPullToRefreshListView.onRefreshComplete();
					isLoading = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
					e.printStackTrace();
				}

				if (retBase != null) {

					isLoading = false;

					mPullToRefreshListView.onRefreshComplete();

					if (retBase.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
						ToastUtil.showToast(retBase.getInfo());

					}else if(retBase.getStatus()== 2){
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					}else if(retBase.getStatus() == 40015){
                        backSApp(retBase.getInfo());
                    }  else {
                        // A success hands the page to getPurchaseSuccessOk and then dismisses the
                        // dialog.
                        getPurchaseSuccessOk(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                isLoading = false;
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
			}
		});
    }

    /**
     * Merges one page of rows into orderListDatas. The size test holds for any list, so the branch
     * depends only on data being non-null: an empty first page shows an empty list with the
     * footer, and mNoKc appears only when data itself is missing.
     */
    private void getPurchaseSuccessOk(DatamodelListBeans<OrderListData> resultUtils) {

        // A page 1 response replaces the list; any later page is appended.
        if (orderListDatas.size() != 0 && dataPage.getPageIndex() == 1) {
            orderListDatas.clear();
        }
        if (resultUtils != null && resultUtils.getData() != null && resultUtils.getData().size() >= 0) {

            orderListDatas.addAll(resultUtils.getData());


            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mNoKc.setVisibility(View.GONE);
            // A short page marks the end: with pagesize 20 and 7 rows returned, pagecount becomes
            // 7, isCanLoader goes false and the footer shows.
            if (resultUtils.getData().size() < dataPage.getPagesize()) {
                dataPage.setPagecount(resultUtils.getData().size());
                isCanLoader = false;
                mFootViewLayout.setVisibility(View.VISIBLE);
            } else {
                // A full page keeps loading on and stores the server total as pagecount, or
                // Integer.MAX_VALUE when the total is not positive.
                int pagecount = resultUtils.getTotal();
                if (pagecount > 0) {

                    dataPage.setPagecount(pagecount);
                } else {
                    dataPage.setPagecount(Integer.MAX_VALUE);
                }
                mFootViewLayout.setVisibility(View.GONE);
                isCanLoader = true;
            }
        } else {
            mNoKc.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
        }
        // The adapter receives the whole accumulated list each time, not only the new page.
        if(orderItemAdapter != null){
            orderItemAdapter.refreshData(orderListDatas);

        }

        // After 150 ms, pages after the first scroll the list 120 pixels over 600 ms so new rows
        // come into view; the first pass only sets isNotFirst, which also arms the text watcher's
        // reload.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 加载更多后列表向下滚动一段
                if (isNotFirst && dataPage.getPageIndex() != 1) {
                    mListSearch.smoothScrollBy(120, 600);
                }
                isNotFirst = true;
            }
        }, 150);
    }

    /**
     * Customer history request: it sends customerId, an optional billCode, the confirm range when
     * set and, for pages after the first, endTime as the cursor from the previous full page. A
     * null serialNum, as lodingOrder passes, sends no code at all.
     */
    private void queryCustomerSoldList(String serialNum) {
        isLoading = true;
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryCustomerSoldListNew_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if(serialNum != null){
            params.addBodyParameter("billCode", serialNum);
        }
        params.addBodyParameter("customerId", customerId);
        if (!TextUtils.isEmpty(confirmDate1)) {
            params.addBodyParameter("confirmDate1", confirmDate1 );
        }
        if (!TextUtils.isEmpty(confirmDate2)) {
            params.addBodyParameter("confirmDate2", confirmDate2 );
        }
        // Page 1 never carries the cursor, so a new search or date range always starts from the
        // first record.
        if (!TextUtils.isEmpty(endTime) && dataPage.getPageIndex() != 1) {
            params.addBodyParameter("endTime", endTime );
        }
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				RetMessageList<DatamodelListBeans<OrderListData>> retBase = null;
				try {
					retBase = gson
                            .fromJson(
                                    result,
                                    new TypeToken<RetMessageList<DatamodelListBeans<OrderListData>>>() {
                                    }.getType());
				} catch (Exception e) {
					mPullToRefreshListView.onRefreshComplete();
					isLoading = false;
					e.printStackTrace();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
				}

				if (retBase != null) {
					isLoading = false;
					if (retBase.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
						ToastUtil.showToast(retBase.getInfo());
						mPullToRefreshListView.onRefreshComplete();
					} else if(retBase.getStatus()== 2){
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					}else if(retBase.getStatus() == 40015){
                        backSApp(retBase.getInfo());
                    }  else {
                        getCustomerSoldSuccessOk(retBase.getMessage());
						mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
					}
				}
			}

            @Override
            public void onCancelled() {
                super.onCancelled();
                mPullToRefreshListView.onRefreshComplete();
            }
			@Override
			public void onFailure(HttpException error, String msg) {
				error.printStackTrace();
				isLoading = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
				mPullToRefreshListView.onRefreshComplete();
				ToastUtil.showToast("服务请求失败");
			}
		});
    }
    /**
     * Merges customer history rows. The page-full test uses a fixed 15 rather than dataPage's
     * pagesize: fewer than 15 rows ends paging, while 15 or more keeps loading on and records the
     * last row's confirm time as the next cursor.
     */
    private void getCustomerSoldSuccessOk(DatamodelListBeans<OrderListData> resultUtils) {

        if (orderListDatas.size() != 0 && dataPage.getPageIndex() == 1) {
            orderListDatas.clear();
        }
        if (resultUtils != null) {

            List<OrderListData> data = resultUtils.getData();
            if (data != null) {
                mFootViewLayout.setVisibility(View.GONE);

                orderListDatas.addAll(data);
                // For example 9 rows end paging with pagecount set to everything loaded so far,
                // and the footer shows.
                if (data.size() < 15) {
                    dataPage.setPagecount(orderListDatas.size());
                    isCanLoader = false;
                    mFootViewLayout.setVisibility(View.VISIBLE);
                } else {
                    dataPage.setPagecount(Integer.MAX_VALUE);
                    mFootViewLayout.setVisibility(View.GONE);
                    isCanLoader = true;
                    // 用最后一条的确认时间作为下一页的请求起点
                    if(data.get(data.size() - 1) != null && data.get(data.size() - 1).getConfirmDate() != null){
                        // confirmDate is parsed as a long and formatted by DateUtils.getTimeStr
                        // into "yyyy-MM-dd HH:mm:ss"; a non-numeric value makes Long.parseLong
                        // throw NumberFormatException.
                        endTime = DateUtils.getTimeStr(Long.parseLong(data.get(data.size() - 1).getConfirmDate()),"yyyy-MM-dd HH:mm:ss");
                    }

                }

                mNoKc.setVisibility(View.GONE);
            } else if (orderListDatas.size() > 0) {
                // Missing data with rows already loaded is treated as the end of the history; with
                // nothing loaded the empty view shows.
                dataPage.setPagecount(orderListDatas.size());
                isCanLoader = false;
                mFootViewLayout.setVisibility(View.VISIBLE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }
        } else {
            mNoKc.setVisibility(View.VISIBLE);
        }

		if (orderHistoryItemAdapter != null) {
			orderHistoryItemAdapter.refreshData(orderListDatas);

		}
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 加载更多后列表向下滚动一段
				if (isNotFirst && dataPage.getPageIndex() != 1) {
					mListSearch.smoothScrollBy(120, 600);
				}
				isNotFirst = true;
			}
		}, 150);
	}
    /**
     * Shared request for delete, return and receive actions. Fund tags send the bill as billId and
     * other tags as id; on success it reloads page 1 from postData or value with the current page
     * size, so only the first page comes back.
     */
    private void delOrder(String id, String typeclass) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
		HttpUtils http = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", typeclass);
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);

        if("收款单".equals(mTag)||"付款单".equals(mTag)
                || "资金分布调整单".equals(mTag)|| "上缴单".equals(mTag)
                || "职员扣款单".equals(mTag) || "职员奖励单".equals(mTag)
                || "其他收入单".equals(mTag) || "一般费用单".equals(mTag)
                || "工资（付款单）".equals(mTag)){
            params.addBodyParameter("billId",id);
        }else{
            params.addBodyParameter("id",id);
        }
        // Non-empty reason text is added whatever the action.
        if(!TextUtils.isEmpty(reason)){
            params.addBodyParameter("reason",reason);
        }

		http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
				Gson gson = new Gson();
				RetMessageList retBase = null;
				try {
                    retBase = gson
                            .fromJson(
                                    result,
                                    new TypeToken<RetMessageList>() {
                                    }.getType());
				} catch (Exception e) {
					mPullToRefreshListView.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
					e.printStackTrace();
				}
				if (retBase != null) {
					if (retBase.getStatus() == 0) {
						ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
					} else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
						ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
					}else if(retBase.getStatus() == 40015){
                        backSApp(retBase.getInfo());
                    }else {
						ToastUtil.showToast(retBase.getInfo());
                        dataPage.setPageIndex(1);
                        // Unlike the audit reload, the page size is not enlarged here.
                        lodingOrder(postData != null ? postData : value);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
					}
				}
			}

            @Override
            public void onCancelled() {
                super.onCancelled();
                mPullToRefreshListView.onRefreshComplete();

            }
			@Override
			public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
		});
	}
    /**
     * Opens PrintActivity with the bill type name, the detail typeclass to query and the bill id;
     * it is started without a result, so the list does not reload afterwards.
     */
    private void sendPrint(String  billId,String typeclass,String tag)
    {
        Intent intent = new Intent(OrderActivity.this, PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billTypeName",tag);
        bundle.putString("typeclass",typeclass);
        bundle.putString("billId",billId);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Butter Knife click handler for the title, clear, scan, date and filter controls.
     */
    @OnClick({R.id.back, R.id.delete, R.id.iv_saomiao, R.id.tv_choose_date, R.id.tv_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Clearing the text fires the watcher, which reloads the list once isNotFirst is set;
            // the focus calls and toggleSoftInput then raise the keyboard for a new code.
            case R.id.delete:
                mEtGoodsName.setText("");
                mEtGoodsName.setFocusable(true);
                mEtGoodsName.setFocusableInTouchMode(true);
                mEtGoodsName.requestFocus();
                mEtGoodsName.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // The scanner returns its text under request code 2, which puts it into the search box
            // without searching.
            case R.id.iv_saomiao:
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("tag","单次");
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_choose_date:
                chooseData();
                break;
            // The filter screen gets the tag, the current year and any earlier filter, and returns
            // its filter under request code 1.
            case R.id.tv_filter:
                Intent intent1 = new Intent(this,OrderFilter.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag",mTag);
                bundle.putString("year",year);
                if(orderPostDataCallBack != null){
                    bundle.putSerializable("orderPostData",orderPostDataCallBack);
                }
                intent1.putExtras(bundle);
                startActivityForResult(intent1,1);
                break;
        }
    }

    /**
     * Opens the range picker preset to the current range. Fund tags prefer the create dates and
     * fall back to the confirm dates; other tags use the confirm dates. Each part comes from
     * splitting "yyyy-MM-dd" on dashes with one taken off the month, because Calendar months start
     * at 0, so a month field of 03 becomes 2. A missing start gives day 1 of this month, a missing
     * end today.
     */
    private void chooseData() {

        String createDate1 = "" ;
        String createDate2 = "";
        if("收款单".equals(mTag)||"付款单".equals(mTag)
                ||"资金分布调整单".equals(mTag)|| "上缴单".equals(mTag)
                || "职员扣款单".equals(mTag) || "职员奖励单".equals(mTag)
                || "其他收入单".equals(mTag) || "一般费用单".equals(mTag)
                || "工资（付款单）".equals(mTag)){
            createDate1 = !TextUtils.isEmpty(mCreateDate1)?mCreateDate1:confirmDate1;
            createDate2 = !TextUtils.isEmpty(mCreateDate2)?mCreateDate2:confirmDate2;
        }else{
            createDate1 = confirmDate1;
            createDate2 = confirmDate2;
        }


        Calendar now = Calendar.getInstance();
        mDatePickerDialog = DatePickerDialog.newInstance(
                OrderActivity.this,
                OrderActivity.this,
                TextUtils.isEmpty(createDate1) ? now.get(Calendar.YEAR):Integer.parseInt(createDate1.split("-")[0]),
                // Initial year selection
                TextUtils.isEmpty(createDate1) ? now.get(Calendar.MONTH):Integer.parseInt(createDate1.split("-")[1])-1,
                // Initial month selection
                TextUtils.isEmpty(createDate1) ? 1:Integer.parseInt(createDate1.split("-")[2]),
                // Initial day selection
                TextUtils.isEmpty(createDate2) ? now.get(Calendar.YEAR):Integer.parseInt(createDate2.split("-")[0]),
                // Initial year selection
                TextUtils.isEmpty(createDate2) ? now.get(Calendar.MONTH):Integer.parseInt(createDate2.split("-")[1])-1,
                // Initial month selection
                TextUtils.isEmpty(createDate2) ? now.get(Calendar.DAY_OF_MONTH):Integer.parseInt(createDate2.split("-")[2])
                // Inital day selection
        );
        // Today is the latest selectable date, and the year list runs from a fixed first year to
        // the current one.
        mDatePickerDialog.setAutoHighlight(false);
        mDatePickerDialog.setMaxDate(now);
        mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
        mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
        mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");

    }
    /**
     * Request codes: 1 filter result, 2 scan result, 3 confirm-date result, 20 a detail screen
     * that may ask for a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                if(data != null){
                    orderPostDataCallBack = (OrderPostData) data.getSerializableExtra("orderPostData");
                    // This local mTag, returned by the filter, shadows the field for the rest of
                    // the block and drives setType and the date handling below.
                    String mTag = data.getStringExtra("tag");
                    setType(mTag,orderPostDataCallBack);

                    //多次筛选保留创建人选项
                    if(TextUtils.isEmpty(orderPostDataCallBack.getCreateIds())){
                        // When the filter returned specific creators in createIds, createId is
                        // cleared so they apply; otherwise it follows the toggle. A refused toggle
                        // then forces "my" in every case.
                        if(mTbNewMessage.isChecked()){
                            orderPostDataCallBack.setCreateId("my");
                        }else{
                            orderPostDataCallBack.setCreateId(null);
                        }
                    }else{
                        orderPostDataCallBack.setCreateId(null);
                    }
                    //多次筛选保留创建人选项
                    if(noPermission){
                        //保留创建人选项
                        orderPostDataCallBack.setCreateId("my");
                    }

                    // Outside the audit and fund tags the filter's confirm start sets year from
                    // its first four characters and replaces confirmDate1, confirmDate2 and the
                    // label; an empty start leaves them as they were.
                    if(!("销售审核".equals(mTag)||"高级审核".equals(mTag) || "收款单".equals(mTag)||"付款单".equals(mTag)
                            || "资金分布调整单".equals(mTag)|| "上缴单".equals(mTag)
                            || "职员扣款单".equals(mTag) || "职员奖励单".equals(mTag)
                            || "其他收入单".equals(mTag) || "一般费用单".equals(mTag)|| "工资（付款单）".equals(mTag))){
                        if(!TextUtils.isEmpty(orderPostDataCallBack.getConfirmDate1())){
                            time = orderPostDataCallBack.getConfirmDate1();
                            year = time.substring(0,4);

                            orderPostDataCallBack.setYear(year);
                            confirmDate1 = orderPostDataCallBack.getConfirmDate1();
                            confirmDate2 = orderPostDataCallBack.getConfirmDate2();
                            mTvChooseDate.setText(confirmDate1+" 至 "+confirmDate2);
                        }
                    }else{
                        // Audit and fund tags use the create range: an empty start clears
                        // createDate, otherwise createDate gets the start with " 00:00:00" and
                        // mCreateDate1, mCreateDate2 and the label follow. Fund tags also turn the
                        // confirm start into confirmDate the same way.
                        if(TextUtils.isEmpty(orderPostDataCallBack.getCreateDate1())){
                            orderPostDataCallBack.setCreateDate("");
                        }else{
                            orderPostDataCallBack.setCreateDate(orderPostDataCallBack.getCreateDate1()+" 00:00:00");
                            mCreateDate1 = orderPostDataCallBack.getCreateDate1();
                            mCreateDate2 = orderPostDataCallBack.getCreateDate2();
                            mTvChooseDate.setText(mCreateDate1+" 至 "+mCreateDate2);
                        }
                        if ("收款单".equals(mTag) || "付款单".equals(mTag)
                                || "资金分布调整单".equals(mTag) || "上缴单".equals(mTag)
                                || "职员扣款单".equals(mTag) || "职员奖励单".equals(mTag)
                                || "其他收入单".equals(mTag) || "一般费用单".equals(mTag)
                                || "工资（付款单）".equals(mTag)) {
                            if (TextUtils.isEmpty(orderPostDataCallBack.getConfirmDate1())) {
                                orderPostDataCallBack.setConfirmDate("");
                            } else {
                                orderPostDataCallBack.setConfirmDate(orderPostDataCallBack.getConfirmDate1() + " 00:00:00");
                            }
                        }
                    }

                    Gson gson = new Gson();
                    // The result becomes postData, which later reloads prefer over value, and the
                    // list restarts at page 1.
                    postData = gson.toJson(orderPostDataCallBack);
                    dataPage.setPageIndex(1);
                    lodingOrder(postData);
                }
            }
        }else if(requestCode == 2){
            if(resultCode == RESULT_OK){
                if(data != null){
                    // Setting the text fires the watcher, which only swaps the icons for non-empty
                    // text; the search still has to be run by the user.
                    String value = data.getStringExtra("result");
                    mEtGoodsName.setText(value);
                }
            }
        }else if(requestCode == 3){
            // The new confirm range updates the label and reloads page 1 from value, whose JSON is
            // not rebuilt here; queryCustomerSoldList sends confirmDate1 and confirmDate2 from the
            // fields.
            if (resultCode == RESULT_OK) {
                if(data != null){
                    confirmDate1 = data.getStringExtra("createDate1");
                    confirmDate2 = data.getStringExtra("createDate2");
                    mChooseConfirmDate.setText(confirmDate1+" 至 "+confirmDate2);
                    dataPage.setPageIndex(1);
                    lodingOrder(value);
                }
            }
        }else if(requestCode == 20 && resultCode == RESULT_OK){
            if(data != null){
                needRefresh = data.getBooleanExtra("needRefresh",false);
                if(needRefresh){
                    dataPage.setPagesize(dataPage.getPageIndex() * dataPage.getPagesize());
                    dataPage.setPageIndex(1);
                    if(postData != null){ //postData在销售审核时或者再筛选中就会发生变化
                        lodingOrder(postData);
                    }else{
                        lodingOrder(value);
                    }
                    mListSearch.setSelectionFromTop(mListFocus,firstVisiblePositionTop);
                }

            }
        }
    }
    /**
     * Dismissing here keeps the dialog from outliving the visible screen when another activity
     * opens while a request is running.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    /**
     * isNotFirst is reset and the EventBus subscription made in onCreate is removed.
     */
    @Override
    public void onDestroy() {
        isNotFirst = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * A RefreshEvent whose flag is set reloads the list on the main thread in the same enlarged
     * single page used by onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event){
        if(event.isFlag()){
            dataPage.setPagesize(dataPage.getPageIndex() * dataPage.getPagesize());
            dataPage.setPageIndex(1);
            if(postData != null){ //postData在销售审核时或者再筛选中就会发生变化
                lodingOrder(postData);
            }else{
                lodingOrder(value);
            }
            mListSearch.setSelectionFromTop(mListFocus,firstVisiblePositionTop);
        }
    }
    /**
     * Audit action sent to DK_URL rather than FW_URL. type "1" rejects and any other value posts,
     * with the typeclass chosen by audit tag; both callers sit in the audit branches, so a
     * typeclass is always set. Rejections add reason when non-empty.
     */
    private void shDj(String type, String id, String messageCode) {
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if("销售审核".equals(mTag)){
            if ("1".equals(type)) {
                //驳回
                params.addBodyParameter("typeclass","backShopAuditBill");
                if(!TextUtils.isEmpty(reason)){
                    params.addBodyParameter("reason",reason);
                }
            }else{
                //过账
                params.addBodyParameter("typeclass","finishShopAuditBill");
            }
        }
        if("高级审核".equals(mTag)){
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass","backAdvancedAuditBill");
                if(!TextUtils.isEmpty(reason)){
                    params.addBodyParameter("reason",reason);
                }
            }else{
                params.addBodyParameter("typeclass","finishAdvancedAuditBill");
            }
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId",id);
        params.addBodyParameter("messageCode",messageCode);

        // Broken-screen insurance bills also send a postDate JSON holding the bill id and the
        // reason as remarks.
        if("acceptInsurance".equals(messageCode)){
            BrokenScreenRiskDataBean dataBean = new BrokenScreenRiskDataBean();
            dataBean.setId(id);
            dataBean.setRemarks(reason);
            Gson gson = new Gson();
            String postDate = gson.toJson(dataBean);
            params.addBodyParameter("postDate",postDate);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson
                            .fromJson(
                                    result,
                                    new TypeToken<RetMessageList>() {
                                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Status 2 gets the session message; there is no 40015 branch, and any other
                // non-zero status counts as success.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                            // Success refetches every loaded row in one enlarged page and restores
                            // the scroll position, so the acted-on row drops out without losing
                            // the user's place.
                            dataPage.setPagesize(dataPage.getPageIndex() * dataPage.getPagesize());
                            dataPage.setPageIndex(1);
                            if(postData != null){
                                lodingOrder(postData);
                            }else{
                                lodingOrder(value);
                            }
                            mListSearch.setSelectionFromTop(mListFocus,firstVisiblePositionTop);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * This overload leaves everything untouched; the string overload below applies the range.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {

    }

    /**
     * Applies a picked range. Fund tags write it into mCreateDate1, mCreateDate2 and orderPostData
     * and run serachData, which keeps the search text. Other tags store the confirm range, take
     * year from the first four characters of the start, and go through toseeOther with the current
     * toggle state, using the filter result when one exists.
     */
    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        if("收款单".equals(mTag)||"付款单".equals(mTag)
                ||"资金分布调整单".equals(mTag)|| "上缴单".equals(mTag)
                || "职员扣款单".equals(mTag) || "职员奖励单".equals(mTag)
                || "其他收入单".equals(mTag) || "一般费用单".equals(mTag) || "工资（付款单）".equals(mTag)){
            mCreateDate1  = startTime;
            mCreateDate2  = endTime;
            if(orderPostData != null){
                orderPostData.setCreateDate(mCreateDate1+" 00:00:00");
                orderPostData.setCreateDate2(mCreateDate2);
            }
            mTvChooseDate.setText(mCreateDate1+" 至 "+mCreateDate2);
            serachData();
        }else{
            confirmDate1 = startTime;
            confirmDate2 = endTime;
            year = confirmDate1.substring(0,4);
            mTvChooseDate.setText(confirmDate1+" 至 "+confirmDate2);
            if(orderPostDataCallBack != null){
                toseeOther(mTbNewMessage.isChecked(),orderPostDataCallBack);
            }else{
                toseeOther(mTbNewMessage.isChecked(), orderPostData);
            }
        }


    }
}
