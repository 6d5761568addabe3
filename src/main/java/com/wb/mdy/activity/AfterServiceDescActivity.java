/*
 * Shows one after-sales order as a customer header plus four step cards and sends taps on each
 * card to the screen that creates or views that step. In "新增" (add) mode nothing is loaded: the
 * user first picks a customer (request 15) or a history item (request 16), and only then may open
 * intake. In "查看" (view) mode each onResume runs queryAfterSaleDetails, which clears the cards
 * with delContent, posts to Constants.FW_URL and hands the parsed ServicePostDataBean to
 * getDataSuccess. getDataSuccess fills the cards through the setContent helpers and sets the
 * per-card flags that onViewClicked reads to build each Intent's extras.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.wb.mdy.model.AfterServiceListData;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.CustomerHistoryData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.ServicePostDataBean;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;

public class AfterServiceDescActivity extends BaseActionBarActivity {

    @InjectView(R.id.back)
    TextView mBack;

    @InjectView(R.id.tv_customer_name)
    TextView mTvCustomerName;
    @InjectView(R.id.ratingBar)
    RatingBar mRatingBar;
    @InjectView(R.id.tv_customer_point)
    TextView mTvCustomerPoint;
    @InjectView(R.id.ll_choose_customer)
    LinearLayout mLlChooseCustomer;
    @InjectView(R.id.tv_customer_phone)
    TextView mTvCustomerPhone;
    @InjectView(R.id.tv_customer_history)
    TextView mTvCustomerHistory;
    @InjectView(R.id.ll_choose_customer_phone)
    LinearLayout mLlChooseCustomerPhone;

    @InjectView(R.id.tv_icon1)
    TextView mTvIcon1;
    @InjectView(R.id.tv_serviceType1)
    TextView mTvServiceType1;
    @InjectView(R.id.date1)
    TextView mDate1;
    @InjectView(R.id.year1)
    TextView mYear1;
    @InjectView(R.id.ll_time1)
    LinearLayout mLlTime1;
    @InjectView(R.id.tv_goods_info1)
    TextView mTvGoodsInfo1;
    @InjectView(R.id.tv_goods_imei1)
    TextView mTvGoodsImei1;
    @InjectView(R.id.tv_goods_guzhang1)
    TextView mTvGoodsGuzhang1;
    @InjectView(R.id.ll_jieji)
    LinearLayout mLlJieji;
    @InjectView(R.id.tv_icon2)
    TextView mTvIcon2;
    @InjectView(R.id.tv_serviceType2)
    TextView mTvServiceType2;
    @InjectView(R.id.date2)
    TextView mDate2;
    @InjectView(R.id.year2)
    TextView mYear2;
    @InjectView(R.id.ll_time2)
    LinearLayout mLlTime2;
    @InjectView(R.id.tv_goods_info2)
    TextView mTvGoodsInfo2;
    @InjectView(R.id.tv_goods_imei2)
    TextView mTvGoodsImei2;
    @InjectView(R.id.tv_goods_guzhang2)
    TextView mTvGoodsGuzhang2;
    @InjectView(R.id.ll_fanchang)
    LinearLayout mLlFanchang;
    @InjectView(R.id.tv_icon3)
    TextView mTvIcon3;
    @InjectView(R.id.tv_serviceType3)
    TextView mTvServiceType3;
    @InjectView(R.id.date3)
    TextView mDate3;
    @InjectView(R.id.year3)
    TextView mYear3;
    @InjectView(R.id.ll_time3)
    LinearLayout mLlTime3;
    @InjectView(R.id.tv_goods_info3)
    TextView mTvGoodsInfo3;
    @InjectView(R.id.tv_goods_imei3)
    TextView mTvGoodsImei3;
    @InjectView(R.id.tv_goods_guzhang3)
    TextView mTvGoodsGuzhang3;
    @InjectView(R.id.ll_fanhui)
    LinearLayout mLlFanhui;
    @InjectView(R.id.tv_icon4)
    TextView mTvIcon4;
    @InjectView(R.id.tv_serviceType4)
    TextView mTvServiceType4;
    @InjectView(R.id.date4)
    TextView mDate4;
    @InjectView(R.id.year4)
    TextView mYear4;
    @InjectView(R.id.ll_time4)
    LinearLayout mLlTime4;
    @InjectView(R.id.tv_goods_info4)
    TextView mTvGoodsInfo4;
    @InjectView(R.id.tv_goods_imei4)
    TextView mTvGoodsImei4;
    @InjectView(R.id.tv_goods_guzhang4)
    TextView mTvGoodsGuzhang4;
    @InjectView(R.id.ll_quji)
    LinearLayout mLlQuji;
    @InjectView(R.id.tv_service_status1)
    TextView mTvServiceStatus1;
    @InjectView(R.id.tv_status1)
    TextView mTvStatus1;
    @InjectView(R.id.tv_service_status2)
    TextView mTvServiceStatus2;
    @InjectView(R.id.tv_status2)
    TextView mTvStatus2;
    @InjectView(R.id.tv_service_status3)
    TextView mTvServiceStatus3;
    @InjectView(R.id.tv_status3)
    TextView mTvStatus3;
    @InjectView(R.id.tv_service_status4)
    TextView mTvServiceStatus4;
    @InjectView(R.id.tv_status4)
    TextView mTvStatus4;
    @InjectView(R.id.tv_redRecoil_history)
    TextView mTvRedRecoilHistory;
    @InjectView(R.id.tv_allot_history)
    TextView mTvAllotHistory;
    @InjectView(R.id.tv_redRecoil_history2)
    TextView mTvRedRecoilHistory2;
    @InjectView(R.id.tv_allot_history2)
    TextView mTvAllotHistory2;
    @InjectView(R.id.tv_redRecoil_history3)
    TextView mTvRedRecoilHistory3;
    @InjectView(R.id.tv_allot_history3)
    TextView mTvAllotHistory3;
    @InjectView(R.id.tv_redRecoil_history4)
    TextView mTvRedRecoilHistory4;
    @InjectView(R.id.tv_allot_history4)
    TextView mTvAllotHistory4;

    /**
     * Mode from the "tag" extra, compared only against TAG1 (add) and TAG2 (view). Any other
     * value, including null, takes the view branch in onCreate but never triggers a load in
     * onResume.
     */
    private String mTag;
    private final String TAG1 = "新增";
    private final String TAG2 = "查看";

    /**
     * Session values read from shared preferences in onCreate, each falling back to "default" when
     * missing. token, sysToken and userId go into the details request, and userId and officeId are
     * compared with each step's creator and the order's office.
     */
    private String token;
    private String userId;
    private String sysToken;
    private String officeId;
    /**
     * Office that owns the loaded order, set by getDataSuccess. A new step can only be started
     * from cards 2 to 4 when this equals officeId.
     */
    private String receiptOfficeId;
    /**
     * "-1" marks a customer picked without a stored id. With that value the intake handler takes
     * name and phone from the header text, and the history link stays hidden and ignores taps.
     */
    private String customerId;
    private String customerName;
    private String customerPhone;

    private boolean hasPhoneInfo; //查看模式下已带有客户信息, 不能重新选择客户
    private boolean isCanChoose; //在新增时，只有选择了客户之后才能进行下一步
    /**
     * List entry passed in by the caller. In view mode onCreate reads customer fields from it
     * without a null check, and every step screen receives it, so view mode requires the
     * "afterServiceListData" extra.
     */
    private AfterServiceListData mPostDataBean;
    /**
     * Created in onCreate only for view mode, and otherwise first set by a customer pick.
     * getDataSuccess updates its uid, and the intake and history handlers pass it on.
     */
    private CustomerData mCustomerData;
    private CustomerHistoryData mCustomerHistoryData;

    private LoadingDialog mDialog;

    /**
     * Server id of the step bill on each card, filled by getDataSuccess from the items list and
     * sent as "billId" when an existing step is opened.
     */
    private String billId1;
    private String billId2;
    private String billId3;
    private String billId4;
    private boolean has1; //是否存在第一条数据
    private boolean has2;
    private boolean has3;
    private boolean has4;
    private boolean canRedRecoil1; //是否可以继续红字反冲(属该创建人)
    private boolean canRedRecoil2;
    private boolean canRedRecoil3;
    private boolean isCanAllot1; //判断是否属于本店
    private boolean isCanAllot2;
    private boolean isCanAllot3;
    private boolean isAlloting1; //判断是否正在调拨
    private boolean isAlloting2;
    private boolean isAlloting3;
    /**
     * Only ever set to "T" while loading, and reset in delContent before every reload.
     */
    private String recoilFlag1; //是否属于红字反冲
    private String recoilFlag2;
    private String recoilFlag3;

    private String isReplace; //影响界面步骤顺序的显示
    /**
     * Stays 0 in add mode, which makes the intake handler always close this screen. delContent
     * does not reset it, so a stage name not matched in getDataSuccess keeps the previous load's
     * value.
     */
    private int progreece = 0; //单据当前所处步骤(1-4)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service_desc);
        ButterKnife.inject(this);

        // Read once per creation, so a login change while this screen exists is not picked up
        // until it is recreated.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mTag = bundle.getString("tag");
            // Defaults to "F" when the caller omits it. In view mode getDataSuccess later replaces
            // it with the server value, so this default only shapes the labels until the first
            // load.
            isReplace = bundle.getString("isReplace", "F");
            mPostDataBean = (AfterServiceListData) bundle.getSerializable("afterServiceListData");
        }

        mDialog = new LoadingDialog(this);

        // Labels for cards 2 to 4 are set before any data arrives, so add mode shows the order
        // chosen by the extra.
        showReplaceMode();
        if (TAG1.equals(mTag)) {
            // In add mode only card 1's label turns black, marking intake as the only reachable
            // step; the other labels keep their layout colour.
            mTvServiceType1.setTextColor(Color.BLACK);
        } else {
            // View mode locks the customer header and seeds mCustomerData from the list entry so
            // getDataSuccess can update its uid. The header text itself is filled only after the
            // request returns.
            hasPhoneInfo = true;
            customerId = mPostDataBean.getCustomerId();
            mCustomerData = new CustomerData(customerId, mPostDataBean.getCustomerName(), mPostDataBean.getCustomerPhone(), mPostDataBean.getPoints());
        }
    }

    /*
    设置显示模式
     */
    private void showReplaceMode(){
        // With "T" the pickup step moves to card 2 and return-to-factory and back shift to cards 3
        // and 4. Any other value, including null, gives the order 返厂, 返回, 取机. Card 1's label is
        // not touched here.
        if ("T".equals(isReplace)){
            mTvServiceType2.setText("取机");
            mTvServiceType3.setText("返厂");
            mTvServiceType4.setText("返回");
        } else{
            mTvServiceType2.setText("返厂");
            mTvServiceType3.setText("返回");
            mTvServiceType4.setText("取机");
        }
    }

    // ##################网络请求#######################
    /*
    售后单详情
     */
    private void queryAfterSaleDetails(){
        // If the new response lists fewer items than the last one, the extra cards end up blank
        // instead of keeping old data and flags.
        delContent(); //清空数据

        // onResume can call this repeatedly, so the dialog is shown only when not already visible,
        // and not for a finishing activity, where showing a window can fail.
        if (mDialog != null && !mDialog.isShowing() && !AfterServiceDescActivity.this.isFinishing()){
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // typeclass selects the server operation, and the id from the list entry identifies the
        // order to fetch.
        params.addBodyParameter("typeclass", "queryAfterSaleDetails_v2"); //详情
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", mPostDataBean.getId());
        params.addBodyParameter("actionType", "0");

        final String urlLogin = Constants.FW_URL;
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<ServicePostDataBean>> retBase = null;
                try {
                    // Parsing errors are only printed; retBase then stays null and none of the
                    // branches below run.
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<DatamodelBeans<ServicePostDataBean>>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (retBase != null) {
                    // Status 0 is a server-side rejection whose message becomes a toast. 2 is the
                    // logged-out case, 40015 is handed to backSApp, and any other status is
                    // treated as success: the data is rendered before the dialog closes.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) mDialog.dismiss();
                    } else if (retBase.getStatus() == 2) {
                        //代表用户被踢
                        if (mDialog != null) mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getDataSuccess(retBase.getMessage().getData());
                        if (mDialog != null) mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request leaves the cards as delContent cleared them, so the screen
                // shows empty steps with only a toast.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) mDialog.dismiss();
            }
        });
    }

    /*
    网络请求之后的数据处理
     */
    private void getDataSuccess(ServicePostDataBean data){
        // A null payload leaves the cleared cards as they are.
        if (data != null) {
            // Kept for the office check in onViewClicked before a new step is started.
            receiptOfficeId = data.getOfficeId(); //单据所属门店

            //显示客户基本信息
            mTvCustomerHistory.setVisibility(View.VISIBLE);

            customerId = data.getCustomerId();
            // mCustomerData was created in onCreate for view mode, the only mode that reaches this
            // method.
            mCustomerData.setUid(customerId);
            if (!TextUtils.isEmpty(data.getCustomerName())) {
                mTvCustomerName.setText(data.getCustomerName());
            }
            if (!TextUtils.isEmpty(data.getCustomerPhone())) {
                mTvCustomerPhone.setText(data.getCustomerPhone());
            }
            if (!TextUtils.isEmpty(data.getPoints())) {
                mTvCustomerPoint.setText(data.getPoints() + "积分");
            }

            // The server's isReplace overrides the extra and relabels cards 2 to 4 before
            // progreece is derived, because the same stage maps to different cards.
            // customerServiceTake is card 2 with "T" and card 4 otherwise, returnfac is 3 or 2,
            // back is 4 or 3, and intake is always 1.
            isReplace = data.getIsReplace();
            showReplaceMode();
            if ("customerServiceIn".equals(data.getStageStatus())){
                progreece = 1;
            } else if ("customerServiceReturnfac".equals(data.getStageStatus())){
                if ("T".equals(isReplace)) progreece = 3;
                else progreece = 2;
            } else if ("customerServiceBack".equals(data.getStageStatus())){
                if ("T".equals(isReplace)) progreece = 4;
                else progreece = 3;
            } else if ("customerServiceTake".equals(data.getStageStatus())){
                if ("T".equals(isReplace)) progreece = 2;
                else progreece = 4;
            }

            // Only the last item decides how the next card behaves; earlier items are rendered and
            // marked done. Example: 2 items with isReplace "T" put item 0 on card 1 and item 1
            // (pickup) on card 2 through setContent4. If item 1 is "audited", card 2 gets a tick
            // and card 3's label turns black. If progreece < 3, the creator may also red-recoil
            // and the owning office may allot. An empty list, or a count outside 1 to 4, leaves
            // every card blank.
            if (data.getItems() != null) {
                // With one item, card 2 stays disabled while intake is a draft, under review or a
                // red-recoil bill, and cards 3 and 4 are always disabled.
                if (data.getItems().size() == 1) {
                    has1 = true;
                    ItemsBean itemsBean = data.getItems().get(0);
                    setContent1(itemsBean);
                    if ("T".equals(itemsBean.getRecoilFlag())) recoilFlag1 = "T";

                    billId1 = itemsBean.getId();
                    if ("new".equals(itemsBean.getStatus()) || "T".equals(itemsBean.getRecoilFlag())) {
                        mLlFanchang.setClickable(false);
                    } else if ("auditing".equals(itemsBean.getStatus())) {
                        mLlFanchang.setClickable(false);
                        mTvIcon1.setBackgroundResource(R.drawable.message_backgroud_1);
                        mTvIcon1.setTextColor(Color.WHITE);
                    } else if ("audited".equals(itemsBean.getStatus())) {
                        mTvIcon1.setBackgroundResource(R.drawable.gou);
                        mTvIcon1.setText("");
                        mTvServiceType2.setTextColor(Color.BLACK);

                        // progreece < 2 means the order has not moved past intake. Only then can
                        // the intake bill still be recoiled by its creator or allotted by the
                        // owning office.
                        if (progreece < 2) {
                            if (userId.equals(itemsBean.getCreateId())) canRedRecoil1 = true;
                            if (officeId.equals(data.getOfficeId())) isCanAllot1 = true;
                        }
                    }

                    mTvServiceType1.setTextColor(Color.BLACK);
                    mLlFanhui.setClickable(false);
                    mLlQuji.setClickable(false);
                } else if (data.getItems().size() == 2) {
                    has1 = true;
                    has2 = true;
                    ItemsBean itemsBean = data.getItems().get(1);
                    billId1 = data.getItems().get(0).getId();
                    billId2 = itemsBean.getId();
                    if ("T".equals(itemsBean.getRecoilFlag())) recoilFlag2 = "T";

                    // Both branches render card 1 the same way. Only card 2's helper differs: the
                    // pickup layout in replace mode and the return-to-factory layout otherwise.
                    if ("T".equals(isReplace)) {
                        setContent1(data.getItems().get(0));
                        setContent4(itemsBean, mDate2, mYear2, mTvGoodsInfo2, mTvGoodsImei2, mTvGoodsGuzhang2, mTvStatus2, mTvServiceStatus2);
                    } else {
                        setContent1(data.getItems().get(0));
                        setContent2(itemsBean, mDate2, mYear2, mTvGoodsInfo2, mTvGoodsImei2, mTvGoodsGuzhang2, mTvStatus2, mTvServiceStatus2);
                    }

                    mTvIcon1.setBackgroundResource(R.drawable.gou);
                    mTvIcon1.setText("");
                    if ("new".equals(itemsBean.getStatus()) || "T".equals(itemsBean.getRecoilFlag())) {
                        mLlFanhui.setClickable(false);
                    } else if ("auditing".equals(itemsBean.getStatus())) {
                        mLlFanhui.setClickable(false);
                        mTvIcon2.setBackgroundResource(R.drawable.message_backgroud_1);
                        mTvIcon2.setTextColor(Color.WHITE);
                    } else if ("audited".equals(itemsBean.getStatus())) {
                        mTvIcon2.setBackgroundResource(R.drawable.gou);
                        mTvIcon2.setText("");
                        mTvServiceType3.setTextColor(Color.BLACK);

                        if (progreece < 3) {
                            if (userId.equals(itemsBean.getCreateId())) canRedRecoil2 = true;
                            // Allot is offered on card 2 only in replace mode, where card 2 holds
                            // the pickup step.
                            if ("T".equals(isReplace) && officeId.equals(data.getOfficeId()))
                                isCanAllot2 = true;
                        }
                    }

                    mTvServiceType1.setTextColor(Color.BLACK);
                    mTvServiceType2.setTextColor(Color.BLACK);
                    mLlQuji.setClickable(false);
                } else if (data.getItems().size() == 3) {
                    has1 = true;
                    has2 = true;
                    has3 = true;
                    // With three items the last item sits on card 3, so its status decides whether
                    // card 4's row stays clickable.
                    ItemsBean itemsBean = data.getItems().get(2);
                    billId1 = data.getItems().get(0).getId();
                    billId2 = data.getItems().get(1).getId();
                    billId3 = itemsBean.getId();
                    if ("T".equals(itemsBean.getRecoilFlag())) recoilFlag3 = "T";

                    if ("T".equals(isReplace)) {
                        setContent1(data.getItems().get(0));
                        setContent4(data.getItems().get(1), mDate2, mYear2, mTvGoodsInfo2, mTvGoodsImei2, mTvGoodsGuzhang2, mTvStatus2, mTvServiceStatus2);
                        setContent2(itemsBean, mDate3, mYear3, mTvGoodsInfo3, mTvGoodsImei3, mTvGoodsGuzhang3, mTvStatus3, mTvServiceStatus3);
                    } else {
                        setContent1(data.getItems().get(0));
                        setContent2(data.getItems().get(1), mDate2, mYear2, mTvGoodsInfo2, mTvGoodsImei2, mTvGoodsGuzhang2, mTvStatus2, mTvServiceStatus2);
                        setContent3(itemsBean, mDate3, mYear3, mTvGoodsInfo3, mTvGoodsImei3, mTvGoodsGuzhang3, mTvStatus3, mTvServiceStatus3);
                    }

                    mTvIcon1.setBackgroundResource(R.drawable.gou);
                    mTvIcon1.setText("");
                    mTvIcon2.setBackgroundResource(R.drawable.gou);
                    mTvIcon2.setText("");
                    if ("new".equals(itemsBean.getStatus()) || "T".equals(itemsBean.getRecoilFlag())) {
                        mLlQuji.setClickable(false);
                    } else if ("auditing".equals(itemsBean.getStatus())) {
                        mTvIcon3.setBackgroundResource(R.drawable.message_backgroud_1);
                        mTvIcon3.setTextColor(Color.WHITE);
                        mLlQuji.setClickable(false);
                    } else if ("audited".equals(itemsBean.getStatus())) {
                        mTvIcon3.setBackgroundResource(R.drawable.gou);
                        mTvIcon3.setText("");
                        mTvServiceType4.setTextColor(Color.BLACK);

                        if (progreece < 4) {
                            if (userId.equals(itemsBean.getCreateId())) canRedRecoil3 = true;
                            // Card 3 can be allotted only in non-replace mode, where it holds the
                            // back step.
                            if (!"T".equals(isReplace) && officeId.equals(data.getOfficeId()))
                                isCanAllot3 = true;
                        }
                    }

                    mTvServiceType1.setTextColor(Color.BLACK);
                    mTvServiceType2.setTextColor(Color.BLACK);
                    mTvServiceType3.setTextColor(Color.BLACK);
                } else if (data.getItems().size() == 4) {
                    has1 = true;
                    has2 = true;
                    has3 = true;
                    has4 = true;
                    ItemsBean itemsBean = data.getItems().get(3);
                    billId1 = data.getItems().get(0).getId();
                    billId2 = data.getItems().get(1).getId();
                    billId3 = data.getItems().get(2).getId();
                    billId4 = itemsBean.getId();

                    if ("T".equals(isReplace)) {
                        setContent1(data.getItems().get(0));
                        setContent4(data.getItems().get(1), mDate2, mYear2, mTvGoodsInfo2, mTvGoodsImei2, mTvGoodsGuzhang2, mTvStatus2, mTvServiceStatus2);
                        setContent2(data.getItems().get(2), mDate3, mYear3, mTvGoodsInfo3, mTvGoodsImei3, mTvGoodsGuzhang3, mTvStatus3, mTvServiceStatus3);
                        setContent3(itemsBean, mDate4, mYear4, mTvGoodsInfo4, mTvGoodsImei4, mTvGoodsGuzhang4, mTvStatus4, mTvServiceStatus4);
                    } else {
                        setContent1(data.getItems().get(0));
                        setContent2(data.getItems().get(1), mDate2, mYear2, mTvGoodsInfo2, mTvGoodsImei2, mTvGoodsGuzhang2, mTvStatus2, mTvServiceStatus2);
                        setContent3(data.getItems().get(2), mDate3, mYear3, mTvGoodsInfo3, mTvGoodsImei3, mTvGoodsGuzhang3, mTvStatus3, mTvServiceStatus3);
                        setContent4(itemsBean, mDate4, mYear4, mTvGoodsInfo4, mTvGoodsImei4, mTvGoodsGuzhang4, mTvStatus4, mTvServiceStatus4);
                    }

                    mTvIcon1.setBackgroundResource(R.drawable.gou);
                    mTvIcon1.setText("");
                    mTvIcon2.setBackgroundResource(R.drawable.gou);
                    mTvIcon2.setText("");
                    mTvIcon3.setBackgroundResource(R.drawable.gou);
                    mTvIcon3.setText("");
                    // With all four steps present, no row is disabled, so only card 4's icon
                    // reflects the status. The empty first branch leaves that icon unchanged for
                    // drafts and recoil bills.
                    if ("new".equals(itemsBean.getStatus()) || "T".equals(itemsBean.getRecoilFlag())) {
                    } else if ("auditing".equals(itemsBean.getStatus())) {
                        mTvIcon4.setBackgroundResource(R.drawable.message_backgroud_1);
                        mTvIcon4.setTextColor(Color.WHITE);
                    } else if ("audited".equals(itemsBean.getStatus())) {
                        mTvIcon4.setBackgroundResource(R.drawable.gou);
                        mTvIcon4.setText("");
                    }

                    mTvServiceType1.setTextColor(Color.BLACK);
                    mTvServiceType2.setTextColor(Color.BLACK);
                    mTvServiceType3.setTextColor(Color.BLACK);
                    mTvServiceType4.setTextColor(Color.BLACK);
                }
            }
        }
    }

    /*
    填充数据(接机)
     */
    private void setContent1(ItemsBean itemsBean){
        // Reset first so that a card no longer in allot stops sending taps to the allot viewer.
        isAlloting1 = false;
        if (!TextUtils.isEmpty(itemsBean.getCreateDate())) {
            // The create date is parsed as a long and formatted as yyyy-MM-dd. substring(5) gives
            // the MM-dd part for the date line and substring(0, 4) the year. A non-numeric value
            // throws NumberFormatException from Long.parseLong.
            String mCreateDate1 = DateUtils.getTimeFormatStr(Long.parseLong(itemsBean.getCreateDate()), "yyyy-MM-dd");
            mDate1.setText(mCreateDate1.substring(5));
            mYear1.setText(mCreateDate1.substring(0, 4));
        }
        mTvGoodsInfo1.setText(itemsBean.getNameSpecColor());
        if (!TextUtils.isEmpty(itemsBean.getImei())) {
            mTvGoodsImei1.setText(itemsBean.getImei());
        }
        if (!TextUtils.isEmpty(itemsBean.getBug())) {
            mTvGoodsGuzhang1.setText(itemsBean.getBug());
        }
        // backFlag is checked first. "F" maps status new, auditing and audited to draft, under
        // review and reviewed. "T" shows rejected in the action-bar colour regardless of status.
        // Any other backFlag leaves the cleared text.
        if ("F".equals(itemsBean.getBackFlag())) {
            if ("new".equals(itemsBean.getStatus())) {
                mTvStatus1.setText("草稿");
            } else if ("auditing".equals(itemsBean.getStatus())) {
                mTvStatus1.setText("审核中");
            } else if ("audited".equals(itemsBean.getStatus())) {
                mTvStatus1.setText("已审核");
            }
        } else if ("T".equals(itemsBean.getBackFlag())) {
            mTvStatus1.setText("被驳回");
            mTvStatus1.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
        }
        // A red-recoil bill overrides the service label and takes its review text from
        // redRecoilStatus instead of status, so it must run after the backFlag block.
        if ("T".equals(itemsBean.getRecoilFlag())) {
            mTvServiceStatus1.setText("红字反冲");
            mTvServiceStatus1.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
            if ("auditing".equals(itemsBean.getRedRecoilStatus())) {
                mTvStatus1.setText("审核中");
            } else if ("audited".equals(itemsBean.getRedRecoilStatus())) {
                mTvStatus1.setText("已审核");
            }
        }

        if ("T".equals(itemsBean.getIsRecoilRecord())) {//是否生成过红字反冲单据
            mTvRedRecoilHistory.setVisibility(View.VISIBLE);
        }
        // An allot record shows the link. While the bill is still auditing, the card is labelled
        // as in allot and isAlloting1 sends the card tap to the allot viewer instead of the intake
        // screen.
        if ("T".equals(itemsBean.getIsAllot())) {//是否生成过调拨单据
            mTvAllotHistory.setVisibility(View.VISIBLE);

            if ("auditing".equals(itemsBean.getStatus())) {
                mTvServiceStatus1.setText("调拨中");
                isAlloting1 = true;
            } else {
                mTvServiceStatus1.setText("");
            }
        } else {
            mTvAllotHistory.setVisibility(View.GONE);
        }
    }

    /*
    填充数据(第2步)
     */
    private void setContent2(ItemsBean itemsBean, TextView mDate, TextView mYear, TextView mTvGoodsInfo, TextView mTvGoodsImei, TextView mTvGoodsGuzhang, TextView mTvStatus, TextView mTvServiceStatus) {
        if (!TextUtils.isEmpty(itemsBean.getCreateDate())) {
            // Same date split as the intake card: MM-dd on the date line, the four-digit year
            // below.
            String mCreateDate2 = DateUtils.getTimeFormatStr(Long.parseLong(itemsBean.getCreateDate()), "yyyy-MM-dd");
            mDate.setText(mCreateDate2.substring(5));
            mYear.setText(mCreateDate2.substring(0, 4));
        }
        // This step shows the dealings unit name in place of goods details, so the IMEI and fault
        // views passed in are left untouched.
        if (!TextUtils.isEmpty(itemsBean.getDealingsUnitsName())) {
            mTvGoodsInfo.setText(itemsBean.getDealingsUnitsName());
        }
        if ("F".equals(itemsBean.getBackFlag())) {
            if ("new".equals(itemsBean.getStatus())) {
                mTvStatus.setText("草稿");
            } else if ("auditing".equals(itemsBean.getStatus())) {
                mTvStatus.setText("审核中");
            } else if ("audited".equals(itemsBean.getStatus())) {
                mTvStatus.setText("已审核");
            }
        } else if ("T".equals(itemsBean.getBackFlag())) {
            mTvStatus.setText("被驳回");
            mTvStatus.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
        }
        if ("T".equals(itemsBean.getRecoilFlag())) {
            mTvServiceStatus.setText("红字反冲");
            mTvServiceStatus.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
            if ("auditing".equals(itemsBean.getRedRecoilStatus())) {
                mTvStatus.setText("审核中");
            } else if ("audited".equals(itemsBean.getRedRecoilStatus())) {
                mTvStatus.setText("已审核");
            }
        }

        // The return-to-factory step sits on card 3 in replace mode and on card 2 otherwise, so
        // its history link is chosen by isReplace and not by the views passed in.
        if ("T".equals(itemsBean.getIsRecoilRecord())) {
            if ("T".equals(isReplace)) {
                mTvRedRecoilHistory3.setVisibility(View.VISIBLE);
            } else {
                mTvRedRecoilHistory2.setVisibility(View.VISIBLE);
            }
        } else {
            if ("T".equals(isReplace)) {
                mTvRedRecoilHistory3.setVisibility(View.GONE);
            } else {
                mTvRedRecoilHistory2.setVisibility(View.GONE);
            }
        }
    }

    /*
    填充数据(第3步)
     */
    private void setContent3(ItemsBean itemsBean, TextView mDate, TextView mYear, TextView mTvGoodsInfo, TextView mTvGoodsImei, TextView mTvGoodsGuzhang, TextView mTvStatus, TextView mTvServiceStatus) {
        // Renders the back step: card 4 in replace mode and card 3 otherwise.
        isAlloting3 = false;
        if (!TextUtils.isEmpty(itemsBean.getCreateDate())) {
            String mCreateDate3 = DateUtils.getTimeFormatStr(Long.parseLong(itemsBean.getCreateDate()), "yyyy-MM-dd");
            mDate.setText(mCreateDate3.substring(5));
            mYear.setText(mCreateDate3.substring(0, 4));
        }
        mTvGoodsInfo.setText(itemsBean.getNameSpecColor());
        if (!TextUtils.isEmpty(itemsBean.getImei())) {
            mTvGoodsImei.setText(itemsBean.getImei());
        }
        if (!TextUtils.isEmpty(itemsBean.getBug())) {
            mTvGoodsGuzhang.setText(itemsBean.getBug());
        }

        if ("F".equals(itemsBean.getBackFlag())) {
            if ("new".equals(itemsBean.getStatus())) {
                mTvStatus.setText("草稿");
            } else if ("auditing".equals(itemsBean.getStatus())) {
                mTvStatus.setText("审核中");
            } else if ("audited".equals(itemsBean.getStatus())) {
                mTvStatus.setText("已审核");
            }
        } else if ("T".equals(itemsBean.getBackFlag())) {
            mTvStatus.setText("被驳回");
            mTvStatus.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
        }

        if ("T".equals(itemsBean.getRecoilFlag())) {
            mTvServiceStatus.setText("红字反冲");
            mTvServiceStatus.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
            if ("auditing".equals(itemsBean.getRedRecoilStatus())) {
                mTvStatus.setText("审核中");
            } else if ("audited".equals(itemsBean.getRedRecoilStatus())) {
                mTvStatus.setText("已审核");
            }
        }
        // The red-recoil link follows the same card shift: card 4 with "T" and card 3 otherwise.
        if ("T".equals(itemsBean.getIsRecoilRecord())) {
            if ("T".equals(isReplace)) {
                mTvRedRecoilHistory4.setVisibility(View.VISIBLE);
            } else {
                mTvRedRecoilHistory3.setVisibility(View.VISIBLE);
            }
        } else {
            if ("T".equals(isReplace)) {
                mTvRedRecoilHistory4.setVisibility(View.GONE);
            } else {
                mTvRedRecoilHistory3.setVisibility(View.GONE);
            }
        }
        // Allot state is tracked only in non-replace mode. In replace mode the link on card 4 is
        // shown, but isAlloting3 stays false and the label is untouched.
        if ("T".equals(itemsBean.getIsAllot())) {
            if ("T".equals(isReplace)) {
                mTvAllotHistory4.setVisibility(View.VISIBLE);
            } else {
                mTvAllotHistory3.setVisibility(View.VISIBLE);
                if ("auditing".equals(itemsBean.getStatus())) {
                    mTvServiceStatus.setText("调拨中");
                    isAlloting3 = true;
                } else {
                    mTvServiceStatus.setText("");
                }
            }
        } else {
            if ("T".equals(isReplace)) {
                mTvAllotHistory4.setVisibility(View.GONE);
            } else {
                mTvAllotHistory3.setVisibility(View.GONE);
            }
        }
    }

    /*
    填充数据(第4步) 由于数据重用 需要部分设置可见性
     */
    private void setContent4(ItemsBean itemsBean, TextView mDate, TextView mYear, TextView mTvGoodsInfo, TextView mTvGoodsImei, TextView mTvGoodsGuzhang, TextView mTvStatus, TextView mTvServiceStatus) {
        // Renders the pickup step: card 2 in replace mode and card 4 otherwise. History links,
        // recoil label and allot state are changed only in replace mode; on card 4 they keep what
        // delContent or the layout left.
        isAlloting2 = false;
        if (!TextUtils.isEmpty(itemsBean.getCreateDate())) {
            String mCreateDate4 = DateUtils.getTimeFormatStr(Long.parseLong(itemsBean.getCreateDate()), "yyyy-MM-dd");
            mDate.setText(mCreateDate4.substring(5));
            mYear.setText(mCreateDate4.substring(0, 4));
        }
        mTvGoodsInfo.setText(itemsBean.getNameSpecColor());
        if (!TextUtils.isEmpty(itemsBean.getImei())) {
            mTvGoodsImei.setText(itemsBean.getImei());
        }
        if (!TextUtils.isEmpty(itemsBean.getBug())) {
            mTvGoodsGuzhang.setText(itemsBean.getBug());
        }

        if ("F".equals(itemsBean.getBackFlag())) {
            if ("new".equals(itemsBean.getStatus())) {
                mTvStatus.setText("草稿");
            } else if ("auditing".equals(itemsBean.getStatus())) {
                mTvStatus.setText("审核中");
            } else if ("audited".equals(itemsBean.getStatus())) {
                mTvStatus.setText("已审核");
            }
        } else if ("T".equals(itemsBean.getBackFlag())) {
            mTvStatus.setText("被驳回");
            mTvStatus.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
        }

        if ("T".equals(isReplace)) { //只有关联渠道才显示该内容
            if ("T".equals(itemsBean.getRecoilFlag())) {
                mTvServiceStatus.setText("红字反冲");
                mTvServiceStatus.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                if ("auditing".equals(itemsBean.getRedRecoilStatus())) {
                    mTvStatus.setText("审核中");
                } else if ("audited".equals(itemsBean.getRedRecoilStatus())) {
                    mTvStatus.setText("已审核");
                }
                recoilFlag3 = "T";
            }
        }

        // Card 2's red-recoil link belongs to pickup only when pickup is on card 2; in non-replace
        // mode setContent2 controls that link.
        if ("T".equals(itemsBean.getIsRecoilRecord())) {
            if ("T".equals(isReplace)) {
                mTvRedRecoilHistory2.setVisibility(View.VISIBLE);
            }
        } else if ("T".equals(isReplace)) {
            mTvRedRecoilHistory2.setVisibility(View.GONE);
        }
        if ("T".equals(itemsBean.getIsAllot())) {
            if ("T".equals(isReplace)) {
                mTvAllotHistory2.setVisibility(View.VISIBLE);

                if ("auditing".equals(itemsBean.getStatus())) {
                    mTvServiceStatus.setText("调拨中");
                    isAlloting2 = true;
                } else {
                    mTvServiceStatus.setText("");
                }
            }
        } else if ("T".equals(isReplace)) {
            mTvAllotHistory2.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.back, R.id.ll_choose_customer,R.id.ll_choose_customer_phone,
            R.id.ll_jieji, R.id.ll_fanchang, R.id.ll_fanhui, R.id.ll_quji,
            R.id.tv_redRecoil_history, R.id.tv_allot_history, R.id.tv_redRecoil_history2, R.id.tv_allot_history2,
            R.id.tv_redRecoil_history3, R.id.tv_allot_history3, R.id.tv_redRecoil_history4, R.id.tv_allot_history4,
            R.id.tv_customer_history})
    public void onViewClicked(View view) {
        // Each case builds the extras its target screen expects. Early returns skip both the
        // launch and any finish below.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_choose_customer: //选择客户
                // View mode fixes the customer, so picks are ignored. Both pickers open the same
                // screen with request code 15 and differ only in the search key.
                if (hasPhoneInfo) return;
                Intent cIntent = new Intent(AfterServiceDescActivity.this, ChooseCustomerActivity.class);
                cIntent.putExtra("tag", "售后单");
                cIntent.putExtra("needQuery", false); //不需要查询客户信息
                cIntent.putExtra("key", "name");
                cIntent.putExtra("type", "2");
                startActivityForResult(cIntent, 15);
                break;
            case R.id.ll_choose_customer_phone: //选择客户
                if (hasPhoneInfo) return;
                Intent cpIntent = new Intent(AfterServiceDescActivity.this, ChooseCustomerActivity.class);
                cpIntent.putExtra("tag", "售后单");
                cpIntent.putExtra("needQuery", false); //不需要查询客户信息
                cpIntent.putExtra("key", "phone");
                cpIntent.putExtra("type", "2");
                startActivityForResult(cpIntent, 15);
                break;
            case R.id.ll_jieji:
                // In add mode intake needs a chosen customer first; in view mode it is always
                // open. A mode matching neither tag fails both checks and does nothing.
                if (TAG1.equals(mTag) && !isCanChoose) {
                    ToastUtil.showToast("请先选择顾客信息！");
                    return;
                }
                if ((TAG1.equals(mTag) && isCanChoose) || TAG2.equals(mTag)){
                    // An intake bill under allot review is opened read-only in the allot screen
                    // instead of the intake screen.
                    if (isAlloting1) {
                        Intent allotIntent = new Intent(AfterServiceDescActivity.this, AfterServiceAllotActivity.class);
                        Bundle allotBundle = new Bundle();
                        allotBundle.putString("tag", "查看接机调拨");
                        allotBundle.putString("stageStatus", "CSInAllot");
                        allotBundle.putString("billId", billId1);
                        allotBundle.putString("isAudting", "T");
                        allotIntent.putExtras(allotBundle);
                        startActivity(allotIntent);
                    } else {
                        Intent intent = new Intent(AfterServiceDescActivity.this, AfterServiceAddActivity.class);
                        Bundle intentBundle = new Bundle();
                        // An existing intake bill is opened for viewing with its permissions. In
                        // add mode, or in view mode with no loaded intake, a new intake is started
                        // with the customer data.
                        if (has1 && TAG2.equals(mTag)) {
                            intentBundle.putString("tag", "查看售后接机");
                            intentBundle.putSerializable("afterServiceListData", mPostDataBean);
                            if (canRedRecoil1) intentBundle.putBoolean("canRedRecoil", true);
                            if (isCanAllot1) intentBundle.putBoolean("isCanAllot", true);
                            if ("T".equals(recoilFlag1)) intentBundle.putString("recoilFlag", recoilFlag1);
                            intentBundle.putString("billId", billId1);
                        } else {
                            intentBundle.putString("tag", "售后接机");
                            if (!"-1".equals(customerId)) {
                                intentBundle.putSerializable("customerData", mCustomerData);
                            } else {
                                if (TextUtils.isEmpty(mTvCustomerName.getText())) {
                                    ToastUtil.showToast("请填写客户姓名");
                                    return;
                                }
                                mCustomerData.setName(mTvCustomerName.getText().toString());

                                if (TextUtils.isEmpty(mTvCustomerPhone.getText())) {
                                    ToastUtil.showToast("请填写客户电话");
                                    return;
                                }
                                mCustomerData.setMobile(mTvCustomerPhone.getText().toString());

                                intentBundle.putSerializable("customerData", mCustomerData);
                            }
                        }
                        intent.putExtras(intentBundle);
                        startActivity(intent);
                    }
                    // The screen closes after launching whenever progreece < 2: always in add
                    // mode, where it stays 0, and in view mode while the order is still at intake.
                    if (progreece < 2) finish();
                }
                break;
            case R.id.ll_fanchang:
                // Card 2 reacts only in view mode. With "T" it is the pickup step and may open the
                // allot viewer; otherwise it is return-to-factory. A new step (has2 false) is
                // refused unless this user's office owns the order.
                if (TAG2.equals(mTag)) {
                    if ("T".equals(isReplace)) {
                        if (isAlloting2) {
                            Intent allotIntent = new Intent(AfterServiceDescActivity.this, AfterServiceAllotActivity.class);
                            Bundle allotBundle = new Bundle();
                            allotBundle.putString("tag", "查看取机调拨");
                            allotBundle.putString("stageStatus", "CSTakeAllot");
                            allotBundle.putString("billId", billId2);
                            allotBundle.putString("isAudting", "T");
                            allotIntent.putExtras(allotBundle);
                            startActivity(allotIntent);
                        } else {
                            Intent qujiIntent = new Intent(AfterServiceDescActivity.this, AfterServiceQujiActivity.class);
                            Bundle qujiBundle = new Bundle();
                            //如果有第二步
                            if (has2) {
                                qujiBundle.putString("tag", "查看取机");
                                if (canRedRecoil2) qujiBundle.putBoolean("canRedRecoil", true);
                                if ("T".equals(recoilFlag2)) qujiBundle.putString("recoilFlag", recoilFlag2);
                                qujiBundle.putString("billId", billId2);
                            } else {
                                if (!officeId.equals(receiptOfficeId)) {
                                    ToastUtil.showToast("您不在该门店,不能操作!");
                                    return;
                                }
                                qujiBundle.putString("tag", "取机");
                            }
                            if (isCanAllot2) qujiBundle.putBoolean("isCanAllot", true);
                            qujiBundle.putString("isReplace", isReplace);
                            qujiBundle.putSerializable("afterServiceListData", mPostDataBean);
                            qujiIntent.putExtras(qujiBundle);
                            startActivity(qujiIntent);
                        }
                    } else {
                        Intent fanchangIntent = new Intent(AfterServiceDescActivity.this, AfterServiceReturnFactoryActivity.class);
                        Bundle fanchangBundle = new Bundle();
                        if (has2) {
                            fanchangBundle.putString("tag", "查看售后返厂");
                            if (canRedRecoil2) fanchangBundle.putBoolean("canRedRecoil", true);
                            fanchangBundle.putString("billId", billId2);
                            if ("T".equals(recoilFlag2)) fanchangBundle.putString("recoilFlag", recoilFlag2);
                        } else {
                            if (!officeId.equals(receiptOfficeId)) {
                                ToastUtil.showToast("您不在该门店,不能操作!");
                                return;
                            }
                            fanchangBundle.putString("tag", "售后返厂");
                        }
                        fanchangBundle.putSerializable("afterServiceListData", mPostDataBean);
                        fanchangIntent.putExtras(fanchangBundle);
                        startActivity(fanchangIntent);
                    }
                }
                break;
            case R.id.ll_fanhui:
                // Card 3 reacts only in view mode: return-to-factory in replace mode, otherwise
                // the back step, which may be under allot review. A new step needs the same office
                // check as card 2.
                if (TAG2.equals(mTag)) {
                    if ("T".equals(isReplace)) { //由于有无关联渠道会导致步骤名称重用
                        Intent fanchangIntent = new Intent(AfterServiceDescActivity.this, AfterServiceReturnFactoryActivity.class);
                        Bundle fanchangBundle = new Bundle();
                        if (has3) {
                            fanchangBundle.putString("tag", "查看售后返厂");
                            fanchangBundle.putString("billId", billId3);
                            if (canRedRecoil3) fanchangBundle.putBoolean("canRedRecoil", true);
                            if ("T".equals(recoilFlag3)) fanchangBundle.putString("recoilFlag", recoilFlag3);
                        } else {
                            if (!officeId.equals(receiptOfficeId)) {
                                ToastUtil.showToast("您不在该门店,不能操作!");
                                return;
                            }
                            fanchangBundle.putString("tag", "售后返厂");
                        }
                        fanchangBundle.putSerializable("afterServiceListData", mPostDataBean);
                        fanchangIntent.putExtras(fanchangBundle);
                        startActivity(fanchangIntent);
                    } else {
                        if (isAlloting3) {
                            Intent allotIntent = new Intent(AfterServiceDescActivity.this, AfterServiceAllotActivity.class);
                            Bundle allotBundle = new Bundle();
                            allotBundle.putString("tag", "查看返回调拨");
                            allotBundle.putString("stageStatus", "CSBackAllot");
                            allotBundle.putString("billId", billId3);
                            allotBundle.putString("isAudting", "T");
                            allotIntent.putExtras(allotBundle);
                            startActivity(allotIntent);
                        } else {
                            Intent huifuIntent = new Intent(AfterServiceDescActivity.this, AfterServiceBackActivity.class);
                            Bundle huifuBundle = new Bundle();
                            if (has3) {
                                huifuBundle.putString("tag", "查看返厂返回");
                                huifuBundle.putString("billId", billId3);
                                if (canRedRecoil3) huifuBundle.putBoolean("canRedRecoil", true);
                                if (isCanAllot3) huifuBundle.putBoolean("isCanAllot", true);
                                if ("T".equals(recoilFlag3)) huifuBundle.putString("recoilFlag", recoilFlag3);
                            } else {
                                if (!officeId.equals(receiptOfficeId)) {
                                    ToastUtil.showToast("您不在该门店,不能操作!");
                                    return;
                                }
                                huifuBundle.putString("tag", "返厂返回");
                            }
                            huifuBundle.putSerializable("afterServiceListData", mPostDataBean);
                            huifuIntent.putExtras(huifuBundle);
                            startActivity(huifuIntent);
                        }
                    }
                }
                break;
            case R.id.ll_quji:
                // Card 4 reacts only in view mode: the back step in replace mode and pickup
                // otherwise. An existing bill is opened with billId4, and a new one needs the
                // office check.
                if (TAG2.equals(mTag)) {
                    if ("T".equals(isReplace)) {
                        Intent fanhuiIntent = new Intent(AfterServiceDescActivity.this, AfterServiceBackActivity.class);
                        Bundle fanhuiBundle = new Bundle();
                        if (has4) {
                            fanhuiBundle.putString("tag", "查看返厂返回");
                            fanhuiBundle.putString("billId", billId4);
                            if (canRedRecoil3) fanhuiBundle.putBoolean("canRedRecoil", true);
                        } else {
                            if (!officeId.equals(receiptOfficeId)) {
                                ToastUtil.showToast("您不在该门店,不能操作!");
                                return;
                            }
                            fanhuiBundle.putString("tag", "返厂返回");
                        }
                        fanhuiBundle.putSerializable("afterServiceListData", mPostDataBean);
                        fanhuiIntent.putExtras(fanhuiBundle);
                        startActivity(fanhuiIntent);
                    } else {
                        Intent qujiIntent = new Intent(AfterServiceDescActivity.this, AfterServiceQujiActivity.class);
                        Bundle qujiBundle = new Bundle();
                        if (has4) {
                            qujiBundle.putString("tag", "查看取机");
                            qujiBundle.putString("billId", billId4);
                        } else {
                            if (!officeId.equals(receiptOfficeId)) {
                                ToastUtil.showToast("您不在该门店,不能操作!");
                                return;
                            }
                            qujiBundle.putString("tag", "取机");
                        }
                        qujiBundle.putSerializable("afterServiceListData", mPostDataBean);
                        qujiIntent.putExtras(qujiBundle);
                        startActivity(qujiIntent);
                    }
                }
                break;
            // History links open OrderActivity for the whole order id, and stageStatus chooses
            // which step's records are listed.
            case R.id.tv_allot_history: //接机的调拨记录
                Intent jAllotIntent = new Intent(AfterServiceDescActivity.this, OrderActivity.class);
                jAllotIntent.putExtra("tag", "售后调拨");
                jAllotIntent.putExtra("id", mPostDataBean.getId());
                jAllotIntent.putExtra("stageStatus", "CSInAllot");
                startActivity(jAllotIntent);
                break;
            case R.id.tv_redRecoil_history: //接机的红字记录
                Intent jRedIntent = new Intent(AfterServiceDescActivity.this, OrderActivity.class);
                jRedIntent.putExtra("tag", "售后红字反冲");
                jRedIntent.putExtra("id", mPostDataBean.getId());
                jRedIntent.putExtra("stageStatus", "customerServiceIn");
                startActivity(jRedIntent);
                break;
            // For cards 2 and 3 the stage sent depends on isReplace, matching the labels set by
            // showReplaceMode.
            case R.id.tv_redRecoil_history2: //第二步(可按渠道进货模式改变)
                Intent fRedIntent = new Intent(AfterServiceDescActivity.this, OrderActivity.class);
                fRedIntent.putExtra("tag", "售后红字反冲");
                fRedIntent.putExtra("id", mPostDataBean.getId());
                if ("T".equals(isReplace)) {
                    fRedIntent.putExtra("stageStatus", "customerServiceTake");
                } else {
                    fRedIntent.putExtra("stageStatus", "customerServiceReturnfac");
                }
                startActivity(fRedIntent);
                break;
            // Card 2's allot list exists only for the pickup step, so in non-replace mode the tap
            // does nothing.
            case R.id.tv_allot_history2: //第二步
                if ("T".equals(isReplace)) {
                    Intent fAllotIntent = new Intent(AfterServiceDescActivity.this, OrderActivity.class);
                    fAllotIntent.putExtra("tag", "售后调拨");
                    fAllotIntent.putExtra("id", mPostDataBean.getId());
                    fAllotIntent.putExtra("stageStatus", "CSTakeAllot");
                    startActivity(fAllotIntent);
                }
                break;
            case R.id.tv_redRecoil_history3: //第三步
                Intent rRedIntent = new Intent(AfterServiceDescActivity.this, OrderActivity.class);
                rRedIntent.putExtra("tag", "售后红字反冲");
                rRedIntent.putExtra("id", mPostDataBean.getId());
                if ("T".equals(isReplace)) {
                    rRedIntent.putExtra("stageStatus", "customerServiceReturnfac");
                } else {
                    rRedIntent.putExtra("stageStatus", "customerServiceBack");
                }
                startActivity(rRedIntent);
                break;
            case R.id.tv_allot_history3: //第三步
                // Card 3's allot list belongs to the back step, which is on card 3 only in
                // non-replace mode. The second putExtra replaces the empty stageStatus, so
                // CSBackAllot is what is sent.
                if (!"T".equals(isReplace)) {
                    Intent rAllotIntent = new Intent(AfterServiceDescActivity.this, OrderActivity.class);
                    rAllotIntent.putExtra("tag", "售后调拨");
                    rAllotIntent.putExtra("id", mPostDataBean.getId());
                    rAllotIntent.putExtra("stageStatus", "");
                    rAllotIntent.putExtra("stageStatus", "CSBackAllot");
                    startActivity(rAllotIntent);
                }
                break;
            case R.id.tv_customer_history: //客户历史信息
                // History is available only for a customer with a stored id. In add mode canAdd
                // lets the history screen return a chosen item, which arrives here as request 16.
                if (!"-1".equals(customerId)) {
                    Intent intent = new Intent(AfterServiceDescActivity.this, CustomerHistoryActivity.class);
                    intent.putExtra("customerId", customerId);
                    if (mCustomerData != null)
                        intent.putExtra("customerData", mCustomerData);
                    if (TAG1.equals(mTag))
                        intent.putExtra("canAdd", true);
                    startActivityForResult(intent, 16);
                }
                break;
            // Taps on card 4's history links reach this default and do nothing.
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored for both request codes.
        if (data != null){
            if (requestCode == 15 && resultCode == RESULT_OK) {
                mCustomerData = (CustomerData)data.getSerializableExtra("customerData");
                // A customer without a uid is stored as "-1", which hides the history link and
                // makes the intake handler use the header text.
                if (!TextUtils.isEmpty(mCustomerData.getUid())) {
                    customerId = mCustomerData.getUid();
                    mTvCustomerHistory.setVisibility(View.VISIBLE);
                } else {
                    customerId = "-1";
                    mTvCustomerHistory.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mCustomerData.getName())) {
                    customerName = mCustomerData.getName();
                    mTvCustomerName.setText(customerName);
                }
                if (!TextUtils.isEmpty(mCustomerData.getMobile())) {
                    customerPhone = mCustomerData.getMobile();
                    mTvCustomerPhone.setText(customerPhone);
                } else {
                    mTvCustomerPhone.setText("");
                }
                if (!TextUtils.isEmpty(String.valueOf(mCustomerData.getPoints()))) {
                    mTvCustomerPoint.setText(mCustomerData.getPoints() + "积分");
                } else {
                    mTvCustomerPoint.setText("");
                }
                // Showing the rating bar and setting isCanChoose unlocks the intake card in add
                // mode.
                mRatingBar.setVisibility(View.VISIBLE);

                isCanChoose = true;
            } else if (requestCode == 16 && resultCode == RESULT_OK) {
                // A history item chosen in add mode starts a new intake prefilled with that
                // customer and record, and this screen closes.
                mCustomerHistoryData = (CustomerHistoryData) data.getSerializableExtra("item");
                Intent intent = new Intent(AfterServiceDescActivity.this, AfterServiceAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "售后接机");
                bundle.putSerializable("customerData", mCustomerData);
                bundle.putSerializable("customerHistoryData", mCustomerHistoryData);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // View mode reloads on every return to the foreground, so steps created or audited in
        // child screens appear here. Add mode has nothing to load.
        if (TAG2.equals(mTag)) queryAfterSaleDetails();
    }

    /*
    清空数据
     */
    private void delContent(){
        //恢复默认数据
        mDate1.setText("");
        // Texts of all four cards are blanked. Icons, label colours, history-link visibility and
        // bill ids are not reset here.
        mDate2.setText("");
        mDate3.setText("");
        mDate4.setText("");

        mYear1.setText("");
        mYear2.setText("");
        mYear3.setText("");
        mYear4.setText("");

        mTvGoodsInfo1.setText("");
        mTvGoodsInfo2.setText("");
        mTvGoodsInfo3.setText("");
        mTvGoodsInfo4.setText("");

        mTvGoodsImei1.setText("");
        mTvGoodsImei2.setText("");
        mTvGoodsImei3.setText("");
        mTvGoodsImei4.setText("");

        mTvGoodsGuzhang1.setText("");
        mTvGoodsGuzhang2.setText("");
        mTvGoodsGuzhang3.setText("");
        mTvGoodsGuzhang4.setText("");

        mTvStatus1.setText("");
        mTvStatus2.setText("");
        mTvStatus3.setText("");
        mTvStatus4.setText("");

        mTvServiceStatus1.setText("");
        mTvServiceStatus2.setText("");
        mTvServiceStatus3.setText("");
        mTvServiceStatus4.setText("");

        has1 = false; //是否存在相应信息
        has2 = false;
        has3 = false;
        has4 = false;

        canRedRecoil1 = false;   //是否可以继续红字反冲(属该创建人)
        canRedRecoil2 = false;
        canRedRecoil3 = false;
        isCanAllot1 = false;     //判断是否属于本店
        isCanAllot2 = false;
        isCanAllot3 = false;
        isAlloting1 = false;  //判断是否正在调拨
        isAlloting2 = false;
        isAlloting3 = false;
        // Set back to null so a flag reappears only if the new data sets it again.
        recoilFlag1 = null;
        recoilFlag2 = null;
        recoilFlag3 = null;

        // All four rows are made clickable again so getDataSuccess can disable exactly those that
        // the new data blocks.
        mLlJieji.setClickable(true);
        mLlFanchang.setClickable(true);
        mLlFanhui.setClickable(true);
        mLlQuji.setClickable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog so it does not stay on screen when the activity stops with a request
        // still pending; the next onResume load shows it again.
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }
}
