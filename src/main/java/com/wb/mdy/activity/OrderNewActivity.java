/*
 * Lists sales documents of several kinds (retail bills, sold coupons, verified coupons, mall
 * orders) in a paged pull-to-refresh list, with the kind chosen by the "tag" extra held in mTag.
 * onCreate reads session values and extras, builds an OrderPostData, serializes it to JSON, and
 * calls lodingOrder, which picks one of three fetchers by mTag; each fetcher hands its rows to
 * getPurchaseSuccessOk, which merges pages into orderListDatas and refreshes the adapter. The
 * filter screen, the date picker, the "only mine" toggle and the search box all rewrite shared
 * query state (postData, value, createDate*, confirmDate*, mCreateId, billCode) and then reload
 * from page 1. Handing out a coupon runs queryReceiveCouponInfo, setParameter_v2,
 * getMiniprogressPic and getErweima in that order to show a claim QR code. A WebSocket opened for
 * that code reports the claim through handler, which shows the outcome and reloads the list.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
import com.cs.framework.utils.FileUtil;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.OrderHistoryItemAdapter;
import com.wb.mdy.adapter.OrderNewAdapter;
import com.wb.mdy.jmessage.utils.BitmapUtil;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.EweimaData;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.WebSocketMessage;
import com.wb.mdy.ui.widget.CommonPopupWindow;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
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
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Implements the range date picker listener so that a picked start and end date come back into
 * onDateSet, which reloads the list for that range.
 */
