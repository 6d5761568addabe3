/*
 * Shows one bulk SMS bill: a message built from four fields (exchange quantity, goods, phone and
 * company name) and sent to a chosen list of customers. The screen can create a new bill, view or
 * edit an existing one, or audit it. onCreate reads login values from shared preferences and the
 * mode from the intent extras, then calls initSmsOrderData. Its callback fills the form through
 * getOrderSuccessOk and locks the form when isCanEditeBoolean denies editing. Chosen customers
 * arrive over EventBus as a MessigePersonEvent and are kept in mItemsBeen, which saveData turns
 * into the posted item list. The draft and submit buttons validate with isCanSave, confirm in a
 * dialog, then either post the bill as JSON (saveData, upData) or, in audit mode, reject or pass
 * it through shDj.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.model.CustomerBean;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.TemplateParam;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendMessageByGroupActivity extends BaseActionBarActivity {

    /**
     * The widget fields below have no access modifier so the generated injector in this package
     * can assign them. ButterKnife.inject in onCreate fills them all.
     */
    TextView mBack;
    private LayoutInflater inflater;
    TextView mMenuNum;
    TextView mTvSave;
    TextView mTvId;
    TextView mTvName;
    TextView mTvRestSmsQty;
    TextView mTvCustomerName;
    ImageView mIvCustomerName;
    LinearLayout mLlChooseCustomer;
    TextView mTvPhone;
    TextView mTvSendQty;
    LinearLayout mLlSendQty;
    TextView mTvMessageModel;
    TextView mTvSendTemplate;
    EditText mEtExchangeQty;
    LinearLayout mLlExchangeQty;
    EditText mEtExchangeGoods;
    LinearLayout mLlExchangeGoods;
    EditText mEtCompanyPhone;
    LinearLayout mLlCompanyPhone;
    EditText mEtCompanyName;
    LinearLayout mLlCompanyName;
    EditText mEtRemarks;
    TextView mLastSaleTime;
    TextView mTvCreator;
    TextView mTvCreateTime;
    TextView mTvReviser;
    TextView mIvReviseTime;
    LinearLayout mLlBottomDesc;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    LinearLayout mLlButtonGroup;


    /**
     * Value of the "tag" extra that opens a new bill. It is also shown as the screen title.
     */
    private final String TAG1 = "短信群发单";
    /**
     * Value of the "tag" extra that opens an existing bill described by orderListData. Any other
     * tag value skips both the title setup and the detail load in onCreate.
     */
    private final String TAG2 = "查看短信群发单";

    private String mTag;
    /**
     * When it equals "hide", the list button is hidden. upData sets this extra when it reopens the
     * screen after a successful save.
     */
    private String hide;
    /**
     * Read from shared preferences in onCreate, each falling back to "default" when absent. Every
     * request in this class sends them.
     */
    private String userId, token, sysToken, companyCode;
    private OrderListData orderListData;
    private TemplateParam mTemplateParam;
    private OrderPostDataBean orderPostDataBean;
    /**
     * Holds the JSON body of the most recent save. upData receives the same value as its argument.
     */
    private String postDate;
    /**
     * Set to "-1" for a new bill and to the server id for an existing one. initSmsOrderData posts
     * it as the "id" parameter. getOrderSuccessOk checks for "-1" to skip filling the bill fields.
     */
    private String billId;
    /**
     * The selected customers. It is replaced by onEventMainThread and by the server items, then
     * converted to ItemsBean entries in saveData. It must hold at least one entry before isCanSave
     * allows a save. It is never reassigned, so the ArrayList created here is always the instance
     * passed on.
     */
    private List<CustomerBean> mItemsBeen = new ArrayList<CustomerBean>();
    /**
     * Badge count taken from the "messageNum" extra. It stays 0 when that extra is absent;
     * setMenuNum turns it into the badge text.
     */
    private int mNumTag = 0;
    private LoadingDialog mDialog;
    /**
     * Send count as a string. It is set from the selection size in onEventMainThread, or from the
     * server in getOrderSuccessOk, and posted unchanged by saveData.
     */
    private String sendQty;
    /**
     * Taken from the "messageCode" extra. shDj forwards it as the messageCode parameter.
     */
    private String receiptType;
    private String isAudting; //"T" 表示以审核身份打开单据

    /**
     * Order matters here. setContentView must run before ButterKnife.inject so the ids resolve,
     * and inject must run before any widget is touched. billId is set per mode only after the
     * click listeners are attached, and before initSmsOrderData posts it. The text watchers are
     * attached in onCreate, before the asynchronous load can return, so the setText calls in
     * getOrderSuccessOk trigger them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message_bt_group);
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(SendMessageByGroupActivity.this);
        inflater = getLayoutInflater();

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras are optional. Without them mTag stays null, neither mode branch below runs,
        // and no detail is loaded.
        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            billId = bundle.getString("billId");
            receiptType = bundle.getString("messageCode");
            mTag = bundle.getString("tag");
            isAudting = bundle.getString("isAudting");
            hide = bundle.getString("hide");
            // The value is read through get so that an absent key leaves mNumTag at 0.
            if (bundle.get("messageNum") != null) {
                mNumTag = (Integer) bundle.get("messageNum");
            }
        }
        if (hide != null && "hide".equals(hide)) {
            mTvSave.setVisibility(View.GONE);
        }
        // A new bill gets a fresh code built by DateUtils from the "SMSQF" prefix. An existing
        // bill shows its own code and makes the send count row visible.
        if (TAG1.equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("SMSQF"));
            mBack.setText(TAG1);
        } else if (TAG2.equals(mTag)) {
            mLlSendQty.setVisibility(View.VISIBLE);
            mTvId.setText(orderListData.getBillCode());
            mBack.setText(TAG2);
        }
        setMenuNum();
        // The save button is reused as a link to the bill list. It opens OrderActivity with the
        // same text as TAG1 as its tag.
        mTvSave.setText("短信群发单列表");
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendMessageByGroupActivity.this, OrderActivity.class);
                intent.putExtra("tag", "短信群发单");
                startActivity(intent);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initClickble();
        // Both modes load details from the server. For a new bill, "-1" is posted and
        // getOrderSuccessOk only uses the remaining SMS count from the reply.
        if (TAG1.equals(mTag)) {
            billId = "-1";
            initSmsOrderData();
        } else if (TAG2.equals(mTag)) {
            // View mode always hides the list button, whatever the "hide" extra says.
            mTvSave.setVisibility(View.GONE);
            billId = orderListData.getId();
            initSmsOrderData();
        }
        initTextWatcher();
    }

    /**
     * Runs on the main thread because it updates views. An empty list keeps the previous
     * selection, but the count row is still shown and recalculated from mItemsBeen. Example: an
     * event with 3 customers sets sendQty to "3", and the row shows 3 underlined in blue followed
     * by the unit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessigePersonEvent event) {
        List<CustomerBean> mCustomerDatas = event.getMessigePerson();
        if (mCustomerDatas.size() > 0) {
            mItemsBeen.clear();
            mItemsBeen.addAll(mCustomerDatas);
        }
        mLlSendQty.setVisibility(View.VISIBLE);
        sendQty = mItemsBeen.size() + "";
        String sum = "<font color='#39BFFE'> <u>" + sendQty + "</u></font>条";
        mTvSendQty.setText(Html.fromHtml(sum));
    }


    /**
     * Each of the four input fields gets an identical watcher. The watcher rebuilds the preview in
     * mTvSendTemplate from all four current values, puts "**" in place of any empty one, and
     * colours the values. The rebuild only happens when the edited field is non-empty, so clearing
     * a field leaves the previous preview in place. The two leading "**" slots in the text are
     * never filled here. Example: quantity 100 with the other fields empty shows 100 highlighted
     * and "**" in the other three slots. A change to the text must be repeated in all four copies.
     */
    private void initTextWatcher() {
        mEtExchangeQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    String mNumberone = TextUtils.isEmpty(mEtExchangeQty.getText()) ? "**" : mEtExchangeQty.getText().toString();
                    String mNumbertwo = TextUtils.isEmpty(mEtExchangeGoods.getText()) ? "**" : mEtExchangeGoods.getText().toString();
                    String mNumberthree = TextUtils.isEmpty(mEtCompanyPhone.getText()) ? "**" : mEtCompanyPhone.getText().toString();
                    String mNumberfour = TextUtils.isEmpty(mEtCompanyName.getText()) ? "**" : mEtCompanyName.getText().toString();
                    String sum = "【指环扣】 **  先生/女士，您在我公司已有 ** 积分，<font color='#ff6a3f'> " + mNumberone + " </font>分可兑换<font color='#ff6a3f'> " + mNumbertwo + " </font>，咨询<font color='#ff6a3f'> " + mNumberthree + " </font>  <font color='#ff6a3f'> " + mNumberfour + " </font>  ";
                    mTvSendTemplate.setText(Html.fromHtml(sum));
                }

            }
        });
        mEtExchangeGoods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    String mNumberone = TextUtils.isEmpty(mEtExchangeQty.getText()) ? "**" : mEtExchangeQty.getText().toString();
                    String mNumbertwo = TextUtils.isEmpty(mEtExchangeGoods.getText()) ? "**" : mEtExchangeGoods.getText().toString();
                    String mNumberthree = TextUtils.isEmpty(mEtCompanyPhone.getText()) ? "**" : mEtCompanyPhone.getText().toString();
                    String mNumberfour = TextUtils.isEmpty(mEtCompanyName.getText()) ? "**" : mEtCompanyName.getText().toString();
                    String sum = "【指环扣】 **  先生/女士，您在我公司已有 ** 积分，<font color='#ff6a3f'> " + mNumberone + " </font>分可兑换<font color='#ff6a3f'> " + mNumbertwo + " </font>，咨询<font color='#ff6a3f'> " + mNumberthree + " </font>  <font color='#ff6a3f'> " + mNumberfour + " </font>  ";
                    mTvSendTemplate.setText(Html.fromHtml(sum));
                }

            }
        });
        mEtCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    String mNumberone = TextUtils.isEmpty(mEtExchangeQty.getText()) ? "**" : mEtExchangeQty.getText().toString();
                    String mNumbertwo = TextUtils.isEmpty(mEtExchangeGoods.getText()) ? "**" : mEtExchangeGoods.getText().toString();
                    String mNumberthree = TextUtils.isEmpty(mEtCompanyPhone.getText()) ? "**" : mEtCompanyPhone.getText().toString();
                    String mNumberfour = TextUtils.isEmpty(mEtCompanyName.getText()) ? "**" : mEtCompanyName.getText().toString();
                    String sum = "【指环扣】 **  先生/女士，您在我公司已有 ** 积分，<font color='#ff6a3f'> " + mNumberone + " </font>分可兑换<font color='#ff6a3f'> " + mNumbertwo + " </font>，咨询<font color='#ff6a3f'> " + mNumberthree + " </font>  <font color='#ff6a3f'> " + mNumberfour + " </font>  ";
                    mTvSendTemplate.setText(Html.fromHtml(sum));
                }

            }
        });
        mEtCompanyPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    String mNumberone = TextUtils.isEmpty(mEtExchangeQty.getText()) ? "**" : mEtExchangeQty.getText().toString();
                    String mNumbertwo = TextUtils.isEmpty(mEtExchangeGoods.getText()) ? "**" : mEtExchangeGoods.getText().toString();
                    String mNumberthree = TextUtils.isEmpty(mEtCompanyPhone.getText()) ? "**" : mEtCompanyPhone.getText().toString();
                    String mNumberfour = TextUtils.isEmpty(mEtCompanyName.getText()) ? "**" : mEtCompanyName.getText().toString();
                    String sum = "【指环扣】 **  先生/女士，您在我公司已有 ** 积分，<font color='#ff6a3f'> " + mNumberone + " </font>分可兑换<font color='#ff6a3f'> " + mNumbertwo + " </font>，咨询<font color='#ff6a3f'> " + mNumberthree + " </font>  <font color='#ff6a3f'> " + mNumberfour + " </font>  ";
                    mTvSendTemplate.setText(Html.fromHtml(sum));
                }

            }
        });
    }

    /**
     * Wires the customer rows and the two bottom buttons. The buttons behave differently when
     * isAudting is "T".
     */
    private void initClickble() {

        // Opens the customer chooser with the current selection. When editing is not allowed, it
        // also adds a "tag" extra that the editable case leaves out. The Serializable cast holds
        // because mItemsBeen is always the ArrayList created with the field.
        mLlSendQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanEditeBoolean()) {
                    Intent intent = new Intent(SendMessageByGroupActivity.this, ChooseMessageCustomerAcitivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customer", (Serializable) mItemsBeen);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SendMessageByGroupActivity.this, ChooseMessageCustomerAcitivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("customer", (Serializable) mItemsBeen);
                    bundle.putSerializable("tag", "查看");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Opens the chooser without passing the current list. No result is awaited here;
        // mItemsBeen only changes when onEventMainThread receives an event.
        mLlChooseCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendMessageByGroupActivity.this, ChooseMessageCustomerAcitivity.class);
                startActivity(intent);
            }
        });
        // Validation runs before any dialog; isCanSave returns true when something is missing.
        // After confirmation this button rejects the bill in audit mode (shDj type "1"), and
        // otherwise saves it with status "new".
        mDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanSave()) {
                    return;
                }
                String title;
                if ("T".equals(isAudting)) {
                    title = "确定驳回此单据？";
                } else {
                    title = "确定存为草稿？";
                }
                CustomerDialog mCustomerDialog = new CustomerDialog(SendMessageByGroupActivity.this, title) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String Content) {
                        if ("T".equals(isAudting)) {
                            shDj("1", billId, receiptType);
                        } else {
                            saveData("new");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String Content) {
                        dialog.dismiss();
                    }
                };
            }
        });
        // Same flow as the draft button. Confirmation passes the bill in audit mode (shDj type
        // "2"), and otherwise saves it with status "auditing".
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanSave()) {
                    return;
                }
                String title;
                if ("T".equals(isAudting)) {
                    title = "确定通过此单据？";
                } else {
                    title = "确定提交此单据？";
                }
                CustomerDialog mCustomerDialog = new CustomerDialog(SendMessageByGroupActivity.this, title) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String Content) {
                        if ("T".equals(isAudting)) {
                            shDj("2", billId, receiptType);
                        } else {
                            saveData("auditing");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String Content) {
                        dialog.dismiss();
                    }
                };
            }
        });
    }

    /**
     * The result is inverted: true means saving must stop. Checks run in the order the fields
     * appear, and the first failure returns after showing its message. An empty field also gets
     * focus and the keyboard. A phone that fails TextTools.isMobile is cleared instead of focused.
     * The customer check comes last and uses ShowMsg rather than a toast.
     */
    private boolean isCanSave() {
        if (TextUtils.isEmpty(mEtExchangeQty.getText())) {
            ToastUtil.showToast("请填写积分数量");
            setFocusable(mEtExchangeQty);
            return true;
        }
        if (TextUtils.isEmpty(mEtExchangeGoods.getText())) {
            ToastUtil.showToast("请填写可兑换的商品名称");
            setFocusable(mEtExchangeGoods);
            return true;
        }
        if (TextUtils.isEmpty(mEtCompanyPhone.getText())) {
            ToastUtil.showToast("请填写咨询电话");
            setFocusable(mEtCompanyPhone);
            return true;
        }
        if (!TextTools.isMobile(mEtCompanyPhone.getText().toString())) {
            ToastUtil.showToast("请输入有效的电话号码");
            mEtCompanyPhone.setText("");
            return true;
        }
        if (TextUtils.isEmpty(mEtCompanyName.getText())) {
            ToastUtil.showToast("请填写公司简称");
            setFocusable(mEtCompanyName);
            return true;
        }
        if (mItemsBeen.size() <= 0) {
            ShowMsg("请选择客户");
            return true;
        }
        return false;
    }

    /**
     * The view is made focusable in touch mode first, because requestFocus has no effect on a view
     * that cannot take focus. Then the soft keyboard is shown for it.
     */
    private void setFocusable(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, 0);

    }

    /**
     * Builds the request bean from the form. The template type is fixed to "template1". Remarks
     * are left unset when empty. Each customer is copied as id, mobile and name into an ItemsBean.
     * status comes from the button that was pressed, either "new" or "auditing". The bean is
     * serialized with Gson and handed to upData.
     */
    private void saveData(String status) {
        orderPostDataBean = new OrderPostDataBean();
        mTemplateParam = new TemplateParam();
        mTemplateParam.setExchangeQty(mEtExchangeQty.getText().toString());
        mTemplateParam.setExchangeGoods(mEtExchangeGoods.getText().toString());
        mTemplateParam.setCompanyPhone(mEtCompanyPhone.getText().toString());
        mTemplateParam.setCompanyName(mEtCompanyName.getText().toString());
        orderPostDataBean.setBillCode(mTvId.getText().toString());
        orderPostDataBean.setId(billId);
        orderPostDataBean.setSendTemplateType("template1");
        orderPostDataBean.setTemplateParam(mTemplateParam);
        orderPostDataBean.setSendQty(sendQty);
        if (!TextUtils.isEmpty(mEtRemarks.getText())) {
            orderPostDataBean.setRemarks(mEtRemarks.getText().toString());
        }
        if (mItemsBeen.size() > 0) {
            List<ItemsBean> items = new ArrayList<>();
            for (int i = 0; i < mItemsBeen.size(); i++) {
                CustomerBean customerBean = mItemsBeen.get(i);
                ItemsBean itemsBean = new ItemsBean();
                itemsBean.setCustomerId(customerBean.getCustomerId());
                itemsBean.setCustomerMobile(customerBean.getCustomerMobile());
                itemsBean.setCustomerName(customerBean.getCustomerName());
                items.add(itemsBean);
            }
            orderPostDataBean.setItems(items);
        }
        orderPostDataBean.setStatus(status);
        Gson gson = new Gson();
        postDate = gson.toJson(orderPostDataBean);
        upData(postDate);
    }

    /**
     * Posts the JSON to FW_URL as typeclass "saveSmsGroup_v2". The loading dialog is shown only if
     * it is not already showing and the activity is not finishing.
     */
    private void upData(String postDate) {
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveSmsGroup_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);
        // The reply is read as a status code. 0 shows the server message as an error. 2 asks the
        // user to log in again. 40015 goes to backSApp. Any other code counts as success. If the
        // reply cannot be parsed, retBase stays null and only the dialog is dismissed.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String res = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(res, new TypeToken<RetMessageList>() {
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
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // After a successful save, a fresh screen opens with the TAG1 tag and the
                        // list button hidden, and this instance finishes. Example: after a submit,
                        // the user sees an empty form with a new bill code.
                        Intent intent = new Intent(SendMessageByGroupActivity.this, SendMessageByGroupActivity.class);
                        intent.putExtra("tag", "短信群发单");
                        intent.putExtra("hide", "hide");
                        startActivity(intent);
                        SendMessageByGroupActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                // On a network failure the screen stays open, so the input is kept for another
                // attempt.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * A new bill is always editable. An existing bill is editable only when it is not opened for
     * audit, the current user created it, and it was sent back (backFlag "T") or is still "new".
     * Example: the creator viewing a bill in "auditing" status whose backFlag is not "T" gets
     * false. Any other tag gives false. The TAG2 branch reads orderListData, so that extra must be
     * present in that mode.
     */
    private boolean isCanEditeBoolean() {
        if (TAG1.equals(mTag)) {
            return true;
        } else if (TAG2.equals(mTag)) {
            if ("T".equals(isAudting)) {
                return false;
            } else if (!userId.equals(orderListData.getCreateId())) {
                return false;
            } else if ("T".equals(orderListData.getBackFlag()) || "new".equals(orderListData.getStatus())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    //审核单据：type 为 "1" 驳回，否则通过
    private void shDj(String type, String billId, String messageCode) {
        // Unlike the save and load requests, audit calls go to DK_URL. They also send companyCode,
        // the bill id and the message code taken from the "messageCode" extra.
        String url = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("1".equals(type)) {
            params.addBodyParameter("typeclass", "backAdvancedAuditBill");
        } else {
            params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String res = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(res, new TypeToken<RetMessageList>() {
                    }.getType());

                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // The status handling matches upData, except that success just finishes this
                // screen instead of reopening it.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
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
        });
    }

    /**
     * Loads the bill detail with typeclass "querySmsGroupDetails_v2" and the current billId. A new
     * bill uses "-1" and gets back at least the remaining SMS count.
     */
    private void initSmsOrderData() {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySmsGroupDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String res = responseInfo.result;
                Gson gson = new Gson();
                // The generic TypeToken lets Gson keep the nested
                // DatamodelBeans<OrderPostDataBean> type. A plain class literal would lose it.
                RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase = null;
                try {
                    retBase = gson.fromJson(res, new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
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
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // On success the data object inside the message is passed on. The dialog
                        // is dismissed only after the form has been filled.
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
     * A null message is ignored entirely, and the form is then not locked either. The remaining
     * SMS count is shown in both modes; everything else is filled only for an existing bill.
     */
    private void getOrderSuccessOk(OrderPostDataBean message) {
        if (message != null) {
            if (message.getRestSmsQty() != null) {
                mTvRestSmsQty.setText(message.getRestSmsQty());
            }
            if (!"-1".equals(billId)) {
                mTvId.setText("" + message.getBillCode());
                sendQty = message.getSendQty();
                mTvSendQty.setText(message.getSendQty() + "条");
                // The server's customer list replaces the current selection only when it is
                // non-empty.
                if (message.getItems() != null && message.getItems().size() > 0) {
                    mItemsBeen.clear();
                    for (int i = 0; i < message.getItems().size(); i++) {
                        CustomerBean customerBean = new CustomerBean();
                        ItemsBean itemsBean = message.getItems().get(i);
                        customerBean.setCustomerId(itemsBean.getCustomerId());
                        customerBean.setCustomerMobile(itemsBean.getCustomerMobile());
                        customerBean.setCustomerName(itemsBean.getCustomerName());
                        mItemsBeen.add(customerBean);
                    }
                }
                // The server's template text is shown first. Setting the four inputs afterwards
                // fires their watchers for non-empty values, which replace it with the preview
                // built on this screen.
                mTvSendTemplate.setText("" + message.getSendTemplate());
                if (message.getRemarks() != null) {
                    mEtRemarks.setText(message.getRemarks());
                }
                TemplateParam templateParam = message.getTemplateParam();
                if (templateParam.getExchangeQty() != null) {
                    mEtExchangeQty.setText("" + templateParam.getExchangeQty());
                }
                if (templateParam.getExchangeGoods() != null) {
                    mEtExchangeGoods.setText("" + templateParam.getExchangeGoods());
                }
                if (templateParam.getCompanyPhone() != null) {
                    mEtCompanyPhone.setText("" + templateParam.getCompanyPhone());
                }
                if (templateParam.getCompanyName() != null) {
                    mEtCompanyName.setText("" + templateParam.getCompanyName());
                }

                mTvCreator.setText("制单人：" + message.getCreateName());
                // Checking "" first is harmless, because "".equals(null) is false, so a null date
                // still reaches the else branch. The value is parsed as a long and formatted by
                // DateUtils as yyyy-MM-dd HH:mm:ss.
                if (!"".equals(message.getCreateDate()) && message.getCreateDate() != null) {
                    mTvCreateTime.setText("创建时间：" + DateUtils.getTimeFormatStr(Long.parseLong(message.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    mTvCreateTime.setText("创建时间：");
                }
                if (!"".equals(message.getConfirmName()) && message.getConfirmName() != null) {
                    mTvReviser.setText("审核人：" + message.getConfirmName());
                } else {
                    mTvReviser.setText("审核人：");
                }
                if (!"".equals(message.getConfirmDate()) && message.getConfirmDate() != null) {
                    mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(message.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    // The trailing spaces pad the empty label.
                    mIvReviseTime.setText("审核时间：                                     ");
                }
            }
            // Locking hides both buttons, disables every input and disables the choose-customer
            // row. The send count row stays clickable and opens the chooser in its read-only form.
            if (!isCanEditeBoolean()) {
                mLlButtonGroup.setVisibility(View.GONE);
                mEtExchangeQty.setEnabled(false);
                mEtExchangeGoods.setEnabled(false);
                mEtCompanyPhone.setEnabled(false);
                mEtCompanyName.setEnabled(false);
                mEtRemarks.setEnabled(false);
                mLlChooseCustomer.setEnabled(false);
                mLlChooseCustomer.setClickable(false);
            }
        }
    }

    /**
     * 0 hides the badge. 1 to 99 shows the number. Anything else, including 100 and above or a
     * negative value, shows "...". Example: 5 shows "5" and 150 shows "...".
     */
    private void setMenuNum() {
        if (mNumTag == 0) {
            mMenuNum.setVisibility(View.GONE);
        } else if (mNumTag > 0 && mNumTag < 100) {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText(mNumTag + "");
        } else {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("...");
        }
    }

    /**
     * Unregisters from EventBus, pairing with the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dismisses the loading dialog when the screen stops, so it does not stay shown while a
     * request is still pending.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
