/*
 * Shows the details of one recoil payment bill and lets the user return it or accept it. onCreate
 * sets the layout and binds the views. init then reads the session values from shared preferences
 * and the extras, and calls initOrderData, which POSTs a query for the bill's payment details. A
 * successful reply reaches getPurchaseOrderSuccessOk, which fills the labels and the payment list
 * and stores billId. The return and accept dialogs opened by onViewClicked send that billId
 * through shDj, so these actions need a detail load that has succeeded first. Both requests share
 * mDialog as the loading indicator and branch on the reply's status the same way.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.wb.mdy.adapter.PayAdapter;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.BusinessVoluemItem;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.PayMentDataModel;
import com.wb.mdy.model.PayMentItemsBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RestoreBusinessOrderActivity extends BaseActionBarActivity{
    /**
     * Loading dialog shared by both requests. It is shown before a request starts and dismissed on
     * most reply paths. onStop also dismisses it.
     */
    private LoadingDialog mDialog;
    /**
     * Comes from the extras. Its id keys the detail query, and its receipt type is sent as
     * messageCode by shDj. init dereferences it without a check, so the activity must be started
     * with it.
     */
    private  OrderListData orderListData;
    private  PayAdapter mPayAdapter;
    /**
     * Stays null until a detail reply arrives. It is then set from getRedRecoilId, and shDj sends
     * it as the bill to act on.
     */
    private String billId;
    private String token;
    private String sysToken;
    private String userId;
    private String companyCode;
    /**
     * Set only when the return dialog's text is non-empty. A later empty entry does not overwrite
     * it, so an earlier reason is sent again.
     */
    private String reason;
    /**
     * Formats with at most two decimals and no trailing zeros. For example, 125.50 gives "125.5",
     * 3.0 gives "3" and 2.456 gives "2.46".
     */
    private DecimalFormat df;
    /**
     * When true, getPurchaseOrderSuccessOk's data is still shown, but init hides the return and
     * accept buttons.
     */
    private boolean isSee;
    private List<ItemsBean> items = new ArrayList<>();
    /**
     * Raw payment lines copied from the reply. Each one is converted into a BiItemsBean for
     * display.
     */
    private List<PayMentItemsBean> payItems = new ArrayList<>();
    /**
     * Display rows handed to mPayAdapter. It is also the source for the total shown in
     * mTvTotalPrice.
     */
    private List<BiItemsBean> mBiItemsBeen = new ArrayList<>();
    private String incomePrice;
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.tv_business_time)
    TextView mTvBusinessTime;
    @InjectView(R.id.tv_business_volume)
    TextView mTvBusinessVolume;
    @InjectView(R.id.tv_to_see_desc)
    TextView mTvToSeeDesc;
    @InjectView(R.id.ll_business)
    LinearLayout mLlBusiness;
    @InjectView(R.id.tv_office_name)
    TextView mTvOfficeName;
    @InjectView(R.id.tv_office_type)
    TextView mTvOfficeType;
    @InjectView(R.id.rc_pay_item_bean)
    RecyclerView mRcPayItemBean;

    @InjectView(R.id.tv_totalPrice)
    TextView mTvTotalPrice;
    @InjectView(R.id.ll_container_payment)
    LinearLayout mLlContainerPayment;
    @InjectView(R.id.tv_create_name)
    TextView mTvCreateName;
    @InjectView(R.id.tv_remarks)
    TextView mTvRemarks;
    @InjectView(R.id.tv_payeeName)
    TextView mTvPayeeName;
    @InjectView(R.id.tv_in_store)
    TextView mTvInStore;
    @InjectView(R.id.tv_restore_remarks)
    TextView mTvRestoreRemarks;
    @InjectView(R.id.last_sale_time)
    TextView mLastSaleTime;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    @InjectView(R.id.tv_totalPrice_title)
    TextView mTvTotalPriceTitle;
    @InjectView(R.id.iv_revise_time)
    TextView mIvReviseTime;
    @InjectView(R.id.tv_restore_name)
    TextView mTvRestoreName;
    @InjectView(R.id.tv_restore_data)
    TextView mTvRestoreData;
    @InjectView(R.id.ll_restore_confirm)
    LinearLayout mLlRestoreConfirm;
    @InjectView(R.id.ll_bottom_desc)
    LinearLayout mLlBottomDesc;
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.submit_sprint)
    DrawableLeftCenterTextView mSubmitSprint;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;
    @InjectView(R.id.tv_confirmer)
    TextView mTvConfirmer;
    @InjectView(R.id.tv_confirmer_time)
    TextView mIvconfirmertime;
    @InjectView(R.id.ll_confirm)
    LinearLayout mLlConfirm;
    /**
     * Optional prefix from the extras, placed before the title text of the back view.
     */
    private String mTag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.inject, which looks up the views. inject in
        // turn must come before init, which writes to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_restore_business_order);
        ButterKnife.inject(this);
        init();

    }

    private void init() {
        // A missing preference becomes the literal "default", and that value is sent as-is in the
        // request parameters.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        df = new DecimalFormat("#.##");
        mDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, mTag stays null. TextUtils.isEmpty treats null as empty, so the plain
        // title is used.
        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            mTag = bundle.getString("tag","");
            isSee = bundle.getBoolean("isSee",false);
        }
        // For example, the tag "X" gives the title "X 红字反冲".
        if (!TextUtils.isEmpty(mTag)){
            mBack.setText(mTag + " 红字反冲");
        }else {
            mBack.setText("红字反冲");
        }

        if (isSee){
            mLlButtonGroup.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        // Lets the RecyclerView measure its height from its items.
        layoutManager2.setAutoMeasureEnabled(true);
        mRcPayItemBean.setLayoutManager(layoutManager2);
        // The adapter receives the mBiItemsBeen list, which getPurchaseOrderSuccessOk later
        // clears, refills and passes to upData.
        mPayAdapter = new PayAdapter(this, mBiItemsBeen);
        mPayAdapter.setShowRemark(true);
        mRcPayItemBean.setAdapter(mPayAdapter);
        // Starts the only detail request. The typeclass names the server operation to run.
        initOrderData(orderListData.getId(), "queryPaymentDetailsByRecoil_v2");
    }
    /**
     * 获取网络请求
     *
     * @param id
     * @param typeclass
     */
    private void initOrderData(String id, String typeclass) {
        // The dialog is shown only if it is not already up and the activity is not finishing. This
        // avoids opening a window for an activity that is going away.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        // Starts from HttpUtilsHelp's common parameters and adds the session values. The id is the
        // bill to query.
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        // The detail query goes to FW_URL, while shDj posts to DK_URL.
        String urlLogin = Constants.FW_URL;
        /**
         * 开始网络请求
         */
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The TypeToken carries the full generic type, so Gson can build
                        // DatamodelBeans<PayMentDataModel> instead of generic maps.
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelBeans<PayMentDataModel>> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<PayMentDataModel>>>() {
                            }.getType());
                        } catch (Exception e) {
                            //解析失败
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's info as a toast. Status 2 asks the user
                            // to log in again. Status 40015 passes the info to backSApp without
                            // closing the dialog here. Any other status is treated as success and
                            // rendered.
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
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                // The views are filled before the dialog closes, so the data is in
                                // place when the loading indicator goes away.
                                getPurchaseOrderSuccessOk(retBase.getMessage().getData());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport-level failure. The user sees a generic toast and the dialog is
                        // closed.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Fills the detail views from one reply. The display lists are cleared first, so a reply with
     * null data leaves the lists empty and the labels unchanged.
     */
    private void getPurchaseOrderSuccessOk( final PayMentDataModel data) {

        items.clear();
        mBiItemsBeen.clear();
        if (data != null) {
            // This id is what the return and accept actions send, so those actions have a bill id
            // only after this runs.
            billId = data.getRedRecoilId();
            // The concatenation with an empty string lets a value that is not a String be shown.
            mTvId.setText(""+data.getBillCode());
            mLlBusiness.setVisibility(View.VISIBLE);
            // Dates arrive as epoch milliseconds in strings. An empty value skips formatting, and
            // a non-numeric value would make Long.parseLong throw.
            if (!TextUtils.isEmpty(data.getBusinessPriceDate())){
                mTvBusinessTime.setText(DateUtils.getTimeStr(Long.parseLong(data.getBusinessPriceDate()),"yyyy-MM-dd"));
            }
            if (String.valueOf(data.getIncomePrice())!=null){
                // For example, an income price of 1234.5 is shown as "￥1234.5".
                incomePrice = df.format(data.getIncomePrice());
                mTvBusinessVolume.setText("￥"+incomePrice);
                // The listener captures data, which is final, and opens ImeiListActivity with a
                // BusinessVoluemItem built from this bill's unit and income price.
                mTvToSeeDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BusinessVoluemItem businessVoluemItem = new BusinessVoluemItem();
                        businessVoluemItem.setBalancePrice(data.getIncomePrice());
                        businessVoluemItem.setOfficeId(data.getDealingsUnitsId());
                        businessVoluemItem.setOfficeName(data.getDealingsUnitsName());
                        // This is parsed again when clicked, with the same empty check used above.
                        if (!TextUtils.isEmpty(data.getBusinessPriceDate())){
                            businessVoluemItem.setBusinessPriceDate(Long.parseLong(data.getBusinessPriceDate()));
                        }
                        Intent intent = new Intent(RestoreBusinessOrderActivity.this,ImeiListActivity.class);
                        intent.putExtra("item",businessVoluemItem);
                        intent.putExtra("tag","查看营业日报表明细");
                        startActivity(intent);
                    }
                });
            }
            mTvOfficeName.setText(data.getDealingsUnitsName());
            // Fixed text, whatever the data contains.
            mTvOfficeType.setText("上缴门店");
            if (!TextUtils.isEmpty(data.getRedRecoilRemarks())){
                mTvRestoreRemarks.setText("反冲原因："+data.getRedRecoilRemarks());
            }
            if (!TextUtils.isEmpty(data.getRemarks())){
                mTvRemarks.setText("备注："+data.getRemarks());
            }
            if (!TextUtils.isEmpty(data.getCreateName())){
                mTvCreateName.setText(data.getCreateName());
            }
            if (!TextUtils.isEmpty(data.getPayeeName())){
                mTvPayeeName.setText(data.getPayeeName());
            }
            if (!TextUtils.isEmpty(data.getOfficeName())){
                mTvInStore.setText(data.getOfficeName());
            }
            // The last sale time row is always hidden on this screen.
            mLastSaleTime.setVisibility(View.GONE);
            mTvCreator.setText("制单人："+data.getCreateName());

            // An empty create date leaves just the label. Otherwise the millis are formatted down
            // to the second.
            if (TextUtils.isEmpty(data.getCreateDate())) {
                mTvCreateTime.setText("制单时间：");
            }else {
                mTvCreateTime.setText("制单时间："+DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()),"yyyy-MM-dd HH:mm:ss"));
            }

            // The confirm row is made visible only when a confirmer is present. The confirm time
            // is still written whenever it exists.
            if (!TextUtils.isEmpty(data.getConfirmer())){
                mLlConfirm.setVisibility(View.VISIBLE);
                mTvConfirmer.setText("审核人："+data.getConfirmer());
            }
            if (!TextUtils.isEmpty(data.getConfirmDate())){
                mIvconfirmertime.setText("审核时间："+DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()),"yyyy-MM-dd HH:mm:ss"));
            }

            if (TextUtils.isEmpty(data.getRedRecoilcreateName())) {
                mTvReviser.setText("反冲制单人：");
            }else {
                mTvReviser.setText("反冲制单人："+data.getRedRecoilcreateName());
            }

            if (TextUtils.isEmpty(data.getRedRecoilcreateDate())) {
                mIvReviseTime.setText("反冲制单时间：                                      ");
            }else {
                mIvReviseTime.setText("反冲制单时间："+DateUtils.getTimeFormatStr(Long.parseLong(data.getRedRecoilcreateDate()),"yyyy-MM-dd HH:mm:ss"));
            }

            // The recoil confirm row becomes visible if either the recoil confirmer or the recoil
            // confirm date is present.
            if (TextUtils.isEmpty(data.getRedRecoilconfirmer())){
                mTvRestoreName.setText("反冲审核人：");
            }else {
                mLlRestoreConfirm.setVisibility(View.VISIBLE);
                mTvRestoreName.setText("反冲审核人："+data.getRedRecoilconfirmer());
            }

            if (TextUtils.isEmpty(data.getRedRecoilconfirmDate())){
                mTvRestoreData.setText("反冲审核时间：                                      ");
            }else {
                mLlRestoreConfirm.setVisibility(View.VISIBLE);
                mTvRestoreData.setText("反冲审核时间："+DateUtils.getTimeFormatStr(Long.parseLong(data.getRedRecoilconfirmDate()),"yyyy-MM-dd HH:mm:ss"));
            }


            //支付方式
            if (data.getItems() != null && data.getItems().size() > 0) {
                // Each payment line becomes one display row holding the account type name, the
                // cost price as a string and the remarks. upData runs on each pass, so after the
                // loop the adapter holds the full list.
                payItems.addAll(data.getItems());
                for (int i = 0; i < payItems.size(); i++) {
                    PayMentItemsBean payMentItemsBean = payItems.get(i);
                    BiItemsBean biItemsBean = new BiItemsBean();
                    biItemsBean.setPaymentModeName(payMentItemsBean.getPaymentAccountTypeName());
                    biItemsBean.setBankrollPrice(String.valueOf(payMentItemsBean.getCostPrice()));
                    biItemsBean.setRemarks(payMentItemsBean.getRemarks());
                    mBiItemsBeen.add(biItemsBean);
                    mPayAdapter.upData(mBiItemsBeen);
                }
            }
            // The total is summed from the strings in the display rows. For example, rows of
            // "100.0" and "25.5" give 125.5, shown as "￥125.5".
            double totalPrices = 0;
            for (int i = 0; i < mBiItemsBeen.size(); i++) {
                totalPrices += Double.parseDouble(mBiItemsBeen.get(i).getBankrollPrice());
            }
            mTvTotalPrice.setText("￥" + df.format(totalPrices));

        }
    }

    /**
     * back closes the screen. draft and submit open confirmation dialogs whose confirm buttons
     * call shDj with the stored billId and the order's receipt type. Type "1" returns the bill and
     * type "2" accepts it.
     */
    @OnClick({R.id.back, R.id.draft, R.id.submit, R.id.submit_sprint})
    public void onViewClicked(View view) {
        View mTitleDialog = getLayoutInflater().inflate(R.layout.title_dialog, null);
        TextView title = (TextView) mTitleDialog.findViewById(R.id.title);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.draft:
                //退回
                new CustomerDialog(RestoreBusinessOrderActivity.this,"确定退回此单据？",true,null,null) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String content) {
                        // A non-empty reason is kept for shDj, which sends it only with the return
                        // request.
                        if (!TextUtils.isEmpty(content)){
                            reason = content;
                        }
                        shDj("1",billId,orderListData.getReceiptType());
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String content) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.submit:
                //接收
                new CustomerDialog(RestoreBusinessOrderActivity.this,"确定接收此单据？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String content) {
                         shDj("2",billId,orderListData.getReceiptType());
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String enterprise_deal_price) {
                        dialog.dismiss();
                    }
                };
                break;

        }
    }

    /**
     * 验收单方法
     * @param type
     */
    private void shDj(String type,String billId,String messageCode) {
        // Both actions post to DK_URL and show the shared loading dialog under the same guard as
        // the detail query.
        String urlLogin = Constants.DK_URL;
        if(mDialog!=null&&!mDialog.isShowing()&&!isFinishing()){
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // Type "1" sends the return operation, plus the reason when one has been set. Any other
        // type sends the finish operation.
        if ("1".equals(type)){
            params.addBodyParameter("typeclass", "backAdvancedAuditBill");
            if (!TextUtils.isEmpty(reason)){
                params.addBodyParameter("reason",reason);
            }

        }else {
            params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        // billId comes from the last detail reply. messageCode carries the order's receipt type.
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        // Only the status and info of the reply are read, so it is parsed as a raw
                        // RetMessageList.
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            //解析失败
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // The status branches match initOrderData's. The difference is the
                            // success branch, which shows the server's info and closes the screen
                            // once the action is done.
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
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On transport failure the screen stays open, so the user can try the
                        // action again.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // mDialog is created in init, which runs from onCreate, so it exists here. Closing it
        // keeps the loading dialog from staying on screen once the activity stops.
        if(mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
