/*
 * Screen for creating, viewing, red-recoiling and auditing a wage payment bill. The "tag" extra
 * picks a new bill (TAG1) or an existing one (TAG2), and "isAudting" equal to "T" turns draft and
 * submit into reject and approve. A new bill loads rows through queryWagesItem. An existing one is
 * fetched by initOrderData and shown by getOrderSuccessOk. Rows live in the shared items list,
 * which the adapter edits in place and the totals are summed from. saveData saves and shDj audits,
 * both posting with the login values read in onCreate; leaving the screen posts a RefreshEvent.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.wb.mdy.adapter.WagesItemAdatper;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.PaymentData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.SideslipListView;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.Utility;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The view fields below are package-private so PayWagesActivity$$ViewInjector can assign and clear
 * them directly. They stay null until onCreate's ButterKnife.inject call.
 */
public class PayWagesActivity extends BaseActionBarActivity {

    ScrollView mScrollView;
    TextView mBack;
    TextView mMenuNum;
    TextView mTvSave;
    TextView mTvId;
    TextView mTvChooseStore;
    ImageView mIvChooseStore;
    LinearLayout mLlChooseStore;
    TextView mTvChooseDate;
    ImageView mIvChooseDate;
    LinearLayout mLlChooseDate;
    TextView mTvPaymentMode;
    ImageView mIvPaymentMode;
    LinearLayout mLlPaymentMode;
    SideslipListView mLvWagesList;
    TextView mTvHandlerName;
    ImageView mIvHandlerName;
    LinearLayout mLlHandlerName;
    TextView mTvHandlerTime;
    ImageView mIvHandlerTime;
    LinearLayout mLlHandlerTime;
    TextView mTvEntryTime;
    ImageView mIvEntryTime;
    LinearLayout mLlEntryTime;
    EditText mEtRemark;
    LinearLayout mLlRemark;
    TextView mLastSaleTime;
    TextView mTvCreator;
    TextView mTvCreateTime;
    TextView mTvReviser;
    TextView mIvReviseTime;
    LinearLayout mLlBottomDesc;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    LinearLayout mLlButtonGroup;
    TextView mTvAllTotalPrice;
    TextView mTvAllCostPrice;
    TextView mTvRestoreRemarks;
    LinearLayout mLlTotalPrice;

