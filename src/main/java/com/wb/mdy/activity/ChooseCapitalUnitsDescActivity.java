/*
 * Edits one payment line for a dealings unit and hands it back to the caller. The starting intent
 * carries the unit name and id, an amount text, an optional existing PayMentItemsBean and a num
 * string, which fill the form. onCreate binds the views and seeds mMentItemsBean, either from the
 * passed bean or as a new bean defaulting to cash. onViewClicked handles every bound click and
 * starts child screens, and onActivityResult writes their selections into the same bean.
 * Confirming parses price and remarks into that bean and returns it with num under RESULT_OK.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.PayMentItemsBean;
import com.wb.mdy.model.PaymentData;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseCapitalUnitsDescActivity extends BaseActionBarActivity {
    private String dealingsUnitsId;
    private String dealingsUnitsName;
    private String money;
    private String num;
    private DecimalFormat df;
    private String token;
    private String userIdPref;
    private String sysToken;
    private String userId;
    private UnitsData mChooserUnitsData;
    private LoadingDialog mDialog;
    private List<PaymentData> paymentDatas = new ArrayList<>();
    /**
     * The bean edited in place by every path and returned on confirm; it is never null once
     * onCreate has run.
     */
    private PayMentItemsBean mMentItemsBean;
    private String mReceiptBillId;
    private String mReceiptBillType;
    private OrderListData orderPostDataCallBack;
    private String mReceiptBillCode;
    private String paymentAccountType;
    /**
     * Set only in onCreate, when the passed bean already carries receipt info; it decides which
     * order screen the order row opens.
     */
    private boolean hasOrder;
    private boolean canEdit;

    TextView mAddRemarks;
    TextView mZhidaoPrice;
    TextView mBack;
    TextView mPayablesReceivables;
    TextView mChooseCapitalType;
    TextView mUnitsName;
    TextView mReceiptInfo;
    TextView mTvReturn;
    ImageView mPhoneIcon;
    EditText mGoodsPrice;
    ImageView mPriceDelete;
    LinearLayout mGoodsHint;
    LinearLayout mLlChoosePurchaseOrder;
    TextView mTvEnter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_capital_units_desc);
        // Must follow setContentView so the injector can find the views; after it every widget
        // field is non-null.
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userIdPref = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        // "#.##" prints at most two decimals and drops trailing zeros, so 12.50 shows as 12.5 and
        // 3.0 shows as 3.
        df = new DecimalFormat("#.##");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras every string field stays null and canEdit keeps its default false,
        // leaving an empty form backed by a new cash bean.
        if (bundle != null) {
            dealingsUnitsName = bundle.getString("dealingsUnitsName");
            dealingsUnitsId = bundle.getString("dealingsUnitsId");
            money = bundle.getString("money");
            num = bundle.getString("num");
            canEdit = bundle.getBoolean("canEdit", true);
            mMentItemsBean = (PayMentItemsBean) bundle.getSerializable("mMentItemsBean");
        }

        if (!TextUtils.isEmpty(dealingsUnitsName)) {
            mUnitsName.setText(dealingsUnitsName);

        }
        if (!TextUtils.isEmpty(money)) {
            mPayablesReceivables.setText(money);
            // The prefix of the amount text picks its color; any other prefix keeps the layout's
            // color.
            if (money.startsWith("应收")) {
                mPayablesReceivables.setTextColor(Color.parseColor("#e79b85"));
            } else if (money.startsWith("应付")) {
                mPayablesReceivables.setTextColor(Color.parseColor("#787878"));
            }
        }
        if (mMentItemsBean != null) {
            paymentAccountType = mMentItemsBean.getPaymentAccountType();
            mChooseCapitalType.setText(mMentItemsBean.getPaymentAccountTypeName());
            // The stored cost price is shown through df, so the field never starts with more than
            // two decimals.
            mGoodsPrice.setText(df.format(mMentItemsBean.getCostPrice()));
            if (!TextUtils.isEmpty(mMentItemsBean.getRemarks())) {
                mAddRemarks.setText(mMentItemsBean.getRemarks());
            }
            // Non-empty receipt info means the line already links an order. Its bill id and code
            // are kept so the order row can reopen that order.
            if (!TextUtils.isEmpty(mMentItemsBean.getReceiptInfo())) {
                hasOrder = true;
                mReceiptBillId = mMentItemsBean.getBillId();
                mReceiptBillCode = mMentItemsBean.getBillCode();
                mReceiptInfo.setText(mMentItemsBean.getReceiptInfo());
            }

        } else {
            mMentItemsBean = new PayMentItemsBean();
            // paymentAccountType is always empty on this branch, because only the passed bean sets
            // it, so a new bean always starts as cash.
            if (TextUtils.isEmpty(paymentAccountType)) {
                paymentAccountType = "cashpay";
                mMentItemsBean.setPaymentAccountType(paymentAccountType);
                mMentItemsBean.setPaymentAccountTypeName("现金");
            }
        }
        mDialog = new LoadingDialog(this);
        mBack.setText("填写更多");
        // Puts the caret after any prefilled price so that typing appends to it.
        cursorRearwards();
        // The keyboard is requested 500 ms later from the timer's background thread instead of
        // during onCreate.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mGoodsPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mGoodsPrice, 0);
            }
        }, 500);
        // Shows the clear icon only while the price has text. The price prefilled above does not
        // trigger this watcher, so the icon keeps its layout visibility until the first edit.
        mGoodsPrice.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    mPriceDelete.setVisibility(View.VISIBLE);
                } else {
                    mPriceDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Moves the selection to the end of the price text; text that is not Spannable is left as is.
     */
    private void cursorRearwards() {
        CharSequence text = mGoodsPrice.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }


    /**
     * One handler serves all seven clickable views. Child screens start with request code 101 for
     * the payment mode and 1 for the order, and onActivityResult matches those codes.
     */
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.add_remarks:
                // Confirm only shows non-empty remarks and closes the dialog; the remarks reach
                // the bean only on tv_enter.
                new CustomerDialog(ChooseCapitalUnitsDescActivity.this, "添加备注", true, "请输入备注") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String content) {
                        if (!TextUtils.isEmpty(content)) {
                            mAddRemarks.setText(content.toString());

                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast("请输入内容");
                        }

                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String content) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.back:
                // Finishing without setResult gives the caller RESULT_CANCELED and no bean;
                // tv_return below behaves the same.
                finish();
                break;
            case R.id.choose_capital_type:
                intent = new Intent(this, ChooserPayModeActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.ll_choose_purchase_order:
                // With an already linked order, the selected-order screen opens for that bill id;
                // otherwise the order list opens so one can be picked. Both screens return through
                // request code 1.
                if (hasOrder) {
                    intent = new Intent(this, OrderHasSelectedActivity.class);
                    if (dealingsUnitsId != null) {
                        intent.putExtra("dealingsUnitsId", dealingsUnitsId);
                    }
                    intent.putExtra("billId", mReceiptBillId);
                    intent.putExtra("tag", "mrm");
                    startActivityForResult(intent, 1);
                } else {
                    intent = new Intent(this, OrderActivity.class);
                    if (dealingsUnitsId != null) {
                        intent.putExtra("dealingsUnitsId", dealingsUnitsId);
                    }
                    intent.putExtra("tag", "进货单");
                    intent.putExtra("isPay", "关联进货单");
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.price_delete:
                // Emptying the text also hides the clear icon through the watcher; the field is
                // then refocused and the keyboard requested.
                mGoodsPrice.setText("");
                mGoodsPrice.setFocusable(true);
                mGoodsPrice.setFocusableInTouchMode(true);
                mGoodsPrice.requestFocus();
                mGoodsPrice.requestFocusFromTouch();
                InputMethodManager imms = (InputMethodManager) mGoodsPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imms.showSoftInput(mGoodsPrice, 0);
                mZhidaoPrice.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_return:
                //返回
                finish();
                break;
            case R.id.tv_enter:
                if (isCanEnter()) {

                    if (!TextUtils.isEmpty(mGoodsPrice.getText())) {
                        // isCanEnter only rejects empty text. A non-numeric entry such as "." is
                        // refused here with the same message.
                        try {
                            // A valid number overwrites the bean's cost price, for example "12.5"
                            // stores 12.5.
                            mMentItemsBean.setCostPrice(Double.parseDouble(mGoodsPrice.getText().toString()));
                        } catch (NumberFormatException e) {
                            ToastUtil.showToast("请输入单价");
                            break;
                        }
                    }
                    // Empty remarks leave whatever remarks the bean already had.
                    if (!TextUtils.isEmpty(mAddRemarks.getText())) {
                        mMentItemsBean.setRemarks(mAddRemarks.getText().toString());
                    }

                    intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mMentItemsBean", mMentItemsBean);
                    // num is put back only when it came in, so the caller receives the same value
                    // it sent.
                    if (num != null) {
                        bundle.putString("num", num);
                    }
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);

                    finish();

                }


                break;
            default:
                break;
        }
    }

    /**
     * Returns false only for an empty price, after showing a toast and refocusing the field; the
     * text is not checked for being numeric here.
     */
    private boolean isCanEnter() {
        if (TextUtils.isEmpty(mGoodsPrice.getText())) {
            ToastUtil.showToast("请输入单价");
            mGoodsPrice.setFocusable(true);
            mGoodsPrice.setFocusableInTouchMode(true);
            mGoodsPrice.requestFocus();
            mGoodsPrice.requestFocusFromTouch();
            InputMethodManager imms = (InputMethodManager) mGoodsPrice.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imms.showSoftInput(mGoodsPrice, 0);
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Order result: the chosen order's type, id and code go into the bean, and the bill id
        // also becomes the bean's id. Missing data or a null order leaves everything unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                orderPostDataCallBack = (OrderListData) data.getSerializableExtra("orderListData");
                if (orderPostDataCallBack != null) {
                    mReceiptBillType = orderPostDataCallBack.getSalesType();
                    mReceiptBillId = orderPostDataCallBack.getId();
                    mReceiptBillCode = orderPostDataCallBack.getReceiptCode();
                    String receiptInfo = orderPostDataCallBack.getReceiptInfo();

                    mMentItemsBean.setBillCode(mReceiptBillCode);
                    mMentItemsBean.setBillId(mReceiptBillId);
                    mMentItemsBean.setId(mReceiptBillId);
                    mMentItemsBean.setBillType(mReceiptBillType);
                    mMentItemsBean.setReceiptInfo(receiptInfo);
                    // A null receipt info keeps the old label on screen, while the bean's receipt
                    // info becomes null.
                    if (receiptInfo != null) {
                        mReceiptInfo.setText(receiptInfo);
                    }
                }
            }

        } else

        if (requestCode == 101 && resultCode == RESULT_OK) {

            // Payment mode result: the chosen value becomes the account type, and its label is
            // both shown and stored in the bean.
            PaymentData paymentData = (PaymentData) data.getSerializableExtra("paymentData");
            paymentAccountType = paymentData.getValue();
            mMentItemsBean.setPaymentAccountType(paymentData.getValue());
            mMentItemsBean.setPaymentAccountTypeName(paymentData.getLabel());
            mChooseCapitalType.setText(paymentData.getLabel());
        }
    }


}
