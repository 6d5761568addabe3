/*
 * Runs one screen for staff deduction bills (TAG1, TAG2) and staff reward bills (TAG3, TAG4). TAG1
 * and TAG3 start a new bill, while TAG2 and TAG4 load one from the server for editing or auditing.
 * Each bill line is an inflated row whose index i tags its views, fills slot i of the parallel
 * arrays and becomes its ItemsBean's flagnum, so deletion, watchers and saving can find the
 * matching bean. Employee picks come back through onActivityResult, and amount watchers keep
 * costPrice current. Saving goes through saveData and audit decisions through shDj; each posts a
 * RefreshEvent and finishes on success.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyLinearLayout;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 职员奖罚单
 */

public class EmployeePunishActivity extends BaseActionBarActivity {


    /**
     * The tag extra is compared with these four strings to pick the mode. TAG1 and TAG3 create a
     * new bill; TAG2 and TAG4 show an existing one. Throughout the class, TAG1/TAG2 form the
     * deduction family and TAG3/TAG4 the reward family.
     */
    private final String TAG1 = "职员扣款单";
    private final String TAG2 = "查看职员扣款单";
    private final String TAG3 = "职员奖励单";
    private final String TAG4 = "查看职员奖励单";

    /**
     * These fields are assigned by EmployeePunishActivity$$ViewInjector.inject in onCreate. They
     * stay package-visible so the injector in the same package can set them.
     */
    TextView mBack;
    TextView mMenuNum;
    TextView mTvSave;
    TextView mTvId;
    LinearLayout mLlHeadContainer;
    LinearLayout mLlAddEmployee;
    TextView mTvTotalPriceTitle;
    TextView mTvTotalPrice;
    LinearLayout mLlTotalPrice;
    TextView mTvHandlerName;
    LinearLayout mLlHandlerName;
    TextView mTvHandlerTime;
    LinearLayout mLlHandlerTime;
    ImageView mIvHandlerTime;
    TextView mTvEntryTime;
    LinearLayout mLlEntryTime;
    ImageView mIvEntryTime;
    EditText mEtRemark;
    TextView mLastSaleTime;
    TextView mTvCreator;
    TextView mTvCreateTime;
    TextView mTvReviser;
    TextView mIvReviseTime;
    LinearLayout mLlBottomDesc;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    LinearLayout mLlButtonGroup;
    LinearLayout mLlRemark;
    ImageView mIvHandlerName;
    /**
     * Copy of the tag extra; every mode branch below tests it.
     */
    private String mTag;
    private String token;
    private String userId;
    private LayoutInflater inflater;
    /**
     * Bill total, last computed by getTotalPrice or read from the server in getOrderSuccessOk.
     * saveData sends it as the bill's costPrice for both bill families.
     */
    private double costPrice;
    /**
     * Parallel arrays indexed by row index: slot i holds the views of the row whose ItemsBean has
     * flagnum i. Deleted rows keep their slots, so indexes only grow and must stay below numLay.
     */
    private MyLinearLayout[] mMoveLayout;
    private LinearLayout[] mLlChooseEmployee;
    private TextView[] mTvChooseEmployee;
    private TextView[] mTvPunishTitle;
    private EditText[] mEtPunishMoney;
    private EditText[] mEtRemarks;

    private String handleName;
    private String officeId;
    private LoadingDialog mDialog;
    private String companyCode;
    private String sysToken;
    /**
     * Applied to each row's amount field to restrict what can be typed into it.
     */
    private InputFilter[] mInputFilter;
    /**
     * Bill summary passed in by the caller. It supplies the id, creator, status and back flag used
     * by the edit check, and the billId used for loading and auditing.
     */
    private OrderListData orderListData;
    /**
     * Handler sent with the bill. It starts as the current user and is replaced by the loaded
     * bill's handler or by a handler chosen in the chooser.
     */
    private String handleId;
    /**
     * The value "T" puts the screen in audit mode: the buttons become approve and reject, and
     * editing is turned off.
     */
    private String isAudting;
    /**
     * The value "shop" selects the shop audit typeclasses in shDj; any other value selects the
     * advanced ones.
     */
    private String actionType;
    /**
     * Reject reason typed into the reject dialog. It keeps its value until a later non-empty
     * reason replaces it.
     */
    private String reason;
    /**
     * Sent in the RefreshEvent on back so the previous screen knows whether anything was saved.
     * saveData and shDj set it to true.
     */
    private boolean needRefresh;
    /**
     * The value "hide" hides the list button on a new bill. saveData passes it when reopening the
     * screen after an existing bill was saved.
     */
    private String hide;
    /**
     * Bill type sent with the save: punishIncome for deductions, rewardOutlay for rewards.
     */
    private String billType;
    /**
     * The pattern #.## drops trailing zeros and keeps at most two decimals. For example, 12.5
     * shows as 12.5 and 7.0 shows as 7.
     */
    private DecimalFormat df;
    /**
     * True from the add-more click until the next chooser result is handled in onActivityResult.
     */
    private boolean isAdd;
    /**
     * Next free row index. AddEmployee uses it and then increments it, and getOrderSuccessOk sets
     * it to the number of loaded rows.
     */
    private int zyInt = 0;
    /**
     * Capacity of every row array. Row indexes are never reused, so this bounds how many rows,
     * deleted ones included, one screen can create.
     */
    private int numLay = 1000;
    /**
     * Beans in row order. Each flagnum is the string form of its row index, not its list position:
     * deletions shift list positions but leave flagnums unchanged.
     */
    private List<ItemsBean> items = new ArrayList<>();
    /**
     * Cleared after the first employee pick, so the hidden detail rows are revealed only once.
     */
    private boolean isfrist = true;
    /**
     * Last bill assembled by saveData.
     */
    private OrderPostDataBean postDate;