    /**
     * TAG1 and TAG2 are compared with the "tag" extra to choose the mode. TAG1 is also the title
     * on the back view, the tag passed to OrderActivity, and the tag of the fresh screen opened
     * after a save.
     */
    private final String TAG1 = "工资（付款单）";
    private final String TAG2 = "查看工资（付款单）";
    private String mTag;
    private String token;
    private String userId;
    private String sysToken;
    private String companyCode;
    private String officeIds;
    private String officeId;
    private String officeName;
    private String handleName;
    private String handleId;
    /**
     * The single list of wage rows. The adapter displays it, its edit callbacks write into its
     * elements, both totals are summed from it and saveData sends it. For that reason it is
     * cleared and refilled in place rather than replaced.
     */
    private List<ItemsBean> items = new ArrayList<>();
    /**
     * "T" means audit mode. onCreate, getOrderSuccessOk, isCanEditeBoolean and onViewClicked each
     * compare against it.
     */
    private String isAudting;
    private String actionType;
    private String hide;
    private OrderListData orderListData;
    private WagesItemAdatper mWagesItemAdatper;
    private LayoutInflater inflater;
    private DecimalFormat df;
    /**
     * Last computed sums of the rows' cost prices and total prices, shown in mTvAllCostPrice and
     * mTvAllTotalPrice.
     */
    private double costPrice;
    private double totalPrice;
    /**
     * Text typed in the reject dialog. It is overwritten only by non-empty input, and shDj sends
     * it only when it is non-empty.
     */
    private String reason;
    private String billType;
    /**
     * Payment mode code. It stays null until picked in ChooserPayModeActivity or loaded from a
     * bill, and saveData refuses to save while it is null.
     */
    private String paymentMode;
    private List<PaymentData> paymentDatas = new ArrayList<>();
    private LoadingDialog mDialog;
    private OrderPostDataBean postDate;
    /**
     * X position of the last ACTION_DOWN on the wage list, used to measure how far a drag has
     * moved sideways.
     */
    private float mLastX;
    /**
     * Starts from the "needRefresh" extra and is set to true by saveData and shDj. The back view
     * and back key send it inside the RefreshEvent.
     */
    private boolean needRefresh;
    private AlertDialog alertDialog;
    private InputFilter[] mInputFilter;
    /**
     * Picks the red recoil query and the "id" parameter name in initOrderData, and allows the
     * recoil remarks to be shown.
     */
    private boolean isRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_wages);
        ButterKnife.inject(this);
        // Login values come from shared preferences, falling back to "default" when a key is
        // missing, and go with every request. handleId starts as the current user.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        handleName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        handleId = userId;
        getLayoutInflater();
        inflater = LayoutInflater.from(this);
        mDialog = new LoadingDialog(this);
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        // Formats totals with at most two decimals and no trailing zeros. For example, 150.50
        // prints as "150.5" and 100.0 as "100".
        df = new DecimalFormat("#.##");
        mTag = getIntent().getStringExtra("tag");
        // The intent must carry an extras bundle, because getExtras() is dereferenced here without
        // a check.
        isAudting = getIntent().getExtras().getString("isAudting");
        actionType = getIntent().getExtras().getString("actionType");
        if (getIntent().getExtras().getSerializable("orderListData") != null) {
            orderListData = (OrderListData) getIntent().getExtras().getSerializable("orderListData");
        }
        needRefresh = getIntent().getExtras().getBoolean("needRefresh");
        hide = getIntent().getStringExtra("hide");
        isRed = getIntent().getBooleanExtra("isRed", false);

        mBack.setText(TAG1);
        billType = "wagesPay";
        mTvChooseStore.setText(officeName + "...");


        // New bill: the code comes from DateUtils.getNewBillCode("GZD"), the month is the current
        // one, and the handler is the logged-in user at the current time. The rows for that month
        // are then fetched. The "hide" extra, which saveData sets when reopening from a viewed
        // bill, hides the list link.
        if (TAG1.equals(mTag)) {
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mTvSave.setText("工资（付款单）列表");
            if ("hide".equals(hide)) {
                mTvSave.setVisibility(View.GONE);
            }
            mTvId.setText(DateUtils.getNewBillCode("GZD"));
            mTvChooseDate.setText(DateUtil.getDateStr("yyyy-MM"));
            mTvHandlerName.setText(handleName);
            mTvHandlerTime.setText(DateUtil.getDateStr(null));

            queryWagesItem();
        } else if (TAG2.equals(mTag)) {
            mTvSave.setVisibility(View.GONE);
            if (orderListData != null) {
                mTvId.setText(orderListData.getBillCode());
            }
            if (isRed) {
                mBack.setText("工资（付款单）红字反冲");
                //红字反冲
                initOrderData("queryWagesPayDetailsByRecoil_v2");
                mTvRestoreRemarks.setVisibility(View.VISIBLE);
            } else {
                initOrderData("queryWagesDetails_v2");
            }
            isCanEditeBoolean();
        }

        // Audit mode relabels submit as confirm-posting and draft as reject, recolours both, and
        // keeps the soft keyboard hidden. onViewClicked reads the same flag to send both buttons
        // to shDj.
        if ("T".equals(isAudting)) {
            mSubmit.setText("确认过账");
            mDraft.setText("驳回");
            mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
            mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // The adapter subclass supplies the row actions. Tapping a row opens MdyYgglXqActivity for
        // that row's saler; the other actions delete a row after a confirm and copy edited remarks
        // and cost prices back into items.
        mWagesItemAdatper = new WagesItemAdatper(PayWagesActivity.this) {
            @Override
            protected void seeWagesDetails(ItemsBean item) {
                Intent intent = new Intent(PayWagesActivity.this, MdyYgglXqActivity.class);
                intent.putExtra("saleId", item.getSalerId());
                intent.putExtra("name", item.getSaler());
                startActivity(intent);
            }

            @Override
            protected void delOnClickListener(final int position) {
                new CustomerDialog(PayWagesActivity.this, "确定删除此职员信息？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String s) {
                        // position is the adapter's row index. The adapter shows items itself, so
                        // it indexes items directly. The list is then refreshed and recalled to
                        // its normal state.
                        items.remove(position);
                        mWagesItemAdatper.refreshData(items);
                        mLvWagesList.turnNormal();
                        Utility.setListViewHeightBasedOnChildren(mLvWagesList);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String s) {
                        dialog.dismiss();
                    }
                };
            }

            @Override
            protected void remarksAfterTextChandgedThis(int position, Editable s) {
                items.get(position).setRemarks(s.toString());
            }

            @Override
            protected void costPriceAfterTextChandgedThis(int position, Editable s) {
                // Stores the raw text in the row and re-sums all cost prices, so the paid total
                // follows each keystroke. An empty field counts as zero in getAllCostPrice.
                items.get(position).setCostPrice(s.toString());
                costPrice = getAllCostPrice();
                mTvAllCostPrice.setText("实付金额：￥" + df.format(costPrice));
            }
        };
        mWagesItemAdatper.refreshData(items);
        mLvWagesList.setAdapter(mWagesItemAdatper);
        // Lets the list keep sideways swipes inside the ScrollView. For example, a press at x=100
        // that moves to x=170 (70 > 60) stops the ScrollView from intercepting until ACTION_UP
        // hands control back.
        mLvWagesList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - mLastX) > 60) {
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Returning false leaves every event to the list itself, so row clicks and sliding
                // still work. The listener only toggles interception.
                return false;
            }
        });
    }

    /*设置编辑权限  根据权限进行隐藏和显示*/
    private void setViewVisibile(boolean b) {
        // Enables or disables all editable rows together. Disabling also hides the buttons, the
        // store row, every arrow icon and the remark hint. Enabling shows only the buttons and the
        // store row again, so icons hidden earlier stay hidden.
        mLlChooseStore.setEnabled(b);
        mLlChooseDate.setEnabled(b);
        mLlPaymentMode.setEnabled(b);
        mLlHandlerName.setEnabled(b);
        mLlHandlerTime.setEnabled(b);
        mLlEntryTime.setEnabled(b);
        mEtRemark.setEnabled(b);
        if (b) {
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mLlChooseStore.setVisibility(View.VISIBLE);
        } else {
            mLlButtonGroup.setVisibility(View.GONE);
            mLlChooseStore.setVisibility(View.GONE);
            mIvHandlerName.setVisibility(View.GONE);
            mIvHandlerTime.setVisibility(View.GONE);
            mIvEntryTime.setVisibility(View.GONE);
            mIvChooseDate.setVisibility(View.GONE);
            mIvChooseStore.setVisibility(View.GONE);
            mIvPaymentMode.setVisibility(View.GONE);
            mEtRemark.setHint("");
        }
    }

    /*查询职员工资明细*/
    private void queryWagesItem() {
        // Fetches wage rows for store officeIds and the month currently in the date text.
        // onCreate's first call happens before officeIds is assigned; it gets a value only from a
        // store pick or a loaded bill.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryWagesItem_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("officeId", officeIds);
        params.addBodyParameter("createDate", mTvChooseDate.getText().toString());
        String urlLogin = com.wb.mdy.util.Constants.FW_URL;

        // The dialog is shown only if it is not already showing and the activity is still alive,
        // so overlapping requests do not stack dialogs.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<ItemsBean>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<ItemsBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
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
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        getWagesItemsSuccessOk(retBase.getMessage().getData());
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

    private void getWagesItemsSuccessOk(List<ItemsBean> data) {
        // Every answer replaces the rows in the list, so an empty or null result leaves it empty. The
        // totals are recomputed.
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        if (mWagesItemAdatper != null) {
            mWagesItemAdatper.refreshData(items);
            Utility.setListViewHeightBasedOnChildren(mLvWagesList);
        }
        // For example, rows with cost prices "100", "" and "50.5" give 150.5, shown as "150.5".
        costPrice = getAllCostPrice();
        totalPrice = getTotalPrice();
        mTvAllTotalPrice.setText("应付金额：￥" + df.format(totalPrice));
        mTvAllCostPrice.setText("实付金额：￥" + df.format(costPrice));
    }

    /**
     * Fetches one bill by orderListData's id, so orderListData must be non-null. The key is "id"
     * for a red recoil query and "billId" otherwise.
     */
    private void initOrderData(String typeclass) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (isRed) {
            params.addBodyParameter("id", orderListData.getId());
        } else {
            params.addBodyParameter("billId", orderListData.getId());
        }

        String urlLogin = com.wb.mdy.util.Constants.FW_URL;

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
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
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        getOrderSuccessOk(retBase.getMessage().getData());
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

    private void getOrderSuccessOk(OrderPostDataBean data) {
        // Editability is applied first. Audit mode then disables every field, but because
        // setViewVisibile(false) hides the button group, the buttons are shown again explicitly.
        setViewVisibile(isCanEditeBoolean());
        if ("T".equals(isAudting)) {
            setViewVisibile(false);
            mSubmit.setVisibility(View.VISIBLE);
            mDraft.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
        }
        if (data != null) {
            mTvId.setText(data.getBillCode());
            // The store is taken from the bill's dealings unit. A later month change therefore
            // reloads rows for that store.
            officeIds = data.getDealingsUnitsId();
            officeName = data.getDealingsUnitsName();
            mTvChooseStore.setText(officeName);
            // The date fields arrive as numeric strings and go through Long.parseLong before
            // formatting. The business date is shown as a yyyy-MM month, which matches the month
            // picker and the "-01" suffix that saveData adds.
            mTvChooseDate.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getBusinessPriceDate()), "yyyy-MM"));
            paymentMode = data.getPaymentMode();
            mTvPaymentMode.setText(data.getPaymentModeName());
            // handleId is copied even when the bill has none. handleName and its text keep their
            // startup values unless the bill supplies a name.
            handleId = data.getHandleId();
            if (data.getHandleName() != null) {
                handleName = data.getHandleName();
                mTvHandlerName.setText(handleName + "");
            }
            if (data.getHandleDate() != null) {
                mTvHandlerTime.setText(DateUtils.getTimeStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if (data.getBookkeepingDate() != null) {
                mTvEntryTime.setText(DateUtils.getTimeStr(Long.parseLong(data.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if (data.getRemarks() != null) {
                mEtRemark.setText(data.getRemarks());
            }
            if (isRed && !TextUtils.isEmpty(data.getRedRecoilRemarks())) {
                mTvRestoreRemarks.setText(data.getRedRecoilRemarks());
            }

            if (officeName != null) {
                mLastSaleTime.setText("付款门店：" + officeName);
            }
            if (data.getCreateName() != null) {
                mTvCreator.setText("制单人：" + data.getCreateName());
            }
            // Empty or null creator and confirmer dates leave the label with no value. The
            // confirm-time fallback pads its label with spaces.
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
                mIvReviseTime.setText("审核时间：                                      ");
            }

            // Rows are replaced only when the bill carries at least one. With an empty list, items
            // keeps whatever it already held, while both totals are still recomputed below.
            if (data.getItems().size() > 0) {
                items.clear();
                items.addAll(data.getItems());
                mWagesItemAdatper.refreshData(items);
                Utility.setListViewHeightBasedOnChildren(mLvWagesList);
            }
            costPrice = getAllCostPrice();
            totalPrice = getTotalPrice();
            mTvAllTotalPrice.setText("应付金额：￥" + df.format(totalPrice));
            mTvAllCostPrice.setText("实付金额：￥" + df.format(costPrice));

        }
    }

    /*判断编辑状态  是否可以编辑*/
    private boolean isCanEditeBoolean() {

        // Audit mode is never editable. Otherwise the current user must be the bill's creator, and
        // the bill must be either flagged back ("T") or in status "new". For example, the creator
        // viewing a bill in status "auditing" with backFlag "F" gets false. orderListData must be
        // non-null.
        if ("T".equals(isAudting)) {
            return false;
        }

        return userId.equals(orderListData.getCreateId()) &&
                ("T".equals(orderListData.getBackFlag()) || "new".equals(orderListData.getStatus()));

    }

    /**
     * Every clickable view bound by the injector arrives here and is routed by its id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The refresh flag travels with the event, so subscribers learn whether a save or
                // audit happened before leaving.
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;

            case R.id.draft:


                // In audit mode draft means reject, with an optional reason typed in the dialog.
                // Otherwise it saves the bill with status "new".
                if ("T".equals(isAudting)) {
                    String s = "确定驳回此单据？";
                    new CustomerDialog(this, s, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String message) {
                            if (!TextUtils.isEmpty(message)) {
                                reason = message;
                            }
                            shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String message) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    String s = "确定存为草稿？";
                    new CustomerDialog(this, s) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String message) {
                            saveData("new");
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String message) {
                            dialog.dismiss();
                        }
                    };
                }

                break;

            case R.id.submit:

                // In audit mode submit approves through shDj type "2". Otherwise it saves the bill
                // with status "auditing".
                String msg = "确定提交此单据？";
                if ("T".equals(isAudting)) {
                    msg = "确定通过此单据？";
                }
                new CustomerDialog(this, msg) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String message) {
                        if ("T".equals(isAudting)) {
                            shDj("2", orderListData.getId(), orderListData.getReceiptType());
                        } else {
                            saveData("auditing");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String message) {
                        dialog.dismiss();
                    }
                };
                break;

            case R.id.ll_handler_time:
                // The picker offers year through minute; the sixth flag, seconds, is off.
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
                Calendar mCalendarStart = Calendar.getInstance();
                Calendar mCalendarEnd = Calendar.getInstance();
                // The selectable range runs from DateUtil.getMonthNum(-3) to today, and the picker
                // opens on the current time.
                mCalendarStart.setTime(DateUtil.getMonthNum(-3));
                mCalendarEnd.setTime(DateUtil.getDateNow("yyyy-MM-dd"));
                TimePickerView mTimePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvEntryTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setRangDate(mCalendarStart,mCalendarEnd)
                        .build();
                mTimePickerView.setDate(Calendar.getInstance());
                mTimePickerView.show();

                break;

            case R.id.ll_choose_date:
                TimePickerView pvTime1 = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Changing the month reloads the rows for the current store, replacing any
                        // edits made in the list.
                        mTvChooseDate.setText(DateUtil.getDateStr(date, "yyyy-MM"));
                        queryWagesItem();
                    }
                })
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .build();
                pvTime1.show();

                break;

            case R.id.ll_choose_store:
                Intent intent = new Intent(this, ChooserStoreActivity.class);
                intent.putExtra("tag", "选择权限门店");
                // Request codes 2 (store), 1 (handler) and 101 (payment mode) must match the
                // branches in onActivityResult.
                startActivityForResult(intent, 2);
                break;

            case R.id.tv_save:
                Intent intent1 = new Intent(PayWagesActivity.this, OrderActivity.class);
                intent1.putExtra("tag", TAG1);
                startActivity(intent1);
                break;

            case R.id.ll_handler_name:
                Intent intent2 = new Intent(this, ChooserStoreActivity.class);
                intent2.putExtra("tag", "选择经手人");
                startActivityForResult(intent2, 1);
                break;

            case R.id.ll_paymentMode:
                Intent intent3 = new Intent(this, ChooserPayModeActivity.class);
                startActivityForResult(intent3, 101);
                break;


        }
    }

    /*驳回和审核*/
    private void shDj(String type, String billId, String messageCode) {

        // The flag is set before the request, so a later back still posts a refresh.
        needRefresh = true;
        // Audit calls go to DK_URL; every other request here goes to FW_URL.
        String urlLogin = com.wb.mdy.util.Constants.DK_URL;

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        new Gson();
        // actionType "shop" picks the shop calls, and any other value picks the advanced ones.
        // Type "1" rejects and adds the reason when it is non-empty; any other type approves. For
        // example, "shop" with type "2" sends finishShopAuditBill.
        if ("shop".equals(actionType)) {
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)){
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)){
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
        params.addBodyParameter("billId", billId);
        // messageCode carries the bill's receipt type.
        params.addBodyParameter("messageCode", messageCode);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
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
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        // On success the server's info is toasted, subscribers are told to
                        // refresh, and the screen closes.
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        EventBus.getDefault().post(new RefreshEvent(true));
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

    /*保存*/
    private void saveData(String status) {

        // The flag is set before validation, so even a save stopped by the payment-mode check
        // makes back post a refresh.
        needRefresh = true;
        postDate = new OrderPostDataBean();

        // A new bill is sent with id "-1"; a viewed bill reuses its own id.
        if (TAG1.equals(mTag)) {
            postDate.setId("-1");
        } else {
            postDate.setId(orderListData.getId());
        }
        postDate.setBillCode(mTvId.getText().toString());
        postDate.setBillType(billType);
        postDate.setHandleId(handleId);
        postDate.setHandleName(handleName);
        postDate.setHandleDate(mTvHandlerTime.getText().toString());
        postDate.setBookkeepingDate(mTvEntryTime.getText().toString());
        // The yyyy-MM month gains "-01", becoming the first day of that month.
        postDate.setBusinessPriceDate(mTvChooseDate.getText().toString() + "-01");
        if (!TextUtils.isEmpty(mEtRemark.getText())) {
            postDate.setRemarks(mEtRemark.getText().toString());
        }
        // Stops with a message before any request when no payment mode is set. postDate is left
        // only partly filled.
        if (paymentMode == null) {
            ShowMsg("请选择支付方式");
            return;
        }
        postDate.setPaymentMode(paymentMode);
        postDate.setStatus(status);
        costPrice = getAllCostPrice();
        postDate.setCostPrice(costPrice + "");
        // Each row's salerId and saler are copied into wagesId and wagesName before sending. This
        // changes the shared rows themselves.
        for (int i = 0; i < items.size(); i++) {
            ItemsBean item = items.get(i);
            item.setWagesId(item.getSalerId());
            item.setWagesName(item.getSaler());
        }
        postDate.setItems(items);
        Gson gson = new Gson();
        // The whole bean, items included, is serialized to JSON and sent as one "postDate"
        // parameter.
        String postDates = gson.toJson(postDate);

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveWages_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDates);
        String urlLogin = com.wb.mdy.util.Constants.FW_URL;

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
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
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(retBase.getInfo());

                        // After a successful save a blank new-bill screen opens. "hide" is added
                        // when the save came from a viewed bill, which hides its list link. The
                        // current screen then posts a refresh and closes.
                        Intent intent = new Intent(PayWagesActivity.this,PayWagesActivity.class);
                        if (TAG2.equals(mTag)) {
                            intent.putExtra("hide", "hide");
                        }
                        intent.putExtra("tag", TAG1);
                        startActivity(intent);

                        EventBus.getDefault().post(new RefreshEvent(true));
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

    /*获取实付总金额*/
    private double getAllCostPrice() {
        // Sums the cost price text of every row, skipping empty ones. For example, "20", "" and
        // "30.5" give 50.5. Text that Double.parseDouble rejects throws.
        double count = 0.00;
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).getCostPrice())) {
                count += Double.parseDouble(items.get(i).getCostPrice());
            }
        }
        return count;
    }

    /*获取总金额*/
    private double getTotalPrice() {
        // Same summation over each row's total price, which feeds the payable amount.
        double count = 0.00;
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).getTotalPrice())) {
                count += Double.parseDouble(items.get(i).getTotalPrice());
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and non-null data. The handler and store branches expect a
        // StoreData under "storeData".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                //经手人
                data.getStringExtra("tag");
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                mTvHandlerName.setText(storeData.getName());
                handleId = storeData.getId();
                handleName = storeData.getName();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");

                // A new store reloads the rows for it and the month shown.
                officeName = storeData.getName();
                mTvChooseStore.setText(officeName);
                officeIds = storeData.getId();
                queryWagesItem();
            }

        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                String payMantName = data.getStringExtra("name");
                // "value" is the code that saveData sends; "name" is only displayed.
                paymentMode = data.getStringExtra("value");
                mTvPaymentMode.setText(payMantName);
            }
        }
    }

    // 监听到返回按钮点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the same way as the back view: it posts the refresh flag and finishes. The
        // method returns false for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            finish();
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any loading dialog still showing is dismissed so it does not outlive the visible screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
