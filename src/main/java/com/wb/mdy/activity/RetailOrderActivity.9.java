package com.wb.mdy.activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.wb.mdy.R;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RetailOrderActivity extends BaseActionBarActivity {
    TextView mBack;
    TextView mTvId;
    TextView mTvAccounts;
    LinearLayout mLlContainerPayment;


    private boolean needRefresh;

    private int zjInt = 0;
    private LayoutInflater inflater;
    private ImageTextButton[] mSpModeOfPayments;
    private EditText[] mEtPrices;
    private DecimalFormat df;

    private boolean goToPrint, goToPay;
    private String userId;
    private String token;
    private List<ItemsBean> items;
    private String sysToken;
    private InputFilter[] mInputFilter;
    private BiItemsBean[] biItemsBean;
    private List<BiItemsBean> itemsBeanList;
    private LoadingDialog mDialog;
    private OrderPostDataBean orderPostDataBean;
    private String mTag;
    private double price;

    /**
     * 提交单据数据
     *
     * @param value     提交的单据数据
     * @param typeclass 接口类型
     */
    private void upData(final String value, String typeclass) {
        String url;
        needRefresh = true;
        url = Constants.FW_URL;
        // The dialog is shown only when it is not already visible and the activity is not
        // finishing, so a window is never attached to a dying activity.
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
        params.addBodyParameter("postDate", value);

        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        RetMessageList retBase = null;

                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        try {

                            // Parse failures are caught and leave retBase null, so a malformed
                            // body only dismisses the dialog and no status branch runs.
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList>() {
                                            }.getType()
                                    );

                        } catch (Exception e) {
                            if (mDialog != null)
                                mDialog.dismiss();
                            e.printStackTrace();
                        }
                        if ((retBase != null)) {
                            if (mDialog != null)
                                mDialog.dismiss();
                            // Status 0 carries a server error message; the pending items list is
                            // cleared so that no stale items survive a rejected submission.
                            if (0 == retBase.getStatus()) {//后台返回错误信息
                                items.clear();
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (2 == retBase.getStatus()) {
                                ShowMsg(
                                        "您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (40015 == retBase.getStatus()) {

                                backSApp(retBase.getInfo());
                            } else {

                                // The "price < 0" check applies only to the "查看零售换货" tag: && binds
                                // tighter than ||, so the other three tags go to payment whenever
                                // goToPay is set and the order status is "new".
                                if (goToPay
                                        && "new".equals(orderPostDataBean.getStatus())
                                        && ("批发单".equals(mTag)
                                        || "查看批发单".equals(mTag)
                                        || "零售换货".equals(mTag)
                                        || "查看零售换货".equals(mTag) && price < 0)) {
                                    // A non-null id returned by the server is preferred, and the
                                    // locally held order id is the fallback.
                                    if (retBase.getId() != null) {
                                        goToPay(retBase.getId(), mTvId.getText().toString());
                                    } else {
                                        goToPay(orderPostDataBean.getId(), mTvId.getText().toString());
                                    }
                                } else {
                                    ToastUtil.showToast(retBase.getInfo());
                                    // After a successful save the activity reopens itself for the
                                    // next document. "查看…" view tags are mapped back to their
                                    // editable base tag with "hide" set, so for example "查看批发单"
                                    // reopens as "批发单".
                                    Intent intent = new Intent(
                                            RetailOrderActivity.this, RetailOrderActivity.class);
                                    if ("查看赠送单".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "赠送单");
                                    } else if ("查看零售退回".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "零售退回");
                                    } else if ("查看零售换货".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "零售换货");
                                    } else if ("查看批发单".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "批发单");
                                    } else if ("查看批发退回".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "批发退回");
                                    } else if ("查看成本单价".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "设定成本单价");
                                    } else if ("查看报损单".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "报损单");
                                    } else {
                                        intent.putExtra("tag", mTag);
                                    }
                                    intent.putExtra("needRefresh", needRefresh);
                                    startActivity(intent);
                                    // Printing is started after the new order screen, using the
                                    // text of mBack as the bill type name and the server-returned
                                    // id as the bill id.
                                    if (goToPrint) {
                                        sendPrint(null, mBack.getText().toString(), retBase.getId());
                                    }
                                }
                                // Other screens are told to refresh before this one closes; this
                                // runs for both the payment branch and the reopen branch.
                                EventBus.getDefault().post(new RefreshEvent(true));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // A network failure clears the items, shows a toast and closes the screen,
                        // so the user is never left on a half-submitted form.
                        items.clear();


                        ToastUtil.showToast("服务请求失败");
                        finish();

                    }
                });
    }

    /**
     * 跳转打印
     *
     * @param data       订单post数据
     * @param typename   单据类型名称
     * @param serverData 订单id
     */
    private void sendPrint(OrderPostDataBean data, String typename, String serverData) {
        String typeclass = getTypeClass();
        Intent intent = new Intent(RetailOrderActivity.this, PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billTypeName", typename);
        bundle.putString("typeclass", typeclass);
        bundle.putString("billId", serverData);
        if (data != null)
            bundle.putSerializable("orderPostDataBean", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Maps the tag, in both its plain and "查看" forms, to the detail query typeclass passed to
     * printing. An unknown tag yields an empty string.
     */
    private String getTypeClass() {
        String allTypeClass = "";
        if ("赠送单".equals(mTag)
                || "查看赠送单".equals(mTag)
                || "批发单".equals(mTag)
                || "查看批发单".equals(mTag)) {
            allTypeClass = "querySalesDetails_v2";
        } else if ("零售退回".equals(mTag)
                || "查看零售退回".equals(mTag)
                || "批发退回".equals(mTag)
                || "查看批发退回".equals(mTag)) {
            allTypeClass = "querySalesBackDetails_v2";
        } else if ("零售换货".equals(mTag)
                || "查看零售换货".equals(mTag)) {
            allTypeClass = "querySalesReplaceDetails_v2";
        } else if ("设定成本单价".equals(mTag)
                || "查看成本单价".equals(mTag)) {
            // The cost price tags and the damage report tags share the same typeclass.
            allTypeClass = "queryAllotDetails_v2";
        } else if ("报损单".equals(mTag)
                || "查看报损单".equals(mTag)) {
            allTypeClass = "queryAllotDetails_v2";
        }
        return allTypeClass;
    }

    /**
     * Adds one payment row at index zjInt. It fills the parallel arrays biItemsBean,
     * mSpModeOfPayments and mEtPrices at that index, then increments zjInt, so each array must be
     * longer than the number of rows ever added.
     */
    private void addMorePayment() {

        View view = inflater.inflate(R.layout.payment_item, null);
        mLlContainerPayment.addView(view);
        view.setTag(zjInt);
        // The bean is created only if the slot is empty, so itemsBeanList gains exactly one entry
        // per new slot. Its flag number is the row index as a string, for example "0" for the
        // first row.
        if (null == biItemsBean[zjInt]) {
            synchronized (RetailOrderActivity.class) {
                if (null == biItemsBean[zjInt]) {
                    biItemsBean[zjInt] = new BiItemsBean();
                    biItemsBean[zjInt].setFlagnum(zjInt + "");
                    itemsBeanList.add(biItemsBean[zjInt]);
                }
            }
        }
        mSpModeOfPayments[zjInt] = (ImageTextButton) view.findViewById(R.id.sp_mode_of_payment);
        mSpModeOfPayments[zjInt].setTag(zjInt);
        mEtPrices[zjInt] = (EditText) view.findViewById(R.id.et_price);
        mEtPrices[zjInt].setTag(zjInt);
        mEtPrices[zjInt].setFilters(mInputFilter);
        mSpModeOfPayments[zjInt].setHintText("选择支付方式");
        mSpModeOfPayments[zjInt].setHintTextColor(Color.parseColor("#999999"));
        // For wholesale, return and exchange tags the first row defaults to cash; for the listed
        // "查看" tags this default also applies only to row 0.
        if ("批发单".equals(mTag)
                || "零售退回".equals(mTag)
                || "零售换货".equals(mTag)
                || "批发退回".equals(mTag)
                || (("查看批发单".equals(mTag) || "查看零售退回".equals(mTag) || "查看批发退回".equals(mTag)) && zjInt == 0)
                ) {
            if (zjInt == 0) {
                mSpModeOfPayments[zjInt].setText("现金");
                itemsBeanList.get(zjInt).setPaymentMode("cashpay");
            }
        }
        // The index is captured as a final copy because zjInt changes after this method returns.
        final int index = zjInt;
        mEtPrices[zjInt].addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input that starts with "." is rewritten to "0." with the cursor moved to the
                // end. This setText triggers the watcher again with the new text.
                if (s.toString().startsWith(".")) {
                    mEtPrices[index].setText("0.");
                    CharSequence text = mEtPrices[index].getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
                // An emptied field records the amount as "0" rather than an empty string.
                if (TextUtils.isEmpty(s) && null != getBiItemsBean(index)) {
                    getBiItemsBean(index).setBankrollPrice("0");
                } else {
                    if (null != getBiItemsBean(index)) {
                        getBiItemsBean(index).setBankrollPrice(s.toString());
                    }
                }

                // The total is summed over every row's field, relying on mEtPrices having an entry
                // for each itemsBeanList index. Empty fields are skipped; for example "12.5" and
                // "7" show as "￥" followed by 19.5 formatted with df.
                double totalPrice = 0;
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (!"".equals(mEtPrices[i].getText().toString())) {
                        totalPrice += Double.parseDouble(mEtPrices[i].getText().toString());
                    }
                }
                mTvAccounts.setText("￥" + df.format(totalPrice));
            }
        });
        // The payment mode chooser opens automatically for every new row except row 0 of the tags
        // that already default to cash. Note that "零售换货" is included in this list but "查看零售换货" is
        // not.
        if (!("批发单".equals(mTag)
                || "零售退回".equals(mTag)
                || "查看零售退回".equals(mTag)
                || "零售换货".equals(mTag)
                || "批发退回".equals(mTag)
                || "查看批发单".equals(mTag)
                || "查看批发退回".equals(mTag)) || zjInt != 0
                ) {
            Intent intent = new Intent(this, ChooserPayModeActivity.class);
            intent.putExtra("num", zjInt);
            startActivityForResult(intent, 101);
        }

        mSpModeOfPayments[zjInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is read back from the button's tag so the chooser result (request
                // 101) can be applied to the right row.
                int number = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(RetailOrderActivity.this, ChooserPayModeActivity.class);
                intent.putExtra("num", number);
                startActivityForResult(intent, 101);
            }
        });
        zjInt++;
    }
}
