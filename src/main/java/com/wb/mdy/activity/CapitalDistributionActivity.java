/*
 * Shows payment items grouped by office, fetched from the server for a store and a date range, and
 * opens a flow-record screen for a chosen item. onCreate reads login tokens from shared
 * preferences and the filters from the launching intent, fills in today's date for any missing
 * date, and picks editable or read-only mode from the "tag" extra. It then starts the first query
 * and attaches the adapter. Both query methods post to Constants.FW_URL and pass the parsed list
 * to getBankrollItemGroupData, which refills the list shared with the adapter. onActivityResult
 * stores a new store or date range and runs the query again.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.wb.mdy.adapter.PaymentOfficeItemAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.PaymentOfficeItem;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the back label, the store row and the date label. On session errors it uses
 * ShowMsg and backSApp from BaseActionBarActivity.
 */
public class CapitalDistributionActivity extends BaseActionBarActivity implements View.OnClickListener {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_handler_title)
    TextView mTvHandlerTitle;
    @InjectView(R.id.tv_handler)
    TextView mTvHandler;
    @InjectView(R.id.iv_handler)
    ImageView mIvHandler;
    @InjectView(R.id.ll_handler)
    LinearLayout mLlHandler;
    @InjectView(R.id.confirmDate_title)
    TextView mConfirmDateTitle;
    @InjectView(R.id.choose_confirmDate)
    TextView mChooseConfirmDate;
    @InjectView(R.id.ll_date)
    LinearLayout mLlDate;
    @InjectView(R.id.listView)
    ListView mListView;
    private LayoutInflater inflater;
    /**
     * Compared with TAG1 and TAG2 to choose editable or read-only mode, and also used to pick the
     * tag forwarded to ImeiListActivity.
     */
    private String mTag;
    private String token;
    private String userId;
    private String sysToken;
    private String officeId;
    private String officeName;
    /**
     * The two ends of the date range, kept as yyyy-MM-dd strings when they are defaulted here.
     * They are sent with the group query and forwarded to ImeiListActivity. In capital mode
     * createDate1 is set to "".
     */
    private String createDate1;
    private String createDate2;
    /**
     * notDate is only forwarded. isCompany and isCapital act as flags: each counts as set only
     * when it equals its own name as a literal string.
     */
    private String notDate;
    private String isCompany;
    private String isCapital;
    private LoadingDialog mDialog;
    private String titleName;
    /**
     * Only its page index is reset to 1 whenever the filters change; the requests built in this
     * class do not read it.
     */
    private DataPage dataPage = new DataPage();
    /**
     * The same list instance the adapter receives. getBankrollItemGroupData clears and refills it
     * rather than replacing the reference, so the adapter keeps seeing current data.
     */
    private List<PaymentOfficeItem> mPaymentOfficeItems = new ArrayList<PaymentOfficeItem>();
    private PaymentOfficeItemAdapter mPaymentOfficeItemAdapter;
    /**
     * One flag for the whole list, not one per row. Each tap flips it, whichever row is tapped.
     */
    private boolean isShow = true;
    /**
     * TAG1 turns on the editable mode with the store and date pickers. TAG2 is only matched when
     * choosing the tag forwarded to the detail screen.
     */
    private final String TAG1 = "资金分布";
    private final String TAG2 = "查看资金分布";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capital_distribution);
        // Must run after setContentView so the ids resolve. Every view field used below is null
        // until this call.
        ButterKnife.inject(this);

        mBack.setText("资金分布");
        mTvHandlerTitle.setText("门店");
        mTvHandler.setHint("请选择门店");
        mTvHandler.setText("");

        // Missing keys give the literal "default". These three values go into every request body.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        // Any of these extras may be null. The checks below use TextUtils.isEmpty, a null test, or
        // equals called on a literal, so a null extra does not throw here.
        mTag = getIntent().getStringExtra("tag");
        officeId = getIntent().getStringExtra("officeId");
        officeName = getIntent().getStringExtra("officeName");
        createDate1 = getIntent().getStringExtra("createDate1");
        createDate2 = getIntent().getStringExtra("createDate2");
        isCapital = getIntent().getStringExtra("isCapital");
        notDate = getIntent().getStringExtra("notDate");
        isCompany = getIntent().getStringExtra("isCompany");
        titleName = getIntent().getStringExtra("titleName");
        inflater = LayoutInflater.from(this);
        mDialog = new LoadingDialog(this);

        mBack.setOnClickListener(this);

        if (!TextUtils.isEmpty(titleName))
            mBack.setText(titleName);

        // When officeName is null the text stays empty, so the "select store" hint set above is
        // shown.
        if (officeName != null)
            mTvHandler.setText(officeName);

        // A missing or empty date falls back to today. For example, with neither extra given, the
        // label shows today's date on both sides of the separator.
        if (TextUtils.isEmpty(createDate1))
            createDate1 = DateUtil.getDateStr("yyyy-MM-dd");

        if (TextUtils.isEmpty(createDate2))
            createDate2 = DateUtil.getDateStr("yyyy-MM-dd");
        // The label is built before capital mode clears createDate1. In that mode the date row is
        // hidden anyway.
        mChooseConfirmDate.setText(createDate1 + " 至 " + createDate2);

        // Editable mode only. The store and date click listeners are attached here.
        if (TAG1.equals(mTag)) {
            setCanEdit(true);
            mLlHandler.setOnClickListener(this);
            mChooseConfirmDate.setOnClickListener(this);
            // In capital mode the store and date rows are hidden, so the filters cannot be
            // changed. createDate1 becomes "", which is not null, so the query below still sends
            // it, as an empty string, along with the Cash typeclass.
            if ("isCapital".equals(isCapital)) {
                createDate1 = "";
                mLlHandler.setVisibility(View.GONE);
                mLlDate.setVisibility(View.GONE);
            }
        } else {
            // Any tag other than TAG1, null included, gives read-only mode. The text is greyed,
            // the arrow is hidden, and the store and date click listeners are never attached.
            setCanEdit(false);
            mIvHandler.setVisibility(View.GONE);
        }

        // The request is asynchronous. getBankrollItemGroupData skips the refresh while the
        // adapter is still null. Because the adapter is then given the same mPaymentOfficeItems
        // list, items stored before it existed still appear.
        queryBankrollItemGroup();

        // The anonymous subclass supplies the two callbacks the adapter calls for item actions.
        // Both read this screen's current filters at the moment of the click.
        mPaymentOfficeItemAdapter = new PaymentOfficeItemAdapter(this) {
            @Override
            protected void getItemBankrollItemFlow(PaymentOfficeItem mPaymentOfficeItem) {
                // Company mode drills down in place: it reloads the list for the item's payment
                // mode and retitles the screen. Every other mode opens ImeiListActivity.
                if ("isCompany".equals(isCompany)) {
                    queryBankrollItemPayMentMode(mPaymentOfficeItem.getPaymentMode());
                    // For office "A" and payment mode name "Cash" the title reads "A的 Cash 分布",
                    // and its size is set to 15.
                    mBack.setText(mPaymentOfficeItem.getOfficeName() + "的 " + mPaymentOfficeItem.getPaymentModeName() + " 分布");
                    mBack.setTextSize(15);
                } else {
                    Intent mIntent = new Intent(CapitalDistributionActivity.this, ImeiListActivity.class);
                    // Forwards this screen's own isCapital value, which may be null.
                    // getCapitalStream instead always sends the literal "isCapital" in TAG1 mode.
                    if (TAG1.equals(mTag)) {
                        mIntent.putExtra("tag", "资金类型流水记录");
                        mIntent.putExtra("isCapital", isCapital);
                    } else if (TAG2.equals(mTag)) {
                        mIntent.putExtra("tag", "查看资金类型流水记录");
                    }
                    if (!TextUtils.isEmpty(notDate))
                        mIntent.putExtra("notDate", notDate);
                    if (!TextUtils.isEmpty(titleName))
                        mIntent.putExtra("titleName", titleName);
                    mIntent.putExtra("officeId", mPaymentOfficeItem.getOfficeId());
                    mIntent.putExtra("officeName", mPaymentOfficeItem.getOfficeName());
                    mIntent.putExtra("paymentMode", mPaymentOfficeItem.getPaymentMode());
                    // In capital mode createDate1 has been cleared, so "" is forwarded.
                    mIntent.putExtra("createDate1", createDate1);
                    mIntent.putExtra("createDate2", createDate2);
                    CapitalDistributionActivity.this.startActivity(mIntent);
                }

            }

            @Override
            protected void getCapitalStream(PaymentOfficeItem mPaymentOfficeItem) {
                // Unlike getItemBankrollItemFlow, this callback ignores isCompany and always opens
                // ImeiListActivity.
                Intent mIntent = new Intent(CapitalDistributionActivity.this, ImeiListActivity.class);
                if (TAG1.equals(mTag)) {
                    mIntent.putExtra("tag", "资金类型流水记录");
                    mIntent.putExtra("isCapital", "isCapital");
                } else if (TAG2.equals(mTag)) {
                    mIntent.putExtra("tag", "查看资金类型流水记录");
                }
                if (!TextUtils.isEmpty(titleName))
                    mIntent.putExtra("titleName", titleName);
                if (!TextUtils.isEmpty(notDate))
                    mIntent.putExtra("notDate", notDate);
                mIntent.putExtra("officeId", mPaymentOfficeItem.getOfficeId());
                mIntent.putExtra("officeName", mPaymentOfficeItem.getOfficeName());
                mIntent.putExtra("paymentMode", mPaymentOfficeItem.getPaymentMode());
                mIntent.putExtra("createDate1", createDate1);
                mIntent.putExtra("createDate2", createDate2);
                CapitalDistributionActivity.this.startActivity(mIntent);
            }
        };
        // At this point the list holds only what a response that has already arrived put into it;
        // it is usually empty.
        mPaymentOfficeItemAdapter.refreshData(mPaymentOfficeItems);
        mListView.setAdapter(mPaymentOfficeItemAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail row of each item is tagged with its position
                LinearLayout tag = (LinearLayout) view.findViewWithTag(position);
                // Because isShow is shared, tapping row A and then row B hides A's detail view and
                // then shows B's.
                if (isShow) {
                    tag.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    tag.setVisibility(View.VISIBLE);
                    isShow = true;
                }
                mPaymentOfficeItemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Loads items for one payment mode and replaces the current list. Unlike
     * queryBankrollItemGroup it sends no dates.
     */
    private void queryBankrollItemPayMentMode(String paymentMode) {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not already showing and the activity is not
        // finishing. Showing a dialog on a finishing activity can fail with a window token error.
        if (mDialog != null)
            if (!mDialog.isShowing()) {
                if (!this.isFinishing())
                    mDialog.show();
            }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryBankrollItemPayMentMode_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("paymentMode", paymentMode);
        // Only the exact empty string is skipped; a null officeId is still passed to
        // addBodyParameter.
        if (!"".equals(officeId))
            params.addBodyParameter("officeId", officeId);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<PaymentOfficeItem>> retBase = null;
                // If parsing throws, retBase stays null, so the only effect is dismissing the
                // dialog; no message is shown and the list is unchanged.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<PaymentOfficeItem>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text. Status 2 shows the re-login message.
                    // Status 40015 hands the info to backSApp without dismissing the dialog here.
                    // Any other status is read as data.
                    if (retBase.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(retBase.getInfo());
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
                        // Replaces the whole list with the items for this payment mode, using the
                        // same helper as the group query.
                        getBankrollItemGroupData(retBase.getMessage().getData());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the dialog is dismissed and a generic toast is shown; the
                // list keeps its previous items.
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }


    /**
     * Enables or disables the store row and the date label together. Passing true leaves the text
     * colours from the layout untouched; passing false also greys both texts.
     */
    private void setCanEdit(boolean isCanEdit) {
        mLlHandler.setEnabled(isCanEdit);
        mTvHandler.setEnabled(isCanEdit);
        mChooseConfirmDate.setEnabled(isCanEdit);
        if (!isCanEdit) {
            mTvHandler.setTextColor(Color.parseColor("#888888"));
            mChooseConfirmDate.setTextColor(Color.parseColor("#888888"));
        }
    }

    @Override
    public void onClick(View view) {
        // The store-row and date-label cases only fire in TAG1 mode, since only that mode attaches
        // their listeners.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_handler:
                // Request code 1 is matched in onActivityResult. The current officeId is passed as
                // the preselected ids.
                Intent mIntent = new Intent(this, ChooserStoreActivity.class);
                mIntent.putExtra("tag", "多选权限门店");
                mIntent.putExtra("actionType", "onlineMall");
                mIntent.putExtra("chooseIds", officeId);
                startActivityForResult(mIntent, 1);
                break;
            case R.id.choose_confirmDate:
                // Request code 8 is matched in onActivityResult. The current range is passed as
                // the picker's start and end.
                Intent mCIntent = new Intent(this, SelectDoubleDateActivity.class);
                mCIntent.putExtra("mStartTime", createDate1);
                mCIntent.putExtra("mEndTime", createDate2);
                mCIntent.putExtra("range", "year");
                startActivityForResult(mCIntent, 8);
                break;
        }
    }

    /**
     * Loads the grouped items for the current store and date filters. It runs from onCreate and
     * again after each filter change.
     */
    private void queryBankrollItemGroup() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null)
            if (!mDialog.isShowing()) {
                if (!this.isFinishing())
                    mDialog.show();
            }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // Capital mode selects the Cash variant of the query; otherwise the plain group query is
        // used.
        if ("isCapital".equals(isCapital))
            params.addBodyParameter("typeclass", "queryBankrollItemGroupCash_v2");
        else
            params.addBodyParameter("typeclass", "queryBankrollItemGroup_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!"".equals(officeId))
            params.addBodyParameter("officeId", officeId);
        // Null dates are left out, but an empty createDate1, as set in capital mode, is still
        // sent.
        if (createDate1 != null)
            params.addBodyParameter("createDate1", createDate1);
        if (createDate2 != null)
            params.addBodyParameter("createDate2", createDate2);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<PaymentOfficeItem>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<PaymentOfficeItem>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // The status handling matches queryBankrollItemPayMentMode: toast for 0, re-login
                // message for 2, backSApp for 40015.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(retBase.getInfo());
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
                        // Any other status is treated as data.
                        getBankrollItemGroupData(retBase.getMessage().getData());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    /**
     * Clears the shared list first. A null input therefore empties the data without calling
     * refreshData, while a non-null list is copied in and the adapter is refreshed.
     */
    private void getBankrollItemGroupData(List<PaymentOfficeItem> bankrollItemGroup) {
        mPaymentOfficeItems.clear();
        if (bankrollItemGroup != null) {
            mPaymentOfficeItems.addAll(bankrollItemGroup);
            if (mPaymentOfficeItemAdapter != null)
                mPaymentOfficeItemAdapter.refreshData(mPaymentOfficeItems);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && resultCode == RESULT_OK) {
            String tag = data.getStringExtra("officeName");
            if (tag != null)
                mTvHandler.setText(tag);
            officeId = data.getStringExtra("officeId");
            dataPage.setPageIndex(1);
            queryBankrollItemGroup();
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            if (data != null) {
                createDate1 = data.getStringExtra("createDate1");
                createDate2 = data.getStringExtra("createDate2");
                mChooseConfirmDate.setText(createDate1 + " 至 " + createDate2);
                dataPage.setPageIndex(1);
                queryBankrollItemGroup();
            }
        }
    }

}