    /**
     * Field initializers run before this constructor body, so numLay is already 1000 when the
     * arrays are sized.
     */
    public EmployeePunishActivity() {
        mMoveLayout = new MyLinearLayout[numLay];
        mLlChooseEmployee = new LinearLayout[numLay];
        mTvChooseEmployee = new TextView[numLay];
        mTvPunishTitle = new TextView[numLay];
        mEtPunishMoney = new EditText[numLay];
        mEtRemarks = new EditText[numLay];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_punish);
        ButterKnife.inject(this);
        // Session values are read from shared preferences; a missing key yields the literal string
        // "default".
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        handleName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        // The current user is the default handler until a loaded bill or the handler chooser
        // replaces it.
        handleId = userId;

        getLayoutInflater();
        inflater = LayoutInflater.from(this);
        mDialog = new LoadingDialog(this);
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        df = new DecimalFormat("#.##");
        // The extras read here fix the mode for the screen's lifetime. tag picks the branch below;
        // orderListData is read by the view modes and by the audit actions.
        mTag = getIntent().getStringExtra("tag");
        orderListData = (OrderListData) getIntent().getExtras().getSerializable("orderListData");
        hide = getIntent().getStringExtra("hide");
        isAudting = getIntent().getExtras().getString("isAudting");
        actionType = getIntent().getExtras().getString("actionType");
        needRefresh = getIntent().getExtras().getBoolean("needRefresh");
        if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
            mBack.setText("职员扣款单");
            mTvSave.setText("扣款单列表");
            // Deduction family: bill type punishIncome. TAG1 starts a blank bill and TAG2 loads an
            // existing one.
            billType = "punishIncome";
            if (TAG1.equals(mTag)) {
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlTotalPrice.setVisibility(View.GONE);
                // A new bill hides the handler, handle time, entry time and remark rows until the
                // first employee is picked; see isfrist in onActivityResult.
                setItVisible(false);
                mTvSave.setText("职员扣款单列表");
                if ("hide".equals(hide)) {
                    mTvSave.setVisibility(View.GONE);
                }
                // A fresh bill code with the FKD prefix is built locally. The handler defaults to
                // the user and the handle time to now.
                mTvId.setText(DateUtils.getNewBillCode("FKD"));
                mTvHandlerName.setText(handleName);
                mTvHandlerTime.setText(com.cs.framework.utils.DateUtil.getDateStr(null));
            }
            if (TAG2.equals(mTag)) {
                setItVisible(true);
                mTvSave.setVisibility(View.GONE);
                mTvId.setText(orderListData.getBillCode());
                // For an existing bill, the details arrive asynchronously through initOrderData
                // and getOrderSuccessOk, which then build the rows.
                initOrderData("queryIncomeDetails_v2");
                this.isCanEditeBoolean();
            }
        } else if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
            mBack.setText("职员奖励单");
            mTvSave.setText("奖励单列表");
            // Reward family: the same flow as the deduction branch, but with bill type
            // rewardOutlay, prefix JLD and the cost-details query.
            billType = "rewardOutlay";
            if (TAG3.equals(mTag)) {
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlTotalPrice.setVisibility(View.GONE);
                setItVisible(false);
                mTvSave.setText("职员奖励单列表");
                if ("hide".equals(hide)) {
                    mTvSave.setVisibility(View.GONE);
                }
                mTvId.setText(DateUtils.getNewBillCode("JLD"));
                mTvHandlerName.setText(handleName);
                mTvHandlerTime.setText(com.cs.framework.utils.DateUtil.getDateStr(null));

            }
            if (TAG4.equals(mTag)) {
                mTvSave.setVisibility(View.GONE);
                setItVisible(true);
                mTvId.setText(orderListData.getBillCode());
                initOrderData("queryCostDetails_v2");
                this.isCanEditeBoolean();
            }

        }
        //判断是否可以审核，然后改变上部分值
        if ("T".equals(isAudting)) {
            // Audit mode relabels and recolours the two buttons. Submit becomes approve and draft
            // becomes reject, matching the shDj calls in onViewClicked.
            mSubmit.setText("确认过账");
            mDraft.setText("驳回");
            mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
            mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
            // Keeps the soft keyboard from opening when the audit screen appears.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        }
    }

    /**
     * Shows or hides the handler, handle time, entry time and remark rows together.
     */
    private void setItVisible(boolean is) {
        if (is) {
            mLlHandlerName.setVisibility(View.VISIBLE);
            mLlHandlerTime.setVisibility(View.VISIBLE);
            mLlEntryTime.setVisibility(View.VISIBLE);
            mLlRemark.setVisibility(View.VISIBLE);
        } else {
            mLlHandlerName.setVisibility(View.GONE);
            mLlHandlerTime.setVisibility(View.GONE);
            mLlEntryTime.setVisibility(View.GONE);
            mLlRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one bill by id using the given query typeclass and passes its data to
     * getOrderSuccessOk. Status 0 shows the server's info text, status 2 shows a re-login message,
     * status 40015 goes to backSApp, and any other status is treated as success.
     */
    private void initOrderData(String typeclass) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", orderListData.getId());
        String urlLogin = Constants.FW_URL;
        if (mDialog != null) {
            // The loading dialog is shown only when it is not already up and the activity is not
            // finishing.
            if (!mDialog.isShowing() && !isFinishing())
                mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin, params, new RequestCallBack<String>() {
                    // Stays null when parsing throws, so the checks below skip all handling after
                    // a parse failure.
                    RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {

                            if (retBase.getStatus() == 0) {

                                WinToast.toast(EmployeePunishActivity.this, retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }

                            } else {

                                if (retBase != null) {
                                    if (retBase.getStatus() == 2) {
                                        EmployeePunishActivity.this.ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                    } else if (retBase.getStatus() == 40015) {
                                        backSApp(retBase.getInfo());
                                    } else {
                                        if (mDialog != null) {
                                            mDialog.dismiss();
                                        }
                                        // Reached only for statuses other than 0, 2 and 40015.
                                        getOrderSuccessOk(retBase.getMessage().getData());
                                    }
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
     * Fills the screen from a loaded bill and builds one row per item. Visibility is set before
     * the fields are filled because setViewVisibile(false) empties the remark box; remarks written
     * afterwards therefore survive.
     */
    private void getOrderSuccessOk(OrderPostDataBean data) {
        mLlBottomDesc.setVisibility(View.VISIBLE);
        if (data != null) {
            this.setViewVisibile(this.isCanEditeBoolean());
            mTvId.setText(data.getBillCode());
            // Audit mode overrides the read-only layout: the fields stay locked, but the approve
            // and reject buttons are shown.
            if ("T".equals(isAudting)) {
                setViewVisibile(false);
                mSubmit.setVisibility(View.VISIBLE);
                mDraft.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
            }
            handleId = data.getHandleId();
            handleName = data.getHandleName();
            if (handleName != null) {
                mTvHandlerName.setText(handleName);
            }
            officeId = data.getOfficeId();
            // Deduction bills carry the total in incomePrice and reward bills in costPrice, both
            // as strings.
            if (TAG1.equals(mTag) || TAG2.equals(mTag)) {

                if (data.getIncomePrice() != null) {
                    costPrice = Double.parseDouble(data.getIncomePrice());
                    mTvTotalPrice.setText(df.format(costPrice));
                }
            } else {

                if (data.getCostPrice() != null) {
                    costPrice = Double.parseDouble(data.getCostPrice());
                    mTvTotalPrice.setText(df.format(costPrice));
                }
            }
            if (data.getRemarks() != null) {
                mEtRemark.setText(data.getRemarks());
            }
            if (data.getHandleDate() != null) {
                // Dates arrive as millisecond strings; a non-numeric value makes Long.parseLong
                // throw.
                mTvHandlerTime.setText(DateUtils.getTimeStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if (data.getBookkeepingDate() != null) {
                mTvEntryTime.setText(DateUtils.getTimeStr(Long.parseLong(data.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            officeId = data.getOfficeId();
            String officeName = null;
            if (data.getOfficeName() != null) {
                officeName = data.getOfficeName();
            }

            if (null != data.getCreateName()) {
                mTvCreator.setText("制单人：" + data.getCreateName());
            }
            if (!"".equals(data.getCreateDate()) && null != data.getCreateDate()) {
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mTvCreateTime.setText("制单时间：");
            }

            if (!"".equals(data.getConfirmer()) && null != data.getConfirmer()) {
                mTvReviser.setText("审核人：" + data.getConfirmer());
            } else {
                mTvReviser.setText("审核人：");
            }

            if (!"".equals(data.getConfirmDate()) && null != data.getConfirmDate()) {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mIvReviseTime.setText("审核时间：                                      ");
            }
            // Rows are indexed from 0 in list order. flagnum is set to the same index so the
            // watchers, deletion and saveData can find the bean.
            if (data.getItems().size() > 0) {
                items.clear();
                items.addAll(data.getItems());
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setFlagnum("" + i);
                    final ItemsBean itemsBean = items.get(i);
                    View view1 = inflater.inflate(R.layout.employee_punish_item, null);
                    mLlHeadContainer.addView(view1);
                    // The row root carries the same tag as its move layout, so showDelDialog can
                    // find and remove the whole row starting from that tag.
                    view1.setTag(i);
                    mMoveLayout[i] = (MyLinearLayout) view1.findViewById(R.id.move_layout);
                    mMoveLayout[i].setTag(i);
                    // Long-press delete is attached only where getCanEdit allows it.
                    if (getCanEdit()) {
                        delGoods(mMoveLayout[i]);
                    }
                    mLlChooseEmployee[i] = (LinearLayout) view1.findViewById(R.id.ll_choose_employee);
                    mTvPunishTitle[i] = (TextView) view1.findViewById(R.id.tv_punish_title);
                    mTvPunishTitle[i].setTag(i);
                    if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                        mTvPunishTitle[i].setText("扣款金额");
                    } else {
                        mTvPunishTitle[i].setText("奖励金额");
                    }
                    mTvChooseEmployee[i] = (TextView) view1.findViewById(R.id.tv_choose_employee);
                    mEtPunishMoney[i] = (EditText) view1.findViewById(R.id.et_punish_money);
                    mEtRemarks[i] = (EditText) view1.findViewById(R.id.et_remarks);
                    mEtPunishMoney[i].setFilters(mInputFilter);

                    mLlChooseEmployee[i].setTag(i);
                    mTvChooseEmployee[i].setTag(i);
                    mEtPunishMoney[i].setTag(i);
                    mEtRemarks[i].setTag(i);
                    // Only the view modes prefill a row. Deductions read penaltyName and the
                    // numeric incomePrice; rewards read rewardName and the string costPrice.
                    if (TAG2.equals(mTag)) {
                        mTvChooseEmployee[i].setText(itemsBean.getPenaltyName());
                        if (String.valueOf(itemsBean.getCostPrice()) !=null) {
                            mEtPunishMoney[i].setText(df.format((itemsBean.getIncomePrice())));
                        }
                    } else if (TAG4.equals(mTag)) {
                        mTvChooseEmployee[i].setText(itemsBean.getRewardName());
                        if (itemsBean.getCostPrice() != null) {
                            mEtPunishMoney[i].setText(df.format(Double.parseDouble(itemsBean.getCostPrice())));
                        }
                    }
                    if (itemsBean.getRemarks() != null) {
                        mEtRemarks[i].setText(itemsBean.getRemarks());
                    }
                    // Edit hooks are attached only when the current user may edit; otherwise the
                    // amount and remark fields are disabled.
                    if (this.isCanEditeBoolean()) {
                        mLlChooseEmployee[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(EmployeePunishActivity.this, ChooserStoreActivity.class);
                                intent.putExtra("tag", "选择销售员");
                                // The row's own tag is passed as num, so the result updates this
                                // row instead of adding a new one.
                                intent.putExtra("num", Integer.parseInt(v.getTag().toString()));
                                startActivityForResult(intent, 1);
                            }
                        });
                        // j captures the row index. The watcher finds the bean by flagnum rather
                        // than by list position, which stays correct after other rows are deleted.
                        final int j = i;
                        mEtPunishMoney[i].addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                ItemsBean itemsBean = getItemsBean(j);
                                // An empty field leaves the bean's amount as it was; the total is
                                // recomputed either way.
                                if (!TextUtils.isEmpty(s) && itemsBean != null) {
                                    if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                                        itemsBean.setIncomePrice(Double.parseDouble(s.toString()));

                                    } else {
                                        itemsBean.setCostPrice(s.toString());
                                    }
                                }
                                costPrice = getTotalPrice();

                            }
                        });
                    } else {
                        mEtPunishMoney[i].setEnabled(false);
                        mEtRemarks[i].setEnabled(false);
                    }
                }
            }
            // The next added row gets the index after the loaded ones. For example, with three
            // loaded items the first new row is index 3.
            zyInt = items.size();

        }
    }

    /**
     * Editing is allowed only outside audit mode, only for the bill's creator, and only when the
     * bill was sent back (backFlag "T") or its status is still "new".
     */
    private boolean isCanEditeBoolean() {
        if ("T".equals(isAudting)) {
            return false;
        } else if (userId.equals(orderListData.getCreateId()) && ("T".equals(orderListData.getBackFlag()) || "new".equals(orderListData.getStatus()))) {
            //有编辑功能
            return true;
        }
        return false;
    }

    /**
     * New bills (TAG1, TAG3) are always editable and return before orderListData is read. The view
     * modes defer to isCanEditeBoolean, and any other tag is not editable.
     */
    private boolean getCanEdit() {
        if (TAG1.equals(mTag) || TAG3.equals(mTag)) {
            return true;
        } else if (TAG2.equals(mTag)) {
            if (this.isCanEditeBoolean()) {
                //有编辑功能
                return true;
            }
        } else if (TAG4.equals(mTag)) {
            if (this.isCanEditeBoolean()) {
                //有编辑功能
                return true;
            }
        }
        return false;
    }

    /**
     * Locks or unlocks the header fields and shows or hides the button group and the add row.
     * Locking also hides the picker arrows and clears the remark box.
     */
    private void setViewVisibile(boolean is) {
        mLlHandlerName.setEnabled(is);
        mLlHandlerTime.setEnabled(is);
        mLlEntryTime.setEnabled(is);
        mEtRemark.setEnabled(is);
        if (is) {
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mLlAddEmployee.setVisibility(View.VISIBLE);

        } else {
            mLlButtonGroup.setVisibility(View.GONE);
            mLlAddEmployee.setVisibility(View.GONE);
            mIvHandlerName.setVisibility(View.GONE);
            mIvHandlerTime.setVisibility(View.GONE);
            mIvEntryTime.setVisibility(View.GONE);
            mEtRemark.setText("");
        }
    }

    /**
     * Appends a blank row at index i and its bean with flagnum i, then advances zyInt. Because the
     * bean exists before the chooser result is applied, onActivityResult can look it up right
     * after this call.
     */
    private void AddEmployee(int i) {
        zyInt = i;
        View view1 = inflater.inflate(R.layout.employee_punish_item, null);
        mLlHeadContainer.addView(view1);
        view1.setTag(zyInt);
        ItemsBean itemsBean = new ItemsBean();
        itemsBean.setFlagnum("" + zyInt);
        items.add(itemsBean);
        mMoveLayout[zyInt] = (MyLinearLayout) view1.findViewById(R.id.move_layout);
        mMoveLayout[zyInt].setTag(zyInt);
        if (getCanEdit()) {
            delGoods(mMoveLayout[zyInt]);

        }
        mLlChooseEmployee[zyInt] = (LinearLayout) view1.findViewById(R.id.ll_choose_employee);
        mTvPunishTitle[zyInt] = (TextView) view1.findViewById(R.id.tv_punish_title);
        mTvPunishTitle[zyInt].setTag(zyInt);
        if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
            mTvPunishTitle[zyInt].setText("扣款金额");
        } else {
            mTvPunishTitle[zyInt].setText("奖励金额");
        }
        mTvChooseEmployee[zyInt] = (TextView) view1.findViewById(R.id.tv_choose_employee);
        mEtPunishMoney[zyInt] = (EditText) view1.findViewById(R.id.et_punish_money);
        mEtRemarks[zyInt] = (EditText) view1.findViewById(R.id.et_remarks);
        mEtPunishMoney[zyInt].setFilters(mInputFilter);

        mLlChooseEmployee[zyInt].setTag(zyInt);
        mTvChooseEmployee[zyInt].setTag(zyInt);
        mEtPunishMoney[zyInt].setTag(zyInt);
        mEtRemarks[zyInt].setTag(zyInt);
        // For an editable mode, a new row gets the employee chooser and the amount watcher;
        // otherwise it is read-only like a locked loaded row.
        if (getCanEdit()) {
            mLlChooseEmployee[zyInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EmployeePunishActivity.this, ChooserStoreActivity.class);
                    intent.putExtra("tag", "选择销售员");
                    intent.putExtra("num", Integer.parseInt(v.getTag().toString()));
                    startActivityForResult(intent, 1);
                }
            });
            final int j = zyInt;
            mEtPunishMoney[zyInt].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    ItemsBean itemsBean = getItemsBean(j);
                    if (!TextUtils.isEmpty(s) && itemsBean != null) {
                        if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                            itemsBean.setIncomePrice(Double.parseDouble(s.toString()));

                        } else {
                            itemsBean.setCostPrice(s.toString());
                        }
                    }
                    costPrice = getTotalPrice();
                }
            });

        } else {
            mEtPunishMoney[zyInt].setEnabled(false);
            mEtRemarks[zyInt].setEnabled(false);
        }

        // Advanced last so the listeners above captured this row's index. For example, adding at
        // zyInt 2 creates row 2 and leaves zyInt at 3.
        zyInt++;


    }

    /**
     * Sums every remaining bean and shows the result with a ￥ prefix. Deductions add the numeric
     * incomePrice; rewards parse costPrice and count an empty value as 0. For example, 10 and 2.5
     * give 12.5, shown as ￥12.5.
     */
    private double getTotalPrice() {
        double totalPrice = 0;
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                    totalPrice += items.get(i).getIncomePrice();
                } else {
                    totalPrice += Double.parseDouble(TextUtils.isEmpty(items.get(i).getCostPrice()) ? "0" : items.get(i).getCostPrice());
                }
            }
        }
        mTvTotalPrice.setText("￥" + df.format(totalPrice));
        if (df.format(totalPrice) != null) {
            mLlTotalPrice.setVisibility(View.VISIBLE);
        }
        return totalPrice;
    }

    /**
     * Registers the row's long press to open the delete confirmation for that same row.
     */
    private void delGoods(MyLinearLayout view) {
        view.setLongClickListener(new MyLinearLayout.LongClickListener() {
            @Override
            public void OnLongClick() {
                showDelDialog(view);
            }
        });
    }

    /**
     * On confirm, removes the row view and its bean, both located through the tag that v carries.
     */
    private void showDelDialog(final View v) {
        new CustomerDialog(this, "是否删除此条资金账号？") {

            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String msg) {
                // findViewWithTag checks each child before that child's descendants, so it returns
                // the row root, which has the same tag, rather than v itself. Removing the root
                // removes the whole row.
                View lay = mLlHeadContainer.findViewWithTag(v.getTag());
                mLlHeadContainer.removeView(lay);
                // The bean is matched by flagnum, which is the string form of the same tag.
                delItemLay(v.getTag().toString());


                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String msg) {

                dialog.dismiss();

            }
        };

    }

    /**
     * Removes the bean whose flagnum matches, searching from the end and stopping at the first
     * hit, then recomputes the total while rows remain.
     */
    private void delItemLay(String flagNum) {
        for (int j = items.size() - 1; j >= 0; j--) {
            if (flagNum.equals(items.get(j).getFlagnum())) {
                items.remove(j);
                break;
            }
        }
        if (items.size() > 0) {
            costPrice = getTotalPrice();

        }
    }

    /**
     * Validates the rows, packs the header and items into an OrderPostDataBean and posts it as
     * JSON. status is "new" for a draft and "auditing" for a submission.
     */
    private void saveData(String status) {
        String typeclass = null;
        // Set before validation, so even a save stopped by a validation message makes back request
        // a refresh.
        needRefresh = true;
        postDate = new OrderPostDataBean();
        // New bills are sent with id -1; the view modes resend the loaded bill's id.
        if (TAG3.equals(mTag) || TAG1.equals(mTag)) {
            postDate.setId("-1");
        } else {
            postDate.setId(orderListData.getId());
        }
        postDate.setBillCode(mTvId.getText().toString());//单号
        postDate.setBillType(billType);//奖罚类型
        postDate.setHandleId(handleId);//经手人
        postDate.setHandleName(handleName);//经手人
        postDate.setHandleDate(mTvHandlerTime.getText().toString());//经手时间
        postDate.setBookkeepingDate(mTvEntryTime.getText().toString());//入账时间
        postDate.setOfficeId(officeId);//门市Id
        if (!TextUtils.isEmpty(mEtRemark.getText())) {
            postDate.setRemarks(mEtRemark.getText().toString());//备注
        }
        // Both families send the total in costPrice, taken from the field rather than recomputed
        // here.
        postDate.setCostPrice("" + costPrice);//总金额
        postDate.setStatus(status);//new 新增单据。auditing 提交待审的单据。
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ItemsBean itemsBean = items.get(i);
                // flagnum gives the row index used to read that row's views. An empty employee
                // name, or an amount that is empty or exactly "0", stops the save with a message
                // before anything is sent.
                int flag = Integer.parseInt(itemsBean.getFlagnum());
                if (TextUtils.isEmpty(mTvChooseEmployee[flag].getText())) {
                    ShowMsg("职员不能为空");
                    return;
                } else if (TextUtils.isEmpty(mEtPunishMoney[flag].getText()) || "0".equals(mEtPunishMoney[flag].getText().toString())) {
                    ShowMsg("金额不能为空或者为0");
                    return;
                }
                // Row remarks are copied into the bean only here, not by a watcher.
                itemsBean.setRemarks(mEtRemarks[flag].getText().toString());
            }

            if (TAG1.equals(mTag) || TAG2.equals(mTag)) {

                typeclass = "savePunish_v2"; //职员扣款保存
            } else if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
                typeclass = "saveReward_v2"; //职员奖励保存
            }
            postDate.setItems(items);//保存的数据
            Gson gson = new Gson();
            String postDates = gson.toJson(postDate);
            HttpUtils http = new MyHttpUtils();
            RequestParams params = HttpUtilsHelp.initRequestParams();
            params.addBodyParameter("typeclass", typeclass);
            params.addBodyParameter("token", token);
            params.addBodyParameter("Version", AppManager.getAppVerStr());
            params.addBodyParameter("sysToken", sysToken);
            params.addBodyParameter("userId", userId);
            params.addBodyParameter("postDate", postDates);
            String urlLogin = Constants.FW_URL;
            if (mDialog != null) {
                if (!mDialog.isShowing() && !isFinishing())
                    mDialog.show();
            }
            http.send(HttpRequest.HttpMethod.POST,
                    urlLogin, params, new RequestCallBack<String>() {
                        // Parsed with the raw RetMessageList type because only status and info are
                        // read from the save reply.
                        RetMessageList retBase;

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Gson gson = new Gson();
                            try {
                                retBase = gson.fromJson(result,
                                        new TypeToken<RetMessageList>() {
                                        }.getType());
                            } catch (Exception e) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                e.printStackTrace();
                            }
                            if (retBase != null) {

                                if (retBase.getStatus() == 0) {

                                    WinToast.toast(EmployeePunishActivity.this, retBase.getInfo());
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                    }

                                } else {

                                    if (retBase != null) {
                                        if (retBase.getStatus() == 2) {
                                            EmployeePunishActivity.this.ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                        } else if (retBase.getStatus() == 40015) {
                                            backSApp(retBase.getInfo());
                                        } else {
                                            if (mDialog != null) {
                                                mDialog.dismiss();
                                            }
                                            // On success the screen reopens as a blank bill of the
                                            // same family. A saved existing bill reopens as TAG1
                                            // or TAG3 with the list button hidden.
                                            ToastUtil.showToast(retBase.getInfo());
                                            Intent intent = new Intent(EmployeePunishActivity.this, EmployeePunishActivity.class);
                                            if (TAG2.equals(mTag)) {
                                                intent.putExtra("hide", "hide");
                                                intent.putExtra("tag", "职员扣款单");
                                            } else if (TAG4.equals(mTag)) {
                                                intent.putExtra("hide", "hide");
                                                intent.putExtra("tag", "职员奖励单");
                                            } else {
                                                intent.putExtra("tag", mTag);
                                            }
                                            startActivity(intent);
                                            // RefreshEvent(true) tells listeners the data changed
                                            // before this screen finishes.
                                            EventBus.getDefault().post(new RefreshEvent(true));
                                            finish();
                                        }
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
        } else {
            // A bill with no rows is not sent.
            ShowMsg("请添加职员");


        }

    }

    /**
     * Linear search by flagnum; returns null when that row's bean was deleted or never created.
     */
    private ItemsBean getItemsBean(int tag) {
        ItemsBean itemsBean = null;
        for (int i = 0; i < items.size(); i++) {
            if (("" + tag).equals(items.get(i).getFlagnum())) {
                itemsBean = items.get(i);
                break;
            }
        }
        return itemsBean;
    }

    /**
     * Handles both chooser uses, which share request code 1. The returned tag distinguishes an
     * employee pick for a row from a handler pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String tag = data.getStringExtra("tag");
                        StoreData mEmployee = (StoreData) data.getSerializableExtra("storeData");
                        int num = data.getIntExtra("num", -1);
                        if ("选择销售员".equals(tag)) {
                            // The first employee pick also reveals the detail rows hidden on a new
                            // bill.
                            if (isfrist) {
                                this.setItVisible(true);
                            }
                            isfrist = false;
                            // num is -1 when the chooser returned no row index, and then nothing
                            // is applied.
                            if (-1 != num) {
                                // isAdd is set only by the add-more button, so the row is created
                                // only after a choice comes back. A cancelled chooser leaves isAdd
                                // true, so a new row is made only when num is the next free index.
                                if (isAdd && num == zyInt) {
                                    AddEmployee(zyInt);
                                }
                                isAdd = false;
                                mTvChooseEmployee[num].setText(mEmployee.getName());
                                ItemsBean itemsBean = getItemsBean(num);
                                // The pick is stored in the penalty fields on deductions and in
                                // the reward fields on rewards.
                                if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                                    itemsBean.setPenaltyId(mEmployee.getId());
                                    itemsBean.setPenaltyName(mEmployee.getName());
                                } else {
                                    itemsBean.setRewardId(mEmployee.getId());
                                    itemsBean.setRewardName(mEmployee.getName());
                                }
                            }
                        } else if ("选择经手人".equals(tag)) {
                            // A handler pick replaces both the shown name and the id and name that
                            // saveData sends.
                            mTvHandlerName.setText(mEmployee.getName());
                            handleId = mEmployee.getId();
                            handleName = mEmployee.getName();
                        }
                    }
                }
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back posts needRefresh so the previous screen reloads only if something was saved or
        // audited, then finishes. Other keys do nothing, and every key returns false.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            finish();
        }
        return false;
    }

    /**
     * Single click handler for all the views the injector wires up, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;
            case R.id.tv_save:
                // Opens the bill list for the current family.
                Intent intent1 = new Intent(EmployeePunishActivity.this, OrderActivity.class);
                if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                    intent1.putExtra("tag", "职员扣款单");
                } else if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
                    intent1.putExtra("tag", "职员奖励单");
                }
                startActivity(intent1);

                break;
            case R.id.ll_add_more:
                // Requests an employee for a new row at zyInt; the row itself is created in
                // onActivityResult once a choice returns.
                Intent intent = new Intent(EmployeePunishActivity.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "选择销售员");
                intent.putExtra("num", zyInt);
                startActivityForResult(intent, 1);
                isAdd = true;
                break;
            case R.id.ll_handler_name:
                Intent intent2 = new Intent(EmployeePunishActivity.this, ChooserStoreActivity.class);
                intent2.putExtra("tag", "选择经手人");
                startActivityForResult(intent2, 1);
                break;
            case R.id.ll_handler_time:
                // The handle time picker shows year through minute; seconds are hidden.
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvHandlerTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .build();
                pvTime.show();
                break;
            case R.id.ll_entry_time:

                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.setTime(com.cs.framework.utils.DateUtil.getMonthNum(-3)); //得到3个月之前
                endDate.setTime(com.cs.framework.utils.DateUtil.getDateNow("yyyy-MM-dd")); //结束时間为当前时间
                TimePickerView pvTime1 = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvEntryTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setRangDate(startDate, endDate).build();
                // The entry time picker opens on the current moment.
                pvTime1.setDate(Calendar.getInstance());
                pvTime1.show();
                break;
            case R.id.draft:
                // message is declared here but is in scope for the whole switch, so the submit
                // case reuses it.
                String message = null;
                if ("T".equals(isAudting)) {
                    message = "确定驳回此单据？";
                    // In audit mode, draft means reject. The dialog's text input, when filled in,
                    // becomes reason, and shDj is called with type 1.
                    new CustomerDialog(this, message, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String msg) {
                            if (!TextUtils.isEmpty(msg)) {
                                reason = msg;
                            }
                            shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String msg) {

                            dialog.dismiss();

                        }
                    };
                } else {
                    // Outside audit mode, draft saves the bill with status new.
                    message = "确定存为草稿？";
                    new CustomerDialog(this, message) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String msg) {
                            if ("T".equals(isAudting)) {
                                shDj("1", orderListData.getId(), orderListData.getReceiptType());

                            } else {
                                saveData("new");
                            }


                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String msg) {

                            dialog.dismiss();

                        }
                    };
                }

                break;
            case R.id.submit:

                // Submit means approve (shDj type 2) in audit mode and a save with status auditing
                // otherwise.
                if ("T".equals(isAudting)) {
                    message = "确定通过此单据？";

                } else {
                    message = "确定提交此单据？";
                }
                new CustomerDialog(this, message) {

                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String msg) {
                        if ("T".equals(isAudting)) {
                            shDj("2", orderListData.getId(), orderListData.getReceiptType());
                        } else {
                            saveData("auditing");
                        }


                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String msg) {

                        dialog.dismiss();

                    }
                };
                break;
        }
    }

    /**
     * Sends an audit decision: type "1" rejects and anything else approves. actionType "shop"
     * selects the shop audit typeclasses, any other value the advanced ones. Only a reject carries
     * reason, and only when it is non-empty. messageCode is the bill's receipt type.
     */
    private void shDj(String type, final String billId, final
            String messageCode) {
        needRefresh = true;
        String typeclass = null;
        // Audit calls go to DK_URL, not to the FW_URL used for loading and saving.
        String urlLogin = Constants.DK_URL;
        if (mDialog != null) {
            if (!mDialog.isShowing() && !isFinishing())
                mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("shop".equals(actionType)) {
            if ("1".equals(type)) {
                typeclass = "backShopAuditBill";
                params.addBodyParameter("typeclass", typeclass);
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                typeclass = "finishShopAuditBill";
                params.addBodyParameter("typeclass", typeclass);
            }
        } else {
            if ("1".equals(type)) {
                typeclass = "backAdvancedAuditBill";
                params.addBodyParameter("typeclass", typeclass);
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                typeclass = "finishAdvancedAuditBill";
                params.addBodyParameter("typeclass", typeclass);
            }
        }

        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin, params, new RequestCallBack<String>() {
                    RetMessageList retBase;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList>() {
                                    }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {

                            if (retBase.getStatus() == 0) {

                                WinToast.toast(EmployeePunishActivity.this, retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }

                            } else {

                                if (retBase != null) {
                                    if (retBase.getStatus() == 2) {
                                        EmployeePunishActivity.this.ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                    } else if (retBase.getStatus() == 40015) {
                                        backSApp(retBase.getInfo());
                                    } else {
                                        WinToast.toast(EmployeePunishActivity.this, retBase.getInfo());
                                        if (mDialog != null) {
                                            mDialog.dismiss();
                                        }
                                        // After a decision is accepted, listeners are told to
                                        // refresh and the screen closes.
                                        EventBus.getDefault().post(new RefreshEvent(true));
                                        finish();

                                    }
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

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
        }

    }



}
