/*
 * Screen for creating, viewing, editing and auditing a fund-distribution adjustment bill, where
 * each detail row moves an amount from an outgoing account to an incoming account. The intent's
 * "tag" extra picks a blank new bill (TAG1) or one loaded from the server (TAG2), and "isAudting"
 * equal to "T" turns the two bottom buttons into reject and confirm. Rows are built by
 * addMorePayment or getOrderSuccessOk. Both share the row counter zjInt, the parallel view arrays
 * indexed by row number, and the items list, whose beans carry that row number as flagnum. Account
 * picks return through onActivityResult, every amount edit recomputes costPrice, and saveData or
 * shDj post the bill to the server.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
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
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.PayMentDataModel;
import com.wb.mdy.model.PayMentItemsBean;
import com.wb.mdy.model.PaymentData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fixed header and footer controls share the single onClick below, dispatched by view id.
 * Detail-row controls get their own anonymous listeners.
 */
public class ReadjustCapitalDistributionOrder extends BaseActionBarActivity implements View.OnClickListener {

    @InjectView(R.id.back)
    TextView mBack;//返回
    @InjectView(R.id.menu_num)
    TextView mMenuNum;//返回按钮后数字小标
    @InjectView(R.id.tv_save)
    TextView mTvSave;//右上角按钮
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.tv_handler)
    TextView mTvHandler; //选择经手人
    @InjectView(R.id.iv_handler)
    ImageView mIvHandler;
    @InjectView(R.id.ll_handler)
    LinearLayout mLlHandler;
    @InjectView(R.id.tv_handler_time)
    TextView mTvHandlerTime;
    @InjectView(R.id.iv_handle_time)
    ImageView mIvHandleTime;
    @InjectView(R.id.ll_handler_time)
    LinearLayout mLlHandlerTime;
    @InjectView(R.id.tv_entry_time)
    TextView mTvEntryTime;
    @InjectView(R.id.iv_entry_time)
    ImageView mIvEntryTime;
    @InjectView(R.id.ll_entry_time)
    LinearLayout mLlEntryTime;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.ll_title_line)
    LinearLayout mLlTitleLine;
    @InjectView(R.id.ll_container_payment)
    LinearLayout mLlContainerPayment;
    @InjectView(R.id.tv_add_more)
    TextView mTvAddMore;
    @InjectView(R.id.ll_add_payment)
    LinearLayout mLlAddPayment;
    @InjectView(R.id.et_remark)
    EditText mEtRemark;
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
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;
    @InjectView(R.id.tv_receivables_or_accountsPayable)
    TextView mTvReceivablesOrAccountsPayable;
    @InjectView(R.id.tv_accounts)
    TextView mTvAccounts;
    @InjectView(R.id.ll_accounts)
    LinearLayout mLlAccounts;
    @InjectView(R.id.tv_handler_title)
    TextView mTvHandlerTitle;
    @InjectView(R.id.ll_remark)
    LinearLayout mLlRemark;


    /**
     * These session values are read once in onCreate from shared preferences, each falling back to
     * "default" when unset, and are sent with every request.
     */
    private String token;
    private String userId;
    private String sysToken;
    private String companyCode;
    private String officeName;
    private LayoutInflater mInflater;
    private String mTag;
    /**
     * Bill summary passed in the intent as a Serializable. View and audit mode read its id, bill
     * code, creator, back flag, status and receipt type, so in those modes it must be present.
     */
    private OrderListData orderListData;
    private LoadingDialog mDialog;
    /**
     * Rebuilt from scratch on each saveData call and serialized as the request body.
     */
    private PayMentDataModel mPayMentDataModel;
    private String billType;
    private AlertDialog alertDialog;
    private String createName;
    /**
     * Starts as the office from preferences and is replaced by the loaded bill's office, so
     * resaving an existing bill keeps its original office.
     */
    private String officeId;
    private String dealingsUnitsId;
    private String isAudting;
    private String hide;
    /**
     * Handler id sent on save. A new bill starts with the current userId; it is then taken from
     * the loaded bill or from the handler picker result.
     */
    private String handleId;
    private String actionType;
    /**
     * Rejection reason typed in the reject dialog. It is stored only when non-empty and sent by
     * shDj only when set.
     */
    private String reason;
    private String dealingsUnitsName;
    /**
     * The single CashierInputFilter array is shared by every amount field, on both loaded and
     * added rows.
     */
    private InputFilter[] mInputFilter;
    /**
     * Shows at most two decimals and no trailing zeros, for example 42.50 as "42.5" and 10.0 as
     * "10".
     */
    private DecimalFormat df;
    /**
     * Bill total, equal to the sum of all row amounts. It is set on load, after each amount edit
     * and after each row delete, and sent as the bill's cost price.
     */
    private double costPrice;
    private TextView popWindow;
    private PopupWindow popupWindow;
    /**
     * TAG1 and TAG2 are compared with the "tag" extra to choose the mode. TAG1 is also the
     * back-button caption and the tag passed to the order list.
     */
    private final String TAG1 = "资金分布调整单";
    private final String TAG2 = "查看资金分布调整单";
    /**
     * Advances by one for each row built and never decreases, so a deleted row's number is never
     * reused.
     */
    private int zjInt = 0;//生成数组下标
    /**
     * Capacity of every per-row array. Row numbers, including those of deleted rows, must stay
     * below 1000 or the array writes go out of bounds.
     */
    private int numLay = 1000;
    /**
     * Holds the bean created by addMorePayment for each row number. Rows loaded from the server
     * keep their beans only in items, not here.
     */
    private PayMentItemsBean[] mPayMentItemsBeen = new PayMentItemsBean[numLay];
    private ImageTextButton[] mSpModeOfPayments = new ImageTextButton[numLay];
    private ImageTextButton[] mSpModeOfPayments2 = new ImageTextButton[numLay];
    private List<PaymentData> paymentDatas = new ArrayList<>();
    private EditText[] mEtPrices = new EditText[numLay];
    private ImageView[] mIvremark = new ImageView[numLay];
    private EditText[] mEtRemarks = new EditText[numLay];
    /**
     * Records which side the open account picker fills: 1 for the outgoing account, 2 for the
     * incoming one. onActivityResult reads it to decide which button and bean fields get the
     * result.
     */
    private int type = 0;
    /**
     * Beans of the rows currently on screen, in creation order. Positions shift when a row is
     * deleted, so rows are always found by flagnum rather than by list index.
     */
    private List<PayMentItemsBean> items = new ArrayList<>();
    /**
     * A single remark-visibility toggle shared by all rows, not one per row.
     */
    private boolean isShow = false;
    /**
     * True until the first account pick; that pick reveals the header sections a new bill starts
     * with hidden.
     */
    private boolean isfrist = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readjust_capital_distribution);
        ButterKnife.inject(this);

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        createName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        mInflater = getLayoutInflater();
        mDialog = new LoadingDialog(this);
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        df = new DecimalFormat("#.##");
        mTag = getIntent().getStringExtra("tag");
        // getExtras() is dereferenced directly, so every launching intent must carry at least one
        // extra; the "tag" extra satisfies this.
        orderListData = (OrderListData) getIntent().getExtras().getSerializable("orderListData");
        hide = getIntent().getStringExtra("hide");
        isAudting = getIntent().getExtras().getString("isAudting");
        actionType = getIntent().getExtras().getString("actionType");

        // The caption is TAG1 in every mode. The mode itself is decided only by mTag below.
        mBack.setText(TAG1);
        //资金分布type=bankroll
        billType = "bankroll";

        // New bill: the header sections stay hidden until the first account pick. The top-right
        // button opens the bill list, the bill code is generated with the prefix passed to
        // getNewBillCode, and the handler defaults to the logged-in user.
        if (TAG1.equals(mTag)) {
            setItVisible(false);
            mTvSave.setText(TAG1 + "列表");
            mLlButtonGroup.setVisibility(View.VISIBLE);
            // "hide" is passed by saveData's restart after an existing bill is saved, which
            // removes the list button on the fresh form.
            if ("hide".equals(hide)) {
                mTvSave.setVisibility(View.GONE);
            }
            mTvId.setText(DateUtils.getNewBillCode("ZJFB"));
            mTvHandler.setText(createName);
            handleId = userId;
            mTvHandlerTime.setText(DateUtil.getDateStr(null));
        }
        // View mode: the header is shown and the bill is fetched asynchronously. Its rows, footer
        // and button visibility only appear once the server answers.
        if (TAG2.equals(mTag)) {
            setItVisible(true);
            mTvSave.setVisibility(View.GONE);
            mTvId.setText(orderListData.getBillCode());
            initOrderData("queryPaymentDetails_v2");
            isCanEditeBoolean();
        }
        //进入审核页
        if ("T".equals(isAudting)) {
            mSubmit.setText("确认过账");
            mDraft.setText("驳回");
            mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
            mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mLlAddPayment.setOnClickListener(this);
        mLlHandler.setOnClickListener(this);
        mLlHandlerTime.setOnClickListener(this);
        mLlEntryTime.setOnClickListener(this);

        mDraft.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // A new bill starts with one empty row numbered 0, which is why zjInt is 0 here.
        if (TAG1.equals(mTag)) {
            addMorePayment(zjInt);
        }

        //弹出框初始化
        initPopWindow();
    }

    /**
     * Shows or hides the handler, handle time, entry time and remark rows together. A new bill
     * calls it with false, and the first account pick calls it with true.
     */
    private void setItVisible(boolean visibile) {
        if (visibile) {
            mLlHandler.setVisibility(View.VISIBLE);
            mLlHandlerTime.setVisibility(View.VISIBLE);
            mLlEntryTime.setVisibility(View.VISIBLE);
            mLlRemark.setVisibility(View.VISIBLE);
        } else {
            mLlHandler.setVisibility(View.GONE);
            mLlHandlerTime.setVisibility(View.GONE);
            mLlEntryTime.setVisibility(View.GONE);
            mLlRemark.setVisibility(View.GONE);
        }
    }

    /**
     * popShowInit 弹框
     */
    private void initPopWindow() {
        // Builds a popup around one small TextView with a pale background. The popup is neither
        // touchable nor focusable, so it never takes input from the screen below.
        popWindow = new TextView(this);
        popWindow.setPadding(10, 5, 5, 10);
        popWindow.setTextColor(getResources().getColor(R.color.text_color_999999));
        popWindow.setTextSize(13);
        popWindow.setBackgroundColor(Color.parseColor("#FCDCD4"));
        popupWindow = new PopupWindow(popWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FCDCD4")));
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
    }

    /*
    是否可以编辑
     */
    private boolean isCanEditeBoolean() {
        // Audit mode is always read-only, even for the bill's creator.
        if ("T".equals(isAudting)) {
            return false;
        }
        //制单人本人且驳回或新增状态可以编辑
        if (userId.equals(orderListData.getCreateId()) && (("T").equals(orderListData.getBackFlag()) || ("new").equals(orderListData.getStatus()))) {
            return true;
        } else {
            return false;
        }
    }

    /*
    可编辑状态组件实体控制
*/
    private void setViewVisibile(boolean b) {
        // Enables or disables the header rows and the remark box. The read-only branch also hides
        // the buttons, the add-row control and the three picker arrows, and clears the remark
        // hint.
        mLlHandler.setEnabled(b);
        mLlHandlerTime.setEnabled(b);
        mLlEntryTime.setEnabled(b);
        mEtRemark.setEnabled(b);
        if (b) {
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mLlAddPayment.setVisibility(View.VISIBLE);
        } else {
            mLlButtonGroup.setVisibility(View.GONE);

            mLlAddPayment.setVisibility(View.GONE);
            mIvHandler.setVisibility(View.GONE);
            mIvHandleTime.setVisibility(View.GONE);
            mIvEntryTime.setVisibility(View.GONE);
            mEtRemark.setHint("");
        }
    }

    /**
     * 初始化本单内容
     */
    private void initOrderData(String typeclass) {

        // Posts typeclass and billId to FW_URL together with the session fields. The caller passes
        // "queryPaymentDetails_v2" to fetch one bill's detail.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", orderListData.getId());

        String urlLogin = Constants.FW_URL;
        // The loading dialog is shown only if it is not already up and the activity is not
        // finishing, so overlapping requests do not stack dialogs.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();

                        RetMessageList<DatamodelBeans<PayMentDataModel>> retBase = null;

                        // A JSON parse failure leaves retBase null, so only the dialog dismissal
                        // in the catch block runs and nothing is rendered.
                        try {
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<DatamodelBeans<PayMentDataModel>>>() {
                                            }.getType()
                                    );

                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 toasts the server's error info, 2 asks the user to log in
                            // again, and 40015 is handed to backSApp. Any other status counts as
                            // success: the data is rendered, then the dialog is closed.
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
                                getOrderSuccessOk(retBase.getMessage().getData());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }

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
     * Renders the loaded bill. It does nothing when the server sent no data.
     */
    private void getOrderSuccessOk(final PayMentDataModel data) {
        if (data != null) {
            mLlBottomDesc.setVisibility(View.VISIBLE);
            // Editability is applied first. Audit mode then forces every field read-only but shows
            // both buttons again, since the reject and confirm actions still need them.
            setViewVisibile(isCanEditeBoolean());
            mTvId.setText(data.getBillCode());
            if ("T".equals(isAudting)) {//进入审核页
                setViewVisibile(false);
                mSubmit.setVisibility(View.VISIBLE);
                mDraft.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
            }
            // Office and handler are copied from the bill so that a later saveData resends the
            // bill's own values.
            officeId = data.getOfficeId();
            if (data.getOfficeName() != null) {
                officeName = data.getOfficeName();
            }
            handleId = data.getHandleId();
            if (data.getHandleName() != null) {
                mTvHandler.setText(data.getHandleName());
            }
            if (data.getRemarks() != null) {
                mEtRemark.setText(data.getRemarks());
            }

            if (data.getHandleDate() != null) {
                // Dates arrive as numeric strings and go through Long.parseLong before formatting.
                // A non-numeric value would throw NumberFormatException here.
                mTvHandlerTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if (data.getBookkeepingDate() != null) {
                mTvEntryTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
            }

            // Replaces any existing rows in items with the server's detail list.
            if (items != null) {
                items.clear();
                items.addAll(data.getItems());
            }

            // The stored total is shown through df; for example 1234.5 displays as "￥1234.5".
            if (String.valueOf(data.getCostPrice()) != null) {
                costPrice = data.getCostPrice();
                mTvAccounts.setText("￥" + df.format(data.getCostPrice()));
            }
            if (data.getCreateName() != null) {
                mTvCreator.setText("制单人：" + data.getCreateName());
            }
            // An empty or null date shows the label alone. For review time the label is padded
            // with spaces instead.
            if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mTvCreateTime.setText("制单时间：");
            }
            if (!"".equals(data.getConfirmer()) && data.getConfirmer() != null) {
                mTvReviser.setText("审核人：" + data.getConfirmer());
            } else {
                mTvReviser.setText("审核人：");
            }
            if (!"".equals(data.getConfirmDate()) && data.getConfirmDate() != null) {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mIvReviseTime.setText("审核时间：                                   ");
            }
            // Builds one row view per detail. In view mode zjInt starts at 0 and rises once per
            // pass, so it equals index throughout this loop.
            for (int index = 0; index < items.size(); index++) {
                View goodsChildView = mInflater.inflate(
                        R.layout.readjust_captital_item, null);
                mLlContainerPayment.addView(goodsChildView);
                goodsChildView.setTag(index);
                // && binds tighter than ||, so this reads TAG1 || (TAG2 && editable). Here mTag is
                // TAG2, so long-press delete is attached only when the bill is editable.
                if (TAG1.equals(mTag) || TAG2.equals(mTag) && isCanEditeBoolean()) {
                    delGoods(goodsChildView);
                }
                // Numbers each bean with its row index, so getItemsBean and delItemLay can find it
                // from a view's tag.
                items.get(index).setFlagnum("" + index);
                mSpModeOfPayments[index] = (ImageTextButton) goodsChildView
                        .findViewById(R.id.sp_mode_of_payment);
                mSpModeOfPayments2[index] = (ImageTextButton) goodsChildView
                        .findViewById(R.id.sp_mode_of_payment2);

                mSpModeOfPayments[index].setTag(index);
                mSpModeOfPayments2[index].setTag(index);

                mSpModeOfPayments[index].setHintText("选择转出账号");
                mSpModeOfPayments2[index].setHintText("选择转入账号");
                mSpModeOfPayments[index].setHintTextColor(Color.parseColor("#999999"));
                mSpModeOfPayments2[index].setHintTextColor(Color.parseColor("#999999"));
                if (items.get(index).getPaymentAccountTypeName() != null) {
                    mSpModeOfPayments[index].setText(items.get(index).getPaymentAccountTypeName());
                }
                if (items.get(index).getReceiveModeName() != null) {
                    mSpModeOfPayments2[index].setText(items.get(index).getReceiveModeName());
                }
                mEtPrices[index] = (EditText) goodsChildView.findViewById(R.id.et_price);
                mEtPrices[index].setTag(index);
                mEtPrices[index].setFilters(mInputFilter); // 小数位

                // The amount is filled in before the watcher is attached below. Loading therefore
                // does not trigger a recalculation; the total comes from the server's cost price
                // instead.
                mEtPrices[index].setText(df.format(items.get(index).getCostPrice()));

                mIvremark[index] = (ImageView) goodsChildView.findViewById(R.id.iv_remark);
                mIvremark[index].setTag(index);
                mIvremark[index].setVisibility(View.VISIBLE);


                mEtRemarks[index] = (EditText) goodsChildView.findViewById(R.id.et_remark);
                mEtRemarks[index].setTag(index);
                if (items.get(index).getRemarks() != null) {
                    mEtRemarks[index].setText(items.get(index).getRemarks());
                }
                // Editable rows get the remark toggle and the amount watcher. Read-only rows lose
                // the remark icon and picker images, and their amount field is disabled.
                if (isCanEditeBoolean()) {
                    //备注----备注显示
                    mIvremark[index].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toggle acts only while that row's remark box is empty. A row
                            // that already has a remark keeps its current visibility.
                            if ("".equals(
                                    mEtRemarks[Integer.parseInt(
                                            v.getTag().toString()
                                    )].getText().toString())
                                    ) {
                                if (isShow) {
                                    mEtRemarks[Integer.parseInt(v.getTag().toString())].setVisibility(View.GONE);
                                    isShow = false;
                                } else {
                                    mEtRemarks[Integer.parseInt(v.getTag().toString())].setVisibility(View.VISIBLE);
                                    isShow = true;
                                }
                            }
                        }
                    });
                    // j captures this row's number for the watcher, since index keeps changing as
                    // the loop continues.
                    final int j = index;
                    mEtPrices[index].addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s,
                                                      int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Only non-empty text is written to the row's bean. The total is then
                            // recomputed over every remaining row.
                            PayMentItemsBean itemsBean = getItemsBean(j);
                            if (!TextUtils.isEmpty(s) && null != itemsBean) {
                                itemsBean.setCostPrice(Double.parseDouble(s.toString()));
                            }
                            double jine = 0;
                            // Sums every row amount. For example, rows of 20 and 15.5 give 35.5,
                            // displayed as "￥35.5" and stored in costPrice.
                            for (int i = 0; i < items.size(); i++) {
                                if (!TextUtils.isEmpty(String.valueOf(
                                        items.get(i).getCostPrice()))
                                        ) {
                                    jine += items.get(i).getCostPrice();
                                }
                            }
                            mTvAccounts.setText("￥" + df.format(jine));
                            if (df.format(jine) != null) {
                                mLlAccounts.setVisibility(View.VISIBLE);
                            }
                            costPrice = jine;
                        }
                    });
                } else {
                    mIvremark[index].setVisibility(View.GONE);

                    mSpModeOfPayments[index].setImageDrawable();
                    mSpModeOfPayments2[index].setImageDrawable();

                    mEtPrices[index].setEnabled(false);
                }

                // zjInt equals index here, so these listeners attach to the current row's pickers.
                // The pickers open only while the bill is editable, and type tells
                // onActivityResult which side to fill.
                mSpModeOfPayments[zjInt].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int sum = Integer.parseInt(v.getTag().toString());
                        if (isCanEditeBoolean()) {
                            type = 1;
                            Intent intent = new Intent(ReadjustCapitalDistributionOrder.this, ChooserPayModeActivity.class);
                            intent.putExtra("num", sum);
                            startActivityForResult(intent, 101);
                        }
                    }
                });
                mSpModeOfPayments2[zjInt].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int sum = Integer.parseInt(v.getTag().toString());
                        if (isCanEditeBoolean()) {
                            type = 2;
                            Intent intent = new Intent(ReadjustCapitalDistributionOrder.this, ChooserPayModeActivity.class);
                            intent.putExtra("num", sum);
                            startActivityForResult(intent, 101);
                        }
                    }
                });
                // Advances the counter so rows added later continue numbering after the loaded
                // ones.
                zjInt++;
            }
        }
    }

    /**
     * 长按删除item
     *
     * @param goodsChildView
     */
    private void delGoods(View goodsChildView) {
        // A long press asks for confirmation. On confirm, the row view with the pressed view's tag
        // is removed from the container and its bean is dropped from items.
        goodsChildView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ReadjustCapitalDistributionOrder.this);
                final View titleview = mInflater.inflate(R.layout.title_dialog, null);
                final TextView title = (TextView) titleview.findViewById(R.id.title);
                builder.setCustomTitle(titleview);
                title.setText("提示");
                builder.setMessage("是否删除此条资金账号？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The tag is the Integer row number, and findViewWithTag matches on
                        // equals, so it finds the pressed row even when the view object differs.
                        View lay = mLlContainerPayment
                                .findViewWithTag(v.getTag());
                        mLlContainerPayment.removeView(lay);
                        delItemLay(v.getTag().toString());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }

    /**
     * 删除明细
     */
    private void delItemLay(String flagNum) {
        // Scans from the end and removes at most one bean whose flagnum matches the row's tag
        // text. Row numbers are unique, so at most one bean can match.
        for (int j = items.size() - 1; j >= 0; j--) {
            if (flagNum.equals(items.get(j).getFlagnum())) {
                items.remove(j);
                break;
            }
        }
        // The total is recomputed after the removal. For example, rows of 10, 5 and 7 with the 5
        // deleted leave 17. The row's entries in the view arrays stay set, but nothing reaches
        // them any more because items no longer holds that number.
        double jine = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(String.valueOf(
                    items.get(i).getCostPrice()))
                    ) {
                jine += items.get(i).getCostPrice();
            }
        }
        mTvAccounts.setText("￥" + df.format(jine));
        if (df.format(jine) != null) {
            mLlAccounts.setVisibility(View.VISIBLE);
        }
        costPrice = jine;
    }

    /**
     * Finds the bean for a row number by comparing it with each flagnum. Returns null when no row
     * has that number, for example after the row was deleted.
     */
    private PayMentItemsBean getItemsBean(int num) {
        PayMentItemsBean itemsBean = null;
        for (int j = 0; j < items.size(); j++) {
            if (TextUtils.equals(String.valueOf(num), items.get(j).getFlagnum())) {
                itemsBean = (items.get(j));
                break;
            }
        }
        return itemsBean;
    }

    @Override
    public void onClick(final View v) {
        final View titleview = mInflater.inflate(R.layout.title_dialog, null);
        final TextView title = (TextView) titleview.findViewById(R.id.title);  //标题内容
        String tget;
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            // Handler picker uses request code 1; its answer is handled in onActivityResult.
            case R.id.ll_handler:
                Intent intent = new Intent(this,
                        ChooserStoreActivity.class);
                intent.putExtra("tag", "选择经手人");
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_handler_time://经手人时间转轮
                // The picker shows year through minute with seconds hidden; the chosen date is
                // still written with a seconds field.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {// 选中事件回调
                        mTvHandlerTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false}).build();
                pvTime.show();
                break;
            case R.id.ll_entry_time:
                // 起始日期
                Calendar startDate = Calendar.getInstance();
                // 结束日期
                Calendar endDate = Calendar.getInstance();

                // Entry time is limited to the range from DateUtil.getMonthNum(-3) to today's
                // date, and the picker opens at the current time.
                startDate.setTime(DateUtil.getMonthNum(-3));
                endDate.setTime(DateUtil.getDateNow("yyyy-MM-dd"));

                TimePickerView pvTime2 = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {// 选中事件回调
                        mTvEntryTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setRangDate(startDate, endDate).build();
                pvTime2.setDate(Calendar.getInstance());
                pvTime2.show();
                break;
            // Adds a blank row using the next unused row number.
            case R.id.ll_add_payment:
                addMorePayment(zjInt);
                break;
            case R.id.draft: //草稿
                //审核状态
                if ("T".equals(isAudting)) {
                    tget = "确定驳回此单据？";
                    new CustomerDialog(this, tget, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog alertDialog, String edtreason) {
                            if (!TextUtils.isEmpty(edtreason)) {
                                reason = edtreason;
                            }
                            shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            alertDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog alertDialog, String edtSalecode) {
                            alertDialog.dismiss();
                        }
                    };
                } else {
                    // Outside audit mode this saves the bill as a draft with status "new".
                    tget = "确定存为草稿？";
                    new CustomerDialog(this, tget) {

                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String editText) {
                            saveData("new");
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String editText) {
                            dialog.dismiss();
                        }
                    };
                }
                break;
            case R.id.submit: //提交
                // Audit mode confirms the bill through shDj with flag "2"; otherwise the bill is
                // saved with status "auditing", which submits it.
                if ("T".equals(isAudting)) {
                    tget = "确定通过此单据？";
                } else {
                    tget = "确定提交此单据？";
                }
                new CustomerDialog(this, tget) {

                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String editText) {
                        if ("T".equals(isAudting)) {
                            shDj("2", orderListData.getId(), orderListData.getReceiptType());
                        } else {
                            saveData("auditing");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String editText) {
                        dialog.dismiss();
                    }
                };
                break;
            // Opens the bill list filtered to this bill kind by passing the TAG1 text as its tag.
            case R.id.tv_save://单据列表
                Intent intent1 = new Intent(this, OrderActivity.class);
                if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                    intent1.putExtra("tag", "资金分布调整单");
                }
                startActivity(intent1);
                break;
        }
    }

    /**
     * 保存
     */
    private void saveData(String status) {

        // Id "-1" marks a new bill; otherwise the existing id is sent so the server updates that
        // bill.
        mPayMentDataModel = new PayMentDataModel();
        if (TAG1.equals(mTag)) {
            mPayMentDataModel.setId("-1");
        } else {
            mPayMentDataModel.setId(orderListData.getId());
        }
        mPayMentDataModel.setBillCode(mTvId.getText().toString());
        mPayMentDataModel.setBillType(billType);


        mPayMentDataModel.setCostPrice(costPrice);
        mPayMentDataModel.setStatus(status);
        mPayMentDataModel.setOfficeId(officeId);
        mPayMentDataModel.setOfficeName(officeName);

        // Each check below shows a message and returns before any request is built. A bill that
        // fails any check is therefore never sent.
        if (TextUtils.isEmpty(mTvHandler.getText())) {
            ShowMsg("请选择经手人！");
            return;
        } else {
            mPayMentDataModel.setHandleId(handleId);
            mPayMentDataModel.setHandleName(mTvHandler.getText().toString());
        }
        if (TextUtils.isEmpty(mTvHandlerTime.getText())) {
            ShowMsg("请选择经手时间！");
            return;
        }
        // The handle date is sent as the displayed text. The entry date may be empty because it is
        // not checked.
        mPayMentDataModel.setHandleDate(mTvHandlerTime.getText().toString());

        mPayMentDataModel.setBookkeepingDate(mTvEntryTime.getText().toString());

        if (!TextUtils.isEmpty(mEtRemark.getText())) {
            mPayMentDataModel.setRemarks(mEtRemark.getText().toString());
        }

        // Every row needs both an outgoing and an incoming account type and a non-zero, non-empty
        // amount. For example, a row with both accounts chosen but an amount of 0 stops the save.
        // Each row's remark is copied from its remark box before the amount check.
        for (int index = 0; index < items.size(); index++) {
            if (TextUtils.isEmpty(items.get(index).getPaymentAccountType())) {
                ShowMsg("请转出账号类型");
                return;
            } else if (TextUtils.isEmpty(items.get(index).getReceiveMode())) {
                ShowMsg("请转入账号类型");
                return;
            }
            // Turns flagnum back into the row number used to index the view arrays.
            int parseInt = Integer.parseInt(items.get(index).getFlagnum());
            if (mEtRemarks[parseInt] != null && !TextUtils.isEmpty(mEtRemarks[parseInt].getText())) {
                items.get(index).setRemarks(mEtRemarks[parseInt].getText().toString());
            }
            if (items.get(index).getCostPrice() == 0 || TextUtils.isEmpty(mEtPrices[parseInt].getText())) {
                ShowMsg("资金账号金额不能为空或者0");
                return;
            }
        }
        mPayMentDataModel.setItems(items);

        Gson gson = new Gson();
        // The whole model, including all items, is sent as JSON in the "postDate" field.
        String postDate = gson.toJson(mPayMentDataModel);

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "savePayment_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);

        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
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
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                                // On success this screen restarts as a fresh new bill. Saving from
                                // view mode passes TAG1's text plus "hide" so the list button
                                // stays hidden; otherwise the current tag is kept. finish then
                                // closes this copy.
                                Intent intent = new Intent(ReadjustCapitalDistributionOrder.this, ReadjustCapitalDistributionOrder.class);
                                if (TAG2.equals(mTag)) {
                                    intent.putExtra("hide", "hide");
                                    intent.putExtra("tag", "资金分布调整单");
                                } else {
                                    intent.putExtra("tag",mTag);
                                }
                                startActivity(intent);
                                finish();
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
     * 增加资金账号明细+
     *
     * @param i
     */
    private void addMorePayment(int i) {

        // Callers pass zjInt, so the new row takes the next unused number.
        zjInt = i;
        View goodsChildView = mInflater.inflate(R.layout.readjust_captital_item, null);
        mLlContainerPayment.addView(goodsChildView);
        goodsChildView.setTag(zjInt);
        // Through the same precedence as above, every row added to a new bill gets long-press
        // delete.
        if (TAG1.equals(mTag) || TAG2.equals(mTag) && isCanEditeBoolean()) {
            delGoods(goodsChildView);
        }
        // Creates the bean for this number only once, so a repeated call with a used number adds
        // no second entry to items. paymentId "-1" marks a detail not yet on the server.
        if (mPayMentItemsBeen[zjInt] == null) {
            synchronized (RetailOrderActivity.class) {
                if (mPayMentItemsBeen[zjInt] == null) {
                    mPayMentItemsBeen[zjInt] = new PayMentItemsBean();
                    mPayMentItemsBeen[zjInt].setFlagnum("" + zjInt);
                    mPayMentItemsBeen[zjInt].setPaymentId("-1");
                    items.add(mPayMentItemsBeen[zjInt]);
                }
            }
        }

        mSpModeOfPayments[zjInt] = (ImageTextButton) goodsChildView
                .findViewById(R.id.sp_mode_of_payment);
        mSpModeOfPayments[zjInt].setTag(zjInt);
        mSpModeOfPayments[zjInt].setHintText("选择转出账号");
        mSpModeOfPayments[zjInt].setHintTextColor(Color.parseColor("#999999"));

        mSpModeOfPayments2[zjInt] = (ImageTextButton) goodsChildView
                .findViewById(R.id.sp_mode_of_payment2);
        mSpModeOfPayments2[zjInt].setTag(zjInt);
        mSpModeOfPayments2[zjInt].setHintText("选择转入账号");
        mSpModeOfPayments2[zjInt].setHintTextColor(Color.parseColor("#999999"));

        mEtPrices[zjInt] = (EditText) goodsChildView.findViewById(R.id.et_price);
        mEtPrices[zjInt].setTag(zjInt);
        mEtPrices[zjInt].setFilters(mInputFilter); // 小数位

        mIvremark[zjInt] = (ImageView) goodsChildView.findViewById(R.id.iv_remark);
        mIvremark[zjInt].setTag(zjInt);
        mIvremark[zjInt].setVisibility(View.VISIBLE);

        mEtRemarks[zjInt] = (EditText) goodsChildView.findViewById(R.id.et_remark);
        mEtRemarks[zjInt].setTag(zjInt);

        //备注----备注显示
        mIvremark[zjInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShow) {
                    mEtRemarks[Integer.parseInt(v.getTag().toString())].setVisibility(View.GONE);
                    isShow = false;
                } else {
                    mEtRemarks[Integer.parseInt(v.getTag().toString())].setVisibility(View.VISIBLE);
                    isShow = true;
                }
            }
        });
        final int j = zjInt;
        {
            mEtPrices[zjInt].addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s,
                                              int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 按行号查找明细，删除行后列表下标与行号不再一致
                    PayMentItemsBean itemsBean = getItemsBean(j);
                    // A cleared field sets the row to 0, so the row drops out of the total instead
                    // of keeping its old amount.
                    if (TextUtils.isEmpty(s)
                            ) {
                        if (itemsBean != null) {
                            itemsBean.setCostPrice(0);
                        }
                    } else {
                        if (itemsBean != null) {
                            itemsBean.setCostPrice(Double.parseDouble(s.toString()));
                        }
                    }
                    double jine = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (!TextUtils.isEmpty(String.valueOf(
                                items.get(i).getCostPrice()))
                                ) {
                            jine += items.get(i).getCostPrice();
                        }
                    }
                    mTvAccounts.setText("￥" + df.format(jine));
                    if (df.format(jine) != null) {
                        mLlAccounts.setVisibility(View.VISIBLE);
                    }
                    costPrice = jine;
                }
            });
        }

        // These pickers open without an editability check. Added rows exist only while the add-row
        // control is visible.
        mSpModeOfPayments[zjInt].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int sum = Integer.parseInt(v.getTag().toString());
                type = 1;
                Intent intent = new Intent(ReadjustCapitalDistributionOrder.this, ChooserPayModeActivity.class);
                intent.putExtra("num", sum);
                startActivityForResult(intent, 101);
            }
        });
        mSpModeOfPayments2[zjInt].setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int sum = Integer.parseInt(v.getTag().toString());
                type = 2;
                Intent intent = new Intent(ReadjustCapitalDistributionOrder.this, ChooserPayModeActivity.class);
                intent.putExtra("num", sum);
                startActivityForResult(intent, 101);
            }
        });
        // Moves the counter past this row so the next added row gets a new number.
        zjInt++;
    }

    /**
     * 审核单据
     */
    private void shDj(String tabFlag, String odid, String messageCode) {

        // Audit calls go to DK_URL, not FW_URL.
        String urlLogin = Constants.DK_URL;

        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        Gson gson = new Gson();
        // actionType "shop" selects the shop audit calls and any other value selects the advanced
        // ones. Within each, tabFlag "1" rejects and may carry a reason; any other flag finishes
        // the audit.
        if ("shop".equals(actionType)) {
            if ("1".equals(tabFlag)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(tabFlag)) {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
            }
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", odid);
        // The bill's receipt type from orderListData is sent as messageCode.
        params.addBodyParameter("messageCode", messageCode);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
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
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }

        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the handler picker. The result counts only when its "tag" extra equals the
        // handler-choice text, and then the name and id both come from the returned StoreData.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                String tag = data.getStringExtra("tag");
                StoreData mEmployee = (StoreData) data.getSerializableExtra("storeData");
                if ("选择经手人".equals(tag)) {
                    mTvHandler.setText(mEmployee.getName());
                    handleId = mEmployee.getId();
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Request 101 is an account picker. The row number comes from "num", the display name
            // from "name" and the account value from "value".
            int tag = data.getExtras().getInt("num");
            String payMantName = data.getStringExtra("name");
            String payMantValue = data.getStringExtra("value");
            // The first pick of either account reveals the header sections a new bill starts with
            // hidden.
            if (isfrist) {
                setItVisible(true);
            }
            isfrist = false;
            PayMentItemsBean itemsBean = getItemsBean(tag);
            // type 1 fills the row's outgoing account and type 2 its incoming one. The display
            // name goes on the button, while both value and name go on the bean that saveData
            // checks and sends.
            if (type == 1) {
                mSpModeOfPayments[tag].setText(payMantName);

                itemsBean.setPaymentAccountType(payMantValue);
                itemsBean.setPaymentAccountTypeName(payMantName);
            } else if (type == 2) {
                mSpModeOfPayments2[tag].setText(payMantName);

                itemsBean.setReceiveMode(payMantValue);
                itemsBean.setReceiveModeName(payMantName);
            }
        }
    }

    /**
     * onStop 生命周期
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Closes a loading dialog that is still showing when the activity leaves the foreground.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