public class OrderNewActivity extends BaseActionBarActivity implements DatePickerDialog.OnDateSetListener {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_create_time_from)
    TextView mTvCreateTimeFrom;
    @InjectView(R.id.tv_to)
    TextView mTvTo;
    @InjectView(R.id.tv_create_time_to)
    TextView mTvCreateTimeTo;
    @InjectView(R.id.add_order)
    TextView mAddOrder;
    @InjectView(R.id.tv_seeSelf)
    TextView mTvSeeSelf;
    @InjectView(R.id.tb_newMessage)
    ToggleButton mTbNewMessage;
    @InjectView(R.id.ll_date)
    LinearLayout mLlDate;
    @InjectView(R.id.tv_data_title)
    TextView mTvDataTitle;
    @InjectView(R.id.tv_choose_date)
    TextView mTvChooseDate;
    @InjectView(R.id.ll_year)
    LinearLayout mLlYear;
    @InjectView(R.id.et_goodsName)
    EditText mEtGoodsName;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.iv_saomiao)
    ImageView mIvSaomiao;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.ll_search_lay)
    LinearLayout mLlSearchLay;
    @InjectView(R.id.tv_filter)
    TextView mTvFilter;
    @InjectView(R.id.pulltorefresh_list)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.mall_tips)
    TextView mMallTips;
    /**
     * Inner ListView of mPullToRefreshListView; adapters, the footer, and scroll and click
     * listeners are attached to it rather than to the pull-to-refresh wrapper.
     */
    private ListView mListSearch;
    private OrderNewAdapter orderItemAdapter;
    private OrderHistoryItemAdapter orderHistoryItemAdapter;
    private String token;
    private String userId;
    private String sysToken;
    /**
     * Paging state shared by every fetcher: page index and page size go out as "page" and "lines",
     * and addOnePageIndex decides whether another page may be requested.
     */
    private DataPage dataPage = new DataPage();
    private String year;
    private AlertDialog alertDialog;
    private LoadingDialog mDialog;
    private String companyCode;
    private String reason;
    private String time;
    private String billId;
    /**
     * True while a list request started by queryWxCouponSold or initLodingOrderData is running;
     * the scroll listener checks it so that reaching the end of the list does not fire a second
     * page request.
     */
    private boolean isLoading;
    private boolean noRefash;
    private LayoutInflater inflater;
    private View mFootViewLayout;
    private DatePickerDialog mDatePickerDialog;
    private String actionType;
    /**
     * Document-kind labels compared with mTag to choose the endpoint, the list title, the adapter
     * flags and what item clicks and deletes do.
     */
    private final String TAG4 = "零售单";
    private final String TAG5 = "客户消费记录";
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
    private final String TAG32 = "销售卡券";
    private final String TAG33 = "核销卡券";
    private final String TAG34 = "商城订单";
    /**
     * Scroll position saved by ScrollListenerImpl when scrolling stops: index of the first visible
     * row and that row's top offset in pixels. Full reloads use both to put the list back where
     * the user left it.
     */
    private int mListFocus;
    private int firstVisiblePositionTop;
    private String value;
    /**
     * True when the last page came back full, so the scroll listener may ask for another page;
     * getPurchaseSuccessOk sets it after every result.
     */
    private boolean isCanLoader;
    private String date;
    /**
     * Document kind from the "tag" extra; it drives nearly every branch in this activity and stays
     * null when no extras are passed.
     */
    private String mTag;
    private String officeId;
    private String queryofficeId;
    private String receiptBillCode;
    private Bitmap mBitmapErweiMa;
    private String dealingsUnitsId;
    private String salerId;
    private String mCreateId;
    private String createDate1;
    private String createDate2;
    private String stageStatus;
    private String officeName;
    private String queryofficeName;
    private String customerId;
    private String miniprogramobjid;
    /**
     * Socket that waits for the customer's claim while the QR dialog is open; openWebsocket
     * creates a new one for each dialog, and it is closed when the dialog's close button is
     * pressed or a claim message is handled.
     */
    private WebSocketWorker mSocketWorker;
    private String couponSoldCode;
    private String couponName;
    private String couponCount;
    private String shareImgUrl;
    private String couponUrl;
    private String mBarUrl;
    private OssUtils mOssUtils;
    private String erweimaData;
    private OrderPostData orderPostData;
    private String confirmDate1;
    private String confirmDate2;
    private MdyPermission permission;
    private CommonPopupWindow popupWindow;
    private String couponType;
    private String couponId;
    private String customerName;
    private String customerPhone;
    private String mallStatus;
    private String mallCom;
    private String mallNu;
    private String mallType;
    private int height;
    private int mPosition;
    private boolean needRefresh;
    private List<OrderListData> orderListDatas = new ArrayList<>();
    /**
     * Only checked for being non-empty before queryWxCouponSold sends its salesTypes parameter.
     */
    private String salesTypes = "SalesOut";
    /**
     * Created with the activity, so it runs on the main thread and receives what
     * WebSocketWorker.onMessage posts from the socket thread. It closes the QR dialog, shows the
     * claim outcome, reloads the list and closes the socket.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            alertDialog.dismiss();
            String msg2 = "客户领券成功！";
            // The "info" entry is missing when the socket message was empty, and then the default
            // success text is shown.
            WebSocketMessage message = (WebSocketMessage) msg.getData().getSerializable("info");
            if (message != null) {
                // A failed-claim count takes precedence over a success count; with 2 failures the
                // text becomes the failure prefix followed by "2" and the unit word.
                if (message.getReceiveError() > 0) {
                    msg2 = "客户领券失败" + message.getReceiveError() + "张";
                } else if (message.getReceiveOk() > 0) {
                    msg2 = "客户领券成功！";
                }
            }
            ShowMsg(msg2);
            // Refetches every row already loaded in a single request: with 3 pages of 20 loaded,
            // the page size becomes 60 and the index becomes 1, so the list is rebuilt at the same
            // length and the saved scroll position still points at real rows.
            dataPage.setPagesize(dataPage.getPageIndex() * dataPage.getPagesize());
            dataPage.setPageIndex(1);
            // postData holds the latest filter, toggle or date query once one exists; until then
            // value, built in onCreate, is the query.
            if (postData != null) {
                lodingOrder(postData);
            } else {
                lodingOrder(value);
            }
            mListSearch.setSelectionFromTop(mListFocus, firstVisiblePositionTop);
            mSocketWorker.close();
        }
    };
    /**
     * Query returned by the filter screen; once set, toggle changes, date picks and searches with
     * text build on it instead of orderPostData.
     */
    private OrderPostData orderPostDataCallBack;
    private String billCode;
    private String isPay;
    /**
     * JSON of the latest filter, toggle or date query; null until one of those runs, and
     * textEditSearch and the full reloads choose between it and value by that null check.
     */
    private String postData;
    /**
     * False until the first list result has been handled; it keeps the text watcher from reloading
     * and the scroll nudge from running before then, and onDestroy resets it.
     */
    private boolean isNotFirst;
    private int messageNum;
    /**
     * Formats coupon counts with at most two decimals: "3.0" shows as 3 and "2.50" as 2.5.
     */
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_new_activity);
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        mDialog.setCancelable(true);
        // Session values saved elsewhere in shared preferences, with "default" as the fallback;
        // token, userId and sysToken go into every request built here.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        inflater = LayoutInflater.from(this);
        df = new DecimalFormat("#.##");
        // Checked before initData attaches the toggle listener, so this starting state does not
        // run the permission check or a reload.
        mTbNewMessage.setChecked(true);
        permission = (MdyPermission) SPUtils.getObject(this, "permission");
        couponUrl = SPUtils.getString(this, "couponUrl");
        miniprogramobjid = SPUtils.getString(this, "miniprogramobjid");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras every value read here stays null and mTag matches no kind, so lodingOrder
        // sends no request.
        if (null != bundle) {
            mTag = bundle.getString("tag");
            isPay = bundle.getString("isPay", "");
            customerId = bundle.getString("customerId");
            customerName = bundle.getString("customerName");
            dealingsUnitsId = bundle.getString("dealingsUnitsId");
            receiptBillCode = bundle.getString("receiptBillCode");
            stageStatus = bundle.getString("stageStatus");
            billId = bundle.getString("id");
            messageNum = bundle.getInt("messageNum");
        }
        orderPostData = new OrderPostData();
        // Coupon kinds filter on creation dates and the rest on confirmation dates; both ranges
        // run from January 1 of the current year (the year part of today's string plus "-01-01")
        // to today. Only the confirmation range is written into orderPostData, because the coupon
        // fetchers read createDate1 and createDate2 directly from the fields.
        if (TAG32.equals(mTag) || TAG33.equals(mTag)) {
            createDate2 = DateUtil.getDateStr("yyyy-MM-dd");
            createDate1 = createDate2.split("-")[0] + "-01-01";
            mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
        } else {
            confirmDate2 = DateUtil.getDateStr("yyyy-MM-dd");
            confirmDate1 = confirmDate2.split("-")[0] + "-01-01";
            mTvChooseDate.setText(confirmDate1 + " 至 " + confirmDate2);
            orderPostData.setConfirmDate1(confirmDate1);
            orderPostData.setConfirmDate2(confirmDate2);
        }
        orderPostData.setCreateDate("");
        // Starts restricted to the user's own documents, matching the toggle checked above; the
        // coupon and retail fetchers send mCreateId as "createId".
        mCreateId = "my";
        if (mTbNewMessage.isChecked()) {
            orderPostData.setCreateId("my");
        } else {
            orderPostData.setCreateId(null);
        }
        // Hides the keyboard 500 ms after start, after the search box may have taken focus and
        // opened it; TimerTask runs on the timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); inputManager.hideSoftInputFromWindow(mEtGoodsName.getWindowToken(), 0);
            }
        }, 500);
        mEtGoodsName.addTextChangedListener(findTextChange);
        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key-up events are ignored so a hardware Enter searches once rather than on both
                // press and release.
                if (event != null) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                }
                // A null event comes from soft-keyboard actions, so any IME action searches as
                // well as Enter or the search action. When searchInfo reports empty text the
                // keyboard is left as is; otherwise it is forced open again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!searchInfo()) {
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    return true;

                }
                return false;
            }
        });
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // The footer holds the "only the current year is shown, pick a time for more" link, which
        // opens the same range picker as the date label. It is wrapped in a centered LinearLayout
        // and stays hidden until a page comes back short.
        mFootViewLayout = LayoutInflater.from(this).inflate(
                R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        TextView choose_data = (TextView) mFootViewLayout.findViewById(R.id.choose_data);
        TextView has_no_more = (TextView) mFootViewLayout.findViewById(R.id.has_no_more);
        choose_data.setVisibility(View.VISIBLE);
        has_no_more.setVisibility(View.GONE);
        String text = "仅展示当前年的记录，查看更多请 <font color='#ff6a3f'>选择时间</font>";
        choose_data.setText(Html.fromHtml(text));
        choose_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseData();
            }
        });
        // Added before any adapter is set, which older ListView versions require; passing false
        // keeps the footer from being clickable as a list item.
        mListSearch.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);
        mListSearch.setDividerHeight(0);
        mListSearch.setOnScrollListener(new ScrollListenerImpl());
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down only ends the refresh animation; reloads come from filters,
                // searches and the full-reload paths instead.
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the next page when addOnePageIndex allows it; otherwise the
                // refresh animation is ended after 500 ms and the footer is shown.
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
        // TAG5 gets the history adapter and skips initData, so it has no toggle listener, no
        // orderItemAdapter, and lodingOrder sends no request for it.
        if (TAG5.equals(mTag)) {
            orderHistoryItemAdapter = new OrderHistoryItemAdapter(this);
            mListSearch.setAdapter(orderHistoryItemAdapter);
        } else {
            initData();
        }
        // Only the retail kind shows the add button, which opens RetailBillNewActivity with the
        // same tag and messageNum.
        if (TAG4.equals(mTag)) {
            mBack.setText("零售单列表");
            mAddOrder.setVisibility(View.VISIBLE);
            mAddOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderNewActivity.this, RetailBillNewActivity.class);
                    intent.putExtra("tag", "零售单");
                    intent.putExtra("messageNum", messageNum);
                    startActivity(intent);
                }
            });
        } else {
            mAddOrder.setVisibility(View.GONE);
        }
        // initPicker must run before the query is serialized, because it sets the year field on
        // orderPostData.
        initPicker();
        setType(mTag, orderPostData);
        Gson gson = new Gson();
        // value is the base query JSON; reloads use it until a filter, toggle or date pick stores
        // postData.
        value = gson.toJson(orderPostData);
        dataPage.setPageIndex(1);
        lodingOrder(value);
        itemClick();
        // OssUtils is built off the main thread, so mOssUtils stays null until that thread
        // finishes; downLoadFiles dereferences it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mOssUtils = new OssUtils(OrderNewActivity.this);
            }
        }).start();
    }

    /**
     * A RefreshEvent whose flag is true triggers the same full reload as a handled claim: every
     * loaded page is refetched in one request and the scroll position is restored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        if (event.isFlag()) {
            dataPage.setPagesize(dataPage.getPageIndex() * dataPage.getPagesize());
            dataPage.setPageIndex(1);
            if (postData != null) {
                lodingOrder(postData);
            } else {
                lodingOrder(value);
            }
            mListSearch.setSelectionFromTop(mListFocus, firstVisiblePositionTop);
        }
    }

    private void initPicker() {
        // time looks like "yyyy-MM-dd HH:mm"; splitting on the space gives the date, and its first
        // four characters give the year sent with retail queries.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        year = date.substring(0, 4);
        orderPostData.setYear(year);
    }

    private void itemClick() {
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are OrderListData rows; noRefash is set before opening a detail screen.
                // Request code 20 brings back a needRefresh flag in onActivityResult.
                OrderListData orderListData = (OrderListData) parent.getAdapter().getItem(position);
                Intent intent = null;
                Bundle bundle = new Bundle();
                noRefash = true;
                String salesType = orderListData.getSalesType();
                String soldCode = orderListData.getReceiptCode();
                // Branches are tried in order: the verify and mall kinds go by tag alone, while
                // other kinds go by salesType or by the receipt-code prefix ("XSD" opens a retail
                // bill, "KQD" opens a coupon). Rows matching none of these are not opened.
                if (TAG33.equals(mTag)) {
                    intent = new Intent(OrderNewActivity.this, CancelAfterVerificationActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看核销卡券");
                } else if (TAG34.equals(mTag)) {
                    intent = new Intent(OrderNewActivity.this, RetailBillNewActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "商城订单");
                } else if ("SalesOut".equals(salesType) || (soldCode != null && soldCode.startsWith("XSD"))) {
                    // This branch keeps the bundle created above while the others replace it; both
                    // are empty at this point, so the result is the same.
                    intent = new Intent(OrderNewActivity.this, RetailBillNewActivity.class);
                    bundle.putString("tag", "查看零售单");
                } else if ("CouponOut".equals(salesType) || (soldCode != null && soldCode.startsWith("KQD"))) {
                    intent = new Intent(OrderNewActivity.this, RetailBillActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", "查看卡券");
                } else {
                    return;
                }
                bundle.putSerializable("orderListData", orderListData);
                intent.putExtras(bundle);
                startActivityForResult(intent, 20);
            }
        });
    }

    private void initData() {
        // The toggle switches between the user's own documents and all documents in the office;
        // the switch needs the "readoffice" right in the retail or coupon permission string for
        // the current kind.
        mTbNewMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != permission) {
                    if (TAG4.equals(mTag)) {
                        if (permission.getLsd() != null && permission.getLsd().contains("readoffice")) {
                            gotoSeeOther(isChecked);
                        } else {
                            // Without the right the toggle is flipped back and a "permission
                            // insufficient" message is shown; kinds other than retail and coupons
                            // do nothing here.
                            mTbNewMessage.setChecked(!mTbNewMessage.isChecked());
                            ShowMsg("您的权限不足！");
                        }
                    } else if (TAG32.equals(mTag) || TAG33.equals(mTag)) {
                        if (permission.getCoupon() != null && permission.getCoupon().contains("readoffice")) {
                            gotoSeeOther(isChecked);
                        } else {
                            mTbNewMessage.setChecked(!mTbNewMessage.isChecked());
                            ShowMsg("您的权限不足！");
                        }
                    }
                }
            }

            // Prefers the filter screen's query so that the filters already chosen stay applied
            // when the toggle changes.
            private void gotoSeeOther(boolean isChecked) {
                if (orderPostDataCallBack != null) {
                    toseeOther(isChecked, orderPostDataCallBack);
                } else {
                    toseeOther(isChecked, orderPostData);
                }
            }
        });
        orderItemAdapter = new OrderNewAdapter(this) {
            @Override
            public void mButtonPrintOnClickListenner(int position, TextView view) {
                final OrderListData orderListData = orderItemAdapter.getItem(position);
                if (TAG34.equals(mTag)) {
                    sendPrint(orderListData.getSoldId(), "queryCouponSalesDetailsNew_v2", "商城订单");
                } else if ("SalesOut".equals(orderListData.getSalesType()) || (orderListData.getReceiptCode() != null && orderListData.getReceiptCode().startsWith("XSD"))) {
                    sendPrint(orderListData.getId(), "queryCouponSalesDetailsNew_v2", "零售单");
                } else if ("CouponOut".equals(orderListData.getSalesType()) || (orderListData.getReceiptCode() != null && orderListData.getReceiptCode().startsWith("KQD"))) {
                    sendPrint(orderListData.getId(), "queryWxCouponSoldPK_v2", "销售卡券");
                }
            }

            @Override
            public void mButtonDelOnClickListenner(int position) {
                final OrderListData orderListData = orderItemAdapter.getItem(position);
                // billId is stored in the field before the confirm dialog so the confirm handler
                // deletes this row.
                billId = orderListData.getId();
                CustomerDialog dialog = new CustomerDialog(OrderNewActivity.this, "确定删除此单据？") {
                    @Override
                    protected void btnComfirmEvent(final AlertDialog alertDialog, final String content) {
                        // The delete endpoint is chosen like the print route: the verify kind by
                        // tag, then retail by "XSD" or SalesOut, then coupon sales by "KQD" or
                        // CouponOut with a non-empty salesType. If none match, the dialog just
                        // closes.
                        if (TAG33.equals(mTag)) {
                            delOrder(billId, "delVerificatCoupon_v2");
                        } else if ((orderListData.getReceiptCode() != null && orderListData.getReceiptCode().startsWith("XSD")) || "SalesOut".equals(orderListData.getSalesType())) {
                            delOrder(billId, "delSoldCoupon_v2");
                        } else if (!"".equals(orderListData.getSalesType()) && ((orderListData.getReceiptCode() != null && orderListData.getReceiptCode().startsWith("KQD")) || "CouponOut".equals(orderListData.getSalesType()))) {
                            delOrder(billId, "delWxCouponSold_v2");
                        }
                        alertDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog alertDialog, String content) {
                        alertDialog.dismiss();
                    }
                };
            }

            @Override
            public void mReceiveCouponOnClickListenner(int position) {
                final OrderListData orderListData = orderItemAdapter.getItem(position);
                // "F" in either claim status starts the QR hand-out for this bill; "T" shows the
                // message that the customer has already claimed by scanning.
                if ("F".equals(orderListData.getReceiveStutas()) || "F".equals(orderListData.getSecurityReceiveStutas())) {
                    billId = orderListData.getId();
                    queryReceiveCouponInfo(billId);
                } else if ("T".equals(orderListData.getReceiveStutas()) || "T".equals(orderListData.getSecurityReceiveStutas())) {
                    ShowMsg("顾客已扫码领取");
                }
            }

            @Override
            public void mSuiPinXianOnClickListenner(int position) {
                final OrderListData orderListData = orderItemAdapter.getItem(position);
                // Opens the screen-damage risk list for this bill, passing its id, receipt code
                // and creator id.
                Intent intent = new Intent(OrderNewActivity.this, BrokenScreenRiskListOder.class);
                intent.putExtra("billId", orderListData.getId());
                intent.putExtra("billCode", orderListData.getReceiptCode());
                intent.putExtra("createId", orderListData.getCreateId());
                startActivity(intent);
            }
        };
        // Coupon kinds hide the toggle and switch the adapter into coupon mode; the verify kind
        // also hides amounts.
        if (TAG32.equals(mTag)) {
            orderItemAdapter.setCoupon(true);
            mTvSeeSelf.setVisibility(View.GONE);
            mTbNewMessage.setVisibility(View.GONE);
            mBack.setText("销售卡券列表");
        } else if (TAG33.equals(mTag)) {
            mTvSeeSelf.setVisibility(View.GONE);
            mTbNewMessage.setVisibility(View.GONE);
            mBack.setText("核销卡券列表");
            orderItemAdapter.setShowMoney(false);
            orderItemAdapter.setCoupon(true);
        } else if (TAG34.equals(mTag)) {
            // An empty creator id is skipped by queryOrderSold_v2, so mall orders are listed for
            // every creator.
            mCreateId = "";
            mBack.setText("商城订单列表");
            orderItemAdapter.setMall(true);
            mMallTips.setVisibility(View.VISIBLE);
            mTvSeeSelf.setVisibility(View.GONE);
            mTbNewMessage.setVisibility(View.GONE);
        }
        mListSearch.setAdapter(orderItemAdapter);
    }

    public void showPrintPop(View anchor, final OrderListData orderListData) {
        // Only one print choice popup is shown at a time.
        if (popupWindow != null && popupWindow.isShowing()) return;
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.print_choice_lable)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT)
                //设置按钮的点击事件
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView mPrintSecurityService = (TextView) view.findViewById(R.id.print_security_service);
                        TextView mPrintOrder = (TextView) view.findViewById(R.id.print_order);
                        mPrintSecurityService.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both choices print the same bill id with the same query and
                                // differ only in the bill name passed on, which is either the
                                // service agreement or the retail bill.
                                sendPrint( orderListData.getId(),"queryCouponSalesDetailsNew_v2", "保障服务用户协议");
                            }
                        });
                        mPrintOrder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendPrint( orderListData.getId(),"queryCouponSalesDetailsNew_v2", "零售单");
                            }
                        });
                    }
                })
                .create();
        // The y offset is minus the popup height minus the anchor height, which lifts the popup
        // from below the anchor to just above it; the x offset shifts it 20 px left.
        popupWindow.showAsDropDown(anchor, -20, -(popupWindow.getHeight() + anchor.getMeasuredHeight()));
    }

    /**
     * First step of the coupon hand-out: fetches the sold coupon's details, keeps what the QR
     * dialog and sharing need, then calls setParameter_v2.
     */
    private void queryReceiveCouponInfo(final String billId) {
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryReceiveCouponInfo_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        final HttpNetWorkUtils<RetMessageList> schedulerMapTransformer = new HttpNetWorkUtils<>(this, true);
        schedulerMapTransformer.post(params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                RetMessageList dataBean = new GsonResponsePasare<RetMessageList>() {
                }.deal(result);
                // The sold code is read from the response's timeStamp field; openWebsocket uses it
                // in the socket path and setParameter_v2 sends it.
                couponSoldCode = dataBean.getTimeStamp();
                officeId = dataBean.getOfficeId();
                officeName = dataBean.getOfficeName();
                couponName = dataBean.getCouponName();
                couponCount = dataBean.getCouponCount();
                couponType = dataBean.getCouponType();
                shareImgUrl = dataBean.getShareImgUrl();
                // Claim page URL for this coupon; getMiniprogressPic encodes it into a local QR
                // image only when the server-side code cannot be fetched.
                mBarUrl = couponUrl + "/static/minipg/coupon/get?officeId=" + officeId + "&couponSoldCode=" + couponSoldCode + "&couponSoldId=" + billId;
                setParameter_v2(couponSoldCode, billId);
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Third step: asks the server for an app code image for maScene and keeps it as
     * mBitmapErweiMa, which the dialog prefers over any other image. If a share image is set it is
     * downloaded first, otherwise the dialog opens straight away.
     */
    private void getMiniprogressPic(final String maScene) {
        HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "createWxaCodeUnlimitBytes_v2");
        netWorkUtils.setParams("maScene", maScene);
        netWorkUtils.setParams("maPage", "pages/office/detail/index");
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                EweimaData dataBean = new GsonResponsePasare<EweimaData>() {
                }.deal(result);
                if (null != dataBean && null != dataBean.getData()) {
                    mBitmapErweiMa = BitmapUtil.stringtoBitmap(dataBean.getData());
                    // The loading dialog is shown on the UI thread and stays up until getErweima
                    // builds the QR dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
                                mDialog.show();
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(shareImgUrl)) {
                        // Drops the "?time=" suffix so the remainder is the object key; for
                        // example "img/a.jpg?time=5" becomes "img/a.jpg".
                        if (shareImgUrl.contains("?time="))
                            shareImgUrl = shareImgUrl.substring(0, shareImgUrl.indexOf("?time="));
                        downLoadFiles(shareImgUrl);
                    } else {
                        getErweima(null);
                    }
                }
            }

            @Override
            public void onFailure(String info) {
                // On failure a QR image of mBarUrl is drawn locally at 800 by 800 px with the
                // coupon drawable as overlay, written to a timestamped file in the app directory,
                // and decoded for the dialog. If drawing fails, no dialog appears.
                final String filePath = FileUtil.getFileDir(OrderNewActivity.this, "qr_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isSuccess = EncodingUtils.createQRImage(mBarUrl,
                                800, 800, BitmapFactory.decodeResource(
                                        getResources(), R.drawable.coupon_erweima), filePath);
                        if (isSuccess) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getErweima(BitmapFactory.decodeFile(filePath));
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Downloads the object at the given key from the bucket in mOssUtils and passes the decoded
     * image to getErweima, where it is used for sharing when no app code image exists.
     */
    public void downLoadFiles(String downLoadUrl) {
        GetObjectRequest get = new GetObjectRequest(mOssUtils.getBucketName(), downLoadUrl);  // 设置下载范围
        // A range of 0 to -1 asks for the whole object.
        get.setRange(new Range(0, -1));
        mOssUtils.getOSS().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                int len;
                File endFile = null;
                try {
                    is = result.getObjectContent();
                    // The local file is named from the object key and overwritten on each
                    // download.
                    endFile = FileUtil.getSaveFile(request.getObjectKey());
                    if (!endFile.exists()) {
                        endFile.createNewFile();
                    }
                    fos = new FileOutputStream(endFile);
                    // Copies the object in 2048-byte chunks until read returns -1.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs in finally, so the dialog opens even after a failed copy; decodeFile
                    // then yields null or a partial image.
                    Bitmap shareImg = BitmapFactory.decodeFile(endFile.getAbsolutePath());
                    getErweima(shareImg);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    ShowMsg("服务异常");
                }
            }
        });
    }

    /**
     * Second step: registers the sold code and id with the server, which returns the scene string
     * that getMiniprogressPic needs; nothing happens when data is missing.
     */
    private void setParameter_v2(String couponSoldCode, String couponSoldId) {
        HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "setParameter_v2");
        netWorkUtils.setParams("couponSoldCode", couponSoldCode);
        netWorkUtils.setParams("couponSoldId", couponSoldId);
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                EweimaData dataBean = new GsonResponsePasare<EweimaData>() {
                }.deal(result);
                if (dataBean != null && null != dataBean.getData()) {
                    String erweimaData = dataBean.getData();
                    getMiniprogressPic(erweimaData);
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Fourth step: shows the QR dialog for the customer to scan and wires its close and share
     * buttons.
     */
    private void getErweima(final Bitmap shareImg) {
        // The socket starts connecting before the dialog is shown, so a claim made as soon as the code
        // appears can still be reported.
        openWebsocket();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog object is reused once created, but a new content view is
                        // inflated for each hand-out.
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OrderNewActivity.this, R.style.dialog);
                        if (alertDialog == null) {
                            alertDialog = alertBuilder.create();
                        }
                        View view = getLayoutInflater().inflate(R.layout.coupon_erweima, null, false);
                        alertDialog.setView(view);
                        ImageView erweima = (ImageView) view.findViewById(R.id.erweima);
                        ImageView del = (ImageView) view.findViewById(R.id.del);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView shareWx = (TextView) view.findViewById(R.id.share_wx);
                        // couponCount must be numeric text, because parseDouble throws otherwise;
                        // a count of "5" shows as 5 through df.
                        title.setText("顾客扫一扫，可领" + df.format(Double.parseDouble(couponCount)) + "张卡券");
                        if (mBitmapErweiMa != null) {
                            erweima.setImageBitmap(mBitmapErweiMa);
                        } else {
                            erweima.setImageBitmap(shareImg);
                        }
                        // Cannot be cancelled by back or outside taps, so it closes only through
                        // the close button or a claim message handled by handler.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        Window dialogWindow = alertDialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        dialogWindow.setAttributes(lp);
                        del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing by hand also closes the socket and reloads from page 1
                                // with the base query value.
                                alertDialog.dismiss();
                                mSocketWorker.close();
                                dataPage.setPageIndex(1);
                                lodingOrder(value);
                            }
                        });
                        shareWx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String title = couponName + "\n" + officeName;
                                // The app code image is shared as an image on a white background;
                                // without it, sendWx shares the coupon using the office, sold
                                // code, bill id and share image.
                                if (mBitmapErweiMa != null) {
                                    UMImage image = new UMImage(OrderNewActivity.this, BitmapUtil.drawBg4Bitmap(Color.WHITE, mBitmapErweiMa));
                                    new ShareAction(OrderNewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withMedia(image)
                                            .setCallback(umShareListener)
                                            .share();
                                } else {
                                    sendWx(officeId, title, couponSoldCode, billId, shareImg, miniprogramobjid);
                                }
                            }
                        });
                        // Dismisses the loading dialog that getMiniprogressPic showed.
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    private void openWebsocket() {
        URI uri = null;
        try {
            uri = new URI("wss://" + couponUrl.replace("https://", "") + "/alipay/webSocket//DZQLQ" + (TextUtils.isEmpty(couponSoldCode) ? billId : couponSoldCode));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Draft_6455 is the standard WebSocket protocol draft; connect returns at once, and the
        // client then runs on its own thread.
        mSocketWorker = new WebSocketWorker(uri, new Draft_6455());
        mSocketWorker.connect();
    }

    /**
     * Left empty; picks are applied by the string overload below.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, String startTime, String endTime) {
        // Coupon kinds store the range as creation dates and search, because their fetcher reads
        // createDate1 and createDate2 directly. Other kinds store confirmation dates and rebuild
        // the query through toseeOther with the current toggle state.
        if (TAG32.equals(mTag) || TAG33.equals(mTag)) {
            createDate1 = startTime;
            createDate2 = endTime;
            mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
            searchInfo();
        } else {
            confirmDate1 = startTime;
            confirmDate2 = endTime;
            mTvChooseDate.setText(confirmDate1 + " 至 " + confirmDate2);
            if (orderPostDataCallBack != null) {
                toseeOther(mTbNewMessage.isChecked(), orderPostDataCallBack);
            } else {
                toseeOther(mTbNewMessage.isChecked(), orderPostData);
            }
        }
    }

    //true只看自己的单据列表 false查看全部销售单
    private void toseeOther(boolean isselect, OrderPostData orderPostData) {
        // "my" limits results to the user's own documents, and null lifts that limit; mCreateId is
        // kept in step for the fetchers that send it directly.
        if (isselect) {
            orderPostData.setCreateId("my");
            mCreateId = "my";
        } else {
            mCreateId = null;
            orderPostData.setCreateId(null);
        }
        orderPostData.setYear(year);
        if (null != confirmDate1)
            orderPostData.setConfirmDate1(confirmDate1);
        if (null != confirmDate2)
            orderPostData.setConfirmDate2(confirmDate2);
        if (!TextUtils.isEmpty(mEtGoodsName.getText()))
            orderPostData.setReceiptCode(mEtGoodsName.getText().toString());
        setType(mTag, orderPostData);
        Gson gson = new Gson();
        value = gson.toJson(orderPostData);
        postData = value;
        dataPage.setPageIndex(1);
        lodingOrder(value);

    }


    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For coupon kinds the box text doubles as the bill code filter sent by
            // queryWxCouponSold and queryOrderSold_v2.
            if (TAG32.equals(mTag) || TAG33.equals(mTag)) {
                billCode = s.toString();
            }
            // The clear icon shows while there is text and the scan icon while the box is empty.
            if (!TextUtils.isEmpty(s)) {
                mDelete.setVisibility(View.VISIBLE);
                mIvSaomiao.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.GONE);
                mIvSaomiao.setVisibility(View.VISIBLE);
            }
            // Clearing the box reloads page 1 with the base query, but only after the first result
            // has arrived.
            if (TextUtils.isEmpty(s) && isNotFirst) {
                dataPage.setPageIndex(1);
                lodingOrder(value);
            }
        }
    };

    /**
     * Returns whether the box held text, yet always reloads page 1, with an empty receipt code
     * when the box is empty. The JSON is kept local, so value and postData are left unchanged.
     */
    private boolean searchInfo() {
        boolean isInputValule = true;
        if (TextUtils.isEmpty(mEtGoodsName.getText())) {
            isInputValule = false;
        }
        orderPostData.setReceiptCode(TextUtils.isEmpty(mEtGoodsName.getText()) ? "" : mEtGoodsName.getText().toString());
        dataPage.setPageIndex(1);
        Gson gson = new Gson();
        setType(mTag, orderPostData);
        String value = gson.toJson(orderPostData);
        lodingOrder(value);
        return isInputValule;
    }

    /**
     * Only the retail kind sets salesTypes, which asks for both retail and coupon sales rows;
     * other kinds leave the query as it is.
     */
    private void setType(String mTag, OrderPostData orderPostData) {
        if (TAG4.equals(mTag)) {
            orderPostData.setSalesTypes("SalesOut,CouponOut");
        }
    }

    /**
     * Loads the next page. With no filter query it uses value, with a filter and an empty box it
     * uses postData, and with text it restarts at page 1 with up to 200 rows so a search comes
     * back in one request.
     */
    private void textEditSearch() {
        if (postData == null) {
            lodingOrder(value);
        } else {
            if (TextUtils.isEmpty(mEtGoodsName.getText())) {
                lodingOrder(postData);
            } else {
                dataPage.setPageIndex(1);
                dataPage.setPagesize(200);
                String value = null;
                Gson gson = new Gson();
                if (orderPostDataCallBack != null) {
                    orderPostDataCallBack.setReceiptCode(mEtGoodsName.getText().toString());
                    setType(mTag, orderPostDataCallBack);
                    value = gson.toJson(orderPostDataCallBack);
                } else {
                    orderPostData.setReceiptCode(mEtGoodsName.getText().toString());
                    setType(mTag, orderPostData);
                    value = gson.toJson(orderPostData);
                }
                lodingOrder(value);
            }
        }
    }

    /**
     * Only the retail fetcher sends the JSON argument; the coupon and mall fetchers build their
     * parameters from fields, and other kinds send nothing.
     */
    private void lodingOrder(String value) {
        if (TAG4.equals(mTag)) {
            initLodingOrderData(value);
        } else if (TAG32.equals(mTag)) {
            queryWxCouponSold("queryWxCouponSold_v2");
        } else if (TAG33.equals(mTag)) {
            queryWxCouponSold("queryWxCouponVerificatPage_v2");
        } else if (TAG34.equals(mTag)) {
            queryOrderSold_v2();
        }
    }

    private void queryOrderSold_v2() {
        // Sends only the filters that are non-empty and no page parameters; a failed request
        // leaves the list as it was.
        HttpNetWorkUtils orderSold = new HttpNetWorkUtils<DatamodelListBeans<OrderListData>>(this, true);
        orderSold.initParams();
        orderSold.setParams("typeclass", "queryOrderSold_v2");
        if (!TextUtils.isEmpty(billCode))
            orderSold.setParams("billCode", billCode);
        if (!TextUtils.isEmpty(createDate1))
            orderSold.setParams("createDate1", createDate1);
        if (!TextUtils.isEmpty(createDate2))
            orderSold.setParams("createDate2", createDate2);
        if (!TextUtils.isEmpty(mallStatus))
            orderSold.setParams("status", mallStatus);
        if (!TextUtils.isEmpty(mallType))
            orderSold.setParams("type", mallType);
        if (!TextUtils.isEmpty(customerId))
            orderSold.setParams("customerId", customerId);
        if (!TextUtils.isEmpty(customerPhone))
            orderSold.setParams("phone", customerPhone);
        if (!TextUtils.isEmpty(mallCom))
            orderSold.setParams("com", mallCom);
        if (!TextUtils.isEmpty(mallNu))
            orderSold.setParams("nu", mallNu);
        if (!TextUtils.isEmpty(mCreateId))
            orderSold.setParams("createId", mCreateId);
        orderSold.post(orderSold.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                DatamodelListBeans<OrderListData> deal = new GsonResponsePasare<DatamodelListBeans<OrderListData>>() {
                }.deal(messageList);
                getPurchaseSuccessOk(deal);
            }

            @Override
            public void onFailure(final String info) {
            }
        });
    }

    /**
     * Fetches one page of sold or verified coupons, depending on typeclass, from fields set by the
     * filter screen, the date picker and the text watcher, and shows a loading dialog while it
     * runs.
     */
    private void queryWxCouponSold(final String typeclass) {
        isLoading = true;
        String urlLogin = Constants.FW_URL;
        if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // Checked for null rather than empty, so "my" is sent when the toggle is on and nothing
        // when it is off.
        if (mCreateId != null)
            params.addBodyParameter("createId", mCreateId);
        if (!TextUtils.isEmpty(createDate1))
            params.addBodyParameter("createDate1", createDate1);
        if (!TextUtils.isEmpty(createDate2))
            params.addBodyParameter("createDate2", createDate2);
        if (!TextUtils.isEmpty(confirmDate1))
            params.addBodyParameter("confirmDate1", confirmDate1);
        if (!TextUtils.isEmpty(confirmDate2))
            params.addBodyParameter("confirmDate2", confirmDate2);
        if (!TextUtils.isEmpty(billCode))
            params.addBodyParameter("billCode", billCode);
        if (!TextUtils.isEmpty(couponId))
            params.addBodyParameter("couponId", couponId);
        if (!TextUtils.isEmpty(queryofficeId))
            params.addBodyParameter("officeIds", queryofficeId);
        // The sent value is fixed to both retail and coupon sales whenever the field is non-empty.
        if (!TextUtils.isEmpty(salesTypes))
            params.addBodyParameter("salesTypes", "SalesOut,CouponOut");
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<OrderListData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<OrderListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    isLoading = false;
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
                    // Status 0 shows the server's message, 2 asks the user to log in again, 40015
                    // goes to backSApp with the server's info, and any other status carries list
                    // data.
                    if (retBase.getStatus() == 0) {//失败
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        return;
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                        return;
                    } else {
                        getPurchaseSuccessOk(retBase.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                isLoading = false;
                mPullToRefreshListView.onRefreshComplete();
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    /**
     * 单据列表
     */
    private void initLodingOrderData(String value) {
        isLoading = true;
        String urlLogin = Constants.FW_URL;
        if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySoldCouponListNew_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("year", year);
        if (value != null)
            params.addBodyParameter("postDate", value);
        if (mCreateId != null)
            params.addBodyParameter("createId", mCreateId);
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<OrderListData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<OrderListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                    isLoading = false;
                    mPullToRefreshListView.onRefreshComplete();
                }
                // The same status handling as queryWxCouponSold, except that the loading dialog is
                // dismissed after every status.
                if (retBase != null) {
                    isLoading = false;
                    mPullToRefreshListView.onRefreshComplete();
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getPurchaseSuccessOk(retBase.getMessage());
                    }
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                }
            }

            // Ends the pull-up animation when the request is cancelled.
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
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    /**
     * Merges a page into orderListDatas. Page 1 replaces earlier rows and later pages append, so
     * the request's page index must still be current when the response arrives.
     */
    private void getPurchaseSuccessOk(DatamodelListBeans<OrderListData> data) {
        if (orderListDatas.size() != 0 && dataPage.getPageIndex() == 1) {
            orderListDatas.clear();
        }
        if (null != data && null != data.getData() && data.getData().size() > 0) {
            // A short page is the last one: with a page size of 20 and 12 rows, loading stops and
            // the footer shows; a full page of 20 allows another request.
            if (data.getData().size() < dataPage.getPagesize()) {
                isCanLoader = false;
                mFootViewLayout.setVisibility(View.VISIBLE);
                dataPage.setPagecount(orderListDatas.size());
            } else {
                isCanLoader = true;
                mFootViewLayout.setVisibility(View.GONE);
                dataPage.setPagecount(Integer.MAX_VALUE);
            }
            // Coupon rows are mapped onto the fields the adapter shows: coupon name as goods name,
            // coupon sum as quantity (it must be numeric text) and type name as color label. The
            // sold code becomes the bill code.
            if (TAG32.equals(mTag)) {
                for (int i = 0; i < data.getData().size(); i++) {
                    OrderListData orderListData = data.getData().get(i);
                    orderListData.setGoodsName(orderListData.getCouponName());
                    orderListData.setQty(Double.parseDouble(orderListData.getCouponSum()));
                    orderListData.setColorLabel(orderListData.getCouponTypeName());
                    orderListData.setBillCode(orderListData.getSoldCode());
                    orderListDatas.add(orderListData);
                }
            } else if (TAG33.equals(mTag)) {
                for (int i = 0; i < data.getData().size(); i++) {
                    OrderListData orderListData = data.getData().get(i);
                    orderListData.setGoodsName(orderListData.getSummary());
                    orderListData.setBillCode(orderListData.getSoldCode());
                    orderListDatas.add(orderListData);
                }
            } else {
                orderListDatas.addAll(data.getData());
            }
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mNoKc.setVisibility(View.GONE);
        } else {
            mNoKc.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
        }
        if (orderItemAdapter != null) {
            orderItemAdapter.refreshData(orderListDatas);
        }
        // After 150 ms, pages after the first scroll the list 120 px over 600 ms so new rows come
        // into view; the first pass only sets isNotFirst.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (isNotFirst && dataPage.getPageIndex() != 1) {
                    mListSearch.smoothScrollBy(120, 600);
                }

                isNotFirst = true;

            }
        }, 150);
    }


    @OnClick({R.id.back, R.id.delete, R.id.iv_saomiao, R.id.tv_choose_date, R.id.tv_filter})
    public void onViewClicked(View v) {
        Intent intent = null;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Clearing the text fires the text watcher, which reloads the unfiltered list;
                // focus is then forced back into the box and the keyboard opened.
                mEtGoodsName.setText("");
                mEtGoodsName.setFocusable(true);
                mEtGoodsName.setFocusableInTouchMode(true);  //设置输入框可聚集
                mEtGoodsName.requestFocus();//请求焦点  
                mEtGoodsName.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.iv_saomiao:
                // Scanner opened in single-scan mode; request code 2 puts the scanned text into
                // the search box.
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("tag", "单次");
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_choose_date:
                chooseData();
                break;
            case R.id.tv_filter:
                bundle = new Bundle();
                // Coupon kinds use OrderNewFilter and the rest OrderFilter. The previous filter
                // query is passed so the filter screen opens with it, and request code 1 returns
                // the new one.
                if (TAG32.equals(mTag) || TAG33.equals(mTag)) {
                    intent = new Intent(this, OrderNewFilter.class);
                } else {
                    intent = new Intent(this, OrderFilter.class);
                }
                bundle.putString("tag", mTag);
                bundle.putString("year", year);
                if (orderPostDataCallBack != null)
                    bundle.putSerializable("orderPostData", orderPostDataCallBack);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the range picker seeded from the current range. Dates are "yyyy-MM-dd" strings, and
     * months drop by one because Calendar months start at 0. An empty start defaults to day 1 of
     * the current month, and an empty end to today.
     */
    private void chooseData() {
        String data1;
        String data2;
        if (TAG32.equals(mTag) || TAG33.equals(mTag)) {
            data1 = createDate1;
            data2 = createDate2;
        } else {
            data1 = confirmDate1;
            data2 = confirmDate2;
        }
        Calendar calendar = Calendar.getInstance();
        mDatePickerDialog = DatePickerDialog.newInstance(
                this,
                this,
                TextUtils.isEmpty(data1) ? calendar.get(Calendar.YEAR) : Integer.parseInt(data1.split("-")[0]),
                TextUtils.isEmpty(data1) ? calendar.get(Calendar.MONTH) : Integer.parseInt(data1.split("-")[1]) - 1,
                TextUtils.isEmpty(data1) ? 1 : Integer.parseInt(data1.split("-")[2]),
                TextUtils.isEmpty(data2) ? calendar.get(Calendar.YEAR) : Integer.parseInt(data2.split("-")[0]),
                TextUtils.isEmpty(data2) ? calendar.get(Calendar.MONTH) : Integer.parseInt(data2.split("-")[1]) - 1,
                TextUtils.isEmpty(data2) ? calendar.get(Calendar.DATE) : Integer.parseInt(data2.split("-")[2])
        );
        mDatePickerDialog.setAutoHighlight(false);
        // Days after today cannot be picked, and the year list runs from the year given here up to
        // the current year.
        mDatePickerDialog.setMaxDate(calendar);
        mDatePickerDialog.setYearRange(2016, calendar.get(Calendar.YEAR));
        mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
        mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the filter screen: its query replaces the filter fields and becomes
        // postData, then the list reloads from page 1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                orderPostDataCallBack = (OrderPostData) data.getSerializableExtra("orderPostData");
                billCode = orderPostDataCallBack.getBillCode();
                couponId = orderPostDataCallBack.getCouponId();
                customerId = orderPostDataCallBack.getCustomerId();
                createDate1 = orderPostDataCallBack.getCreateDate1();
                createDate2 = orderPostDataCallBack.getCreateDate2();
                confirmDate1 = orderPostDataCallBack.getConfirmDate1();
                confirmDate2 = orderPostDataCallBack.getConfirmDate2();
                queryofficeId = orderPostDataCallBack.getOfficeId();
                queryofficeName = orderPostDataCallBack.getOfficeIdTagName();
                // The tag comes from the result rather than from the field, and it picks both
                // setType and which date range is shown.
                String mTag = data.getStringExtra("tag");
                setType(mTag, orderPostDataCallBack);
                // The toggle wins over whatever creator the filter screen set.
                if (mTbNewMessage.isChecked()) {
                    orderPostDataCallBack.setCreateId("my");
                } else {
                    orderPostDataCallBack.setCreateId(null);
                }
                if (TAG32.equals(mTag) || TAG33.equals(mTag)) {
                    if (createDate1 != null)
                        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
                } else if (TAG34.equals(mTag)) {
                    if (createDate1 != null)
                        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
                    // Mall-only filters are cleared whenever the filter screen returns for the
                    // mall kind.
                    mallStatus = "";
                    mallType = "";
                    customerPhone = "";
                    mallCom = "";
                    mallNu = "";
                } else {
                    if (confirmDate1 != null)
                        mTvChooseDate.setText(confirmDate1 + " 至 " + confirmDate2);
                }
                Gson gson = new Gson();
                postData = gson.toJson(orderPostDataCallBack);
                dataPage.setPageIndex(1);
                lodingOrder(postData);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                final String value = data.getStringExtra("result");
                // Setting the text fires the text watcher, which for coupon kinds also sets
                // billCode; no search starts until the user submits.
                mEtGoodsName.setText(value);
            }
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            if (null != data) {
                needRefresh = data.getBooleanExtra("needRefresh", false);
                // A detail screen that changed data asks for needRefresh; every kind except retail
                // then refetches all loaded pages in one request and restores the scroll position.
                if (needRefresh && !TAG4.equals(mTag)) {
                    dataPage.setPagesize(dataPage.getPageIndex() * dataPage.getPagesize());
                    dataPage.setPageIndex(1);
                    if (postData != null) {
                        lodingOrder(postData);
                    } else {
                        lodingOrder(value);
                    }
                    mListSearch.setSelectionFromTop(mListFocus, firstVisiblePositionTop);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is closed when the activity stops, so it is not left attached to a
        // window that is going away.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus to match the registration in onCreate and drops the OSS client
        // reference.
        isNotFirst = false;
        EventBus.getDefault().unregister(this);
        if (null != mOssUtils) {
            mOssUtils.setOSS(null);
        }
        super.onDestroy();
    }

    /**
     * 单据滑动事件监听
     */
    private class ScrollListenerImpl implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // State 0 is the idle state, so the position is saved only once scrolling has stopped.
            if (scrollState == 0) {
                //firstVisiblePositionTop=0,表示是当前项距离屏幕顶部位置，加入view为第三项，则表示为第三项距离listview顶部距离，如此循环。
                mListFocus = mListSearch.getFirstVisiblePosition();
                View v = mListSearch.getChildAt(0);
                firstVisiblePositionTop = (v == null) ? 0 : v.getTop();
                // getCount includes the footer row, so the next page loads when the footer comes
                // into view, provided no request is running and the last page was full.
                if (!isLoading && isCanLoader && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (dataPage.addOnePageIndex()) {
                        textEditSearch();
                    }
                } else {
                    return;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }
    }

    /**
     * WebSocket client that forwards each server message to handler; opening, closing and errors
     * are ignored.
     */
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
        }

        @Override
        public void onMessage(String message) {
            //处理服务器返回的数据
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(message)) {
                Gson gson = new Gson();
                WebSocketMessage webSocketMessage = gson.fromJson(message, WebSocketMessage.class);
                bundle.putSerializable("info", webSocketMessage);
            }
            Message msg = new Message();
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * 提交审核单据
     * 1为退回
     * 2为提交
     */
    private void shDj(final String type, String billId1, String messageCode) {
        noRefash = false;
        String urlLogin = Constants.DK_URL;
        if (null != mDialog && !mDialog.isShowing() && !OrderNewActivity.this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if (TAG16.equals(mTag)) {
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        }
        if (TAG17.equals(mTag)) {
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
            }
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId1);
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {//失败
                        ToastUtil.showToast(retBase.getInfo());
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        return;
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                        dataPage.setPageIndex(1);
                        lodingOrder(value);
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Deletes a bill through the given endpoint and then reloads page 1 with the base query. The
     * payment-type kinds send the id as "billId" and all others as "id"; reason is sent only when
     * set.
     */
    private void delOrder(String billId, String typeclass) {
        noRefash = false;
        String urlLogin = Constants.FW_URL;
        if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (TAG18.equals(mTag) || TAG19.equals(mTag) || TAG20.equals(mTag) || TAG21.equals(mTag) || TAG22.equals(mTag) || TAG23.equals(mTag) || TAG24.equals(mTag) || TAG25.equals(mTag) || TAG26.equals(mTag)) {
            params.addBodyParameter("billId", billId);
        } else {
            params.addBodyParameter("id", billId);
        }
        if (!TextUtils.isEmpty(reason)) {
            params.addBodyParameter("reason", reason);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {//失败
                        ToastUtil.showToast(retBase.getInfo());
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        return;
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        dataPage.setPageIndex(1);
                        lodingOrder(value);
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens PrintActivity with the bill name, the query used to fetch the bill, and its id.
     */
    private void sendPrint(String id, String typeclass, String billTypeName) {
        Intent intent = new Intent( OrderNewActivity.this, PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billTypeName", billTypeName);
        bundle.putString("typeclass", typeclass);
        bundle.putString("billId", id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
