package com.wb.mdy.activity;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetXfgdList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RetailOrderActivity extends BaseActionBarActivity {

    private List<ItemsBean> items;
    private List<BiItemsBean> itemsBeanList;

    private boolean isOpen;
    private List<ItemsBean> itemsTemp1 = new ArrayList<>();
    private List<ItemsBean> itemsTemp2 = new ArrayList<>();

    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmitSprint;
    TextView mTvSum;
    LinearLayout mLlContainerPayment;
    LinearLayout mLlAddPayment;
    LinearLayout mGdxfjl;

    //付款金额输入框
    private EditText[] mEtPrices;

    //合计差额
    private double price;

    private DecimalFormat df;
    TextView mTvReceivablesOrAccountsPayable;

    //销售类型
    private String mTag;

    private boolean hasOpen;
    private boolean needRefresh;

    //顾客记录父布局
    LinearLayout mGdLay;

    private String token;
    private String sysToken;
    private String userId;
    private LoadingDialog mDialog;

    private int sum;
    private String companyCode;
    private String isAudting;
    //客户Id
    private String customerId;
    List<String> imeis;

    //删除商品并刷新合计
    private void sxSpItemtemp1Lay(String temp) {
        //甄别：移除itemsbean
        for (int j = itemsTemp1.size() - 1; j >= 0; j--) {
            // Items are matched by their flag number and only the last match is removed. If there
            // is no match, the list is left as it is but the totals are still refreshed.
            if (temp.equals(itemsTemp1.get(j).getFlagnum())) {
                itemsTemp1.remove(j);//删除整个实体
                break;
            }
        }
        double total1;
        double total2 = 0.0;

        total1 = computedPrice(itemsTemp1);
        int number = computerdAcount(itemsTemp1);

        if (itemsTemp2 != null) {
            total2 = computedPrice(itemsTemp2);
        }


        //合计：sum
        mTvSum.setText("共" + number + "件商品   " + "￥" + df.format(total1));

        //退回、换货：付款金额为合计
        if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            // For return and exchange tags, the first payment box is set to the absolute total of
            // itemsTemp1. The label and submit buttons are left as they are.
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(total1)));
            }
        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            // Same balance rules as in sxSpItemLay; see the comment on its price calculation.
            price = total1 - total2;
            if (price >= 0) {
                mTvSum.setText("￥ -" + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实付");
                if (price == 0) {
                    mTvSum.setText("￥ " + df.format(price));
                    mTvReceivablesOrAccountsPayable.setText("实收");
                }
                mDraft.setVisibility(View.VISIBLE);
                mLlContainerPayment.setVisibility(View.VISIBLE);
                mLlAddPayment.setVisibility(View.VISIBLE);
                if (!"T".equals(isAudting)) {
                    mSubmit.setText("提交");
                    mSubmitSprint.setVisibility(View.VISIBLE);
                }
            } else {
                mTvSum.setText("￥ " + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实收");
                SubmitAndPaySet();
            }
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(price)));
            }
        }
    }

    //删除商品并刷新差额
    private void sxSpItemLay(String temp1, String temp2) {
        // "1" selects the kept-goods list (itemsTemp1); any other value removes from itemsTemp2.
        if ("1".equals(temp2)) {
            for (int j = itemsTemp1.size() - 1; j >= 0; j--) {
                if (temp1.equals(itemsTemp1.get(j).getFlagnum())) {
                    itemsTemp1.remove(j);//删除整个实体
                    break;
                }
            }
        } else {
            for (int j = itemsTemp2.size() - 1; j >= 0; j--) {
                if (temp1.equals(itemsTemp2.get(j).getFlagnum())) {
                    itemsTemp2.remove(j);//删除整个实体
                    break;
                }
            }
        }

        double total1 = 0.0;
        double total2 = 0.0;

        if (itemsTemp1 != null) {
            total1 = computedPrice(itemsTemp1);
        }
        if (itemsTemp2 != null) {
            total2 = computedPrice(itemsTemp2);
        }

        // The balance is the kept-goods total minus the returned-goods total. For example, 300.00
        // kept and 120.00 returned gives 180.00, shown as "￥ -180.00" under 实付. An equal split
        // gives 0 and is shown as "￥ 0.00" under 实收. A negative balance is shown with its own
        // minus sign under 实收.
        price = total1 - total2;
        if (price >= 0) {
            mTvSum.setText("￥ -" + df.format(price));
            mTvReceivablesOrAccountsPayable.setText("实付");
            if (price == 0) {
                mTvSum.setText("￥ " + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实收");
            }

            mDraft.setVisibility(View.VISIBLE);
            mLlContainerPayment.setVisibility(View.VISIBLE);
            mLlAddPayment.setVisibility(View.VISIBLE);
            if (!"T".equals(isAudting)) {
                mSubmit.setText("提交");
                mSubmitSprint.setVisibility(View.VISIBLE);
            }

        } else {
            mTvSum.setText("￥ " + df.format(price));
            mTvReceivablesOrAccountsPayable.setText("实收");
            SubmitAndPaySet();
        }

        // The first payment field always holds the magnitude of the balance. The direction is
        // shown only by the 实付/实收 label.
        if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(price)));
            }
        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(price)));
            }
        }

    }

    //删除赠品
    private void sxZpItemLay(int tag1, int tag2) {
        List<GiveawayItemsBean> needRemoved = null;
        GiveawayItemsBean needRemovedChild = null;
        // The loop scans from the end without breaking, so the earliest item with a matching flag
        // number wins.
        for (int i = itemsTemp2.size() - 1; i >= 0; i--) {
            if ((tag1 + "").equals(itemsTemp2.get(i).getFlagnum())) {
                needRemoved = itemsTemp2.get(i).getGiveawayItems();
            }
        }
        if (needRemoved != null && needRemoved.size() > 0) {
            for (int j = 0; j < needRemoved.size(); j++) {
                // The last gift with a matching flag number is the one chosen.
                if ((tag2 + "").equals(needRemoved.get(j).getFlagno())) {
                    needRemovedChild = needRemoved.get(j);
                }
            }
        }

        if (needRemovedChild.getImeiCodes() != null && needRemovedChild.getImeiCodes() != null) {
            // Gifts with assist items release every assist IMEI from imeis. A gift without them
            // releases only its single IMEI string.
            if (needRemovedChild.getImeiAssistItems() != null) {
                for (int j = 0; j < needRemovedChild.getImeiAssistItems().size(); j++) {
                    if (needRemovedChild.getImeiAssistItems().get(j).getAllImeiAssist().size() > 0) {
                        imeis.removeAll(needRemovedChild.getImeiAssistItems().get(j).getAllImeiAssist());
                    }
                }
            } else {
                imeis.remove(needRemovedChild.getImeiCodes());
            }

        }
        // The gift is removed from its parent item's own giveaway list. The totals are not
        // recalculated here.
        needRemoved.remove(needRemovedChild);

    }

    //计算：合计金额
    private double computedPrice() {
        double totalMoney = 0.0;
        for (int i = 0; i < items.size(); i++) {
            ItemsBean bean = items.get(i);
            double receipt = 0.0;
            if (!TextUtils.isEmpty(bean.getReceiptQty())) {
                receipt = Double.parseDouble(bean.getReceiptQty());
            }
            double price = 0.0;
            if (!TextUtils.isEmpty(bean.getUnitPrice())) {
                price = Double.parseDouble(bean.getUnitPrice());
            }
            double temp = receipt * price;
            totalMoney = totalMoney + temp;
        }
        // Rounding goes through df.format and is then parsed back, so the total carries only the
        // digits df keeps. Math.abs makes the returned total non-negative even when quantities are
        // negative. This parse assumes df uses a plain decimal pattern with no grouping.
        double total1 = Math.abs(Double.parseDouble(df.format(totalMoney)));

        return total1;
    }

    /**
     * 计算：总金额
     */
    private double computedPrice(List<ItemsBean> items) {
        double totalMoney = 0;
        for (int i = 0; i < items.size(); i++) {
            ItemsBean bean = items.get(i);
            double receipt = 0;
            if (!TextUtils.isEmpty(bean.getReceiptQty())) {
                // Return lines may carry negative quantities. Taking the absolute value keeps each
                // line's amount sign-free for the totals.
                receipt = Math.abs(Double.parseDouble(bean.getReceiptQty()));
            }
            double price = 0;
            if (!TextUtils.isEmpty(bean.getUnitPrice())) {
                price = Double.parseDouble(bean.getUnitPrice());
            }
            double temp = receipt * price;
            totalMoney = totalMoney + temp;
        }
        // Quantities are made absolute above, but unit prices are not, so the sum can still be
        // negative before this abs. The result here is always zero or more.
        double total1 = Math.abs(Double.parseDouble(df.format(totalMoney)));

        return total1;
    }


    //计算：件数
    private int computerdAcount() {
        int amount = 0;
        int amounts = 0;
        for (int i = 0; i < items.size(); i++) {
            DecimalFormat df = new DecimalFormat("###");
            if (TextUtils.isEmpty(items.get(i).getReceiptQty())) {
                continue;
            }
            // The "###" pattern rounds the quantity to a whole number (for example, 2.6 becomes
            // 3). This way Integer.parseInt never sees a decimal point. A value too large for an
            // int would fail in parseInt.
            String field = df.format(Double.parseDouble(items.get(i).getReceiptQty()));
            int ii = Integer.parseInt(field);
            // amount stays 0, so each line simply adds its rounded quantity. Negative quantities
            // lower the count.
            amounts += (amount + ii);
        }
        return amounts;
    }

    /**
     * 计算：件数
     */
    private int computerdAcount(List<ItemsBean> items) {
        int amount = 0;
        int amounts = 0;
        for (int i = 0; i < items.size(); i++) {
            DecimalFormat df = new DecimalFormat("###");
            if (TextUtils.isEmpty(items.get(i).getReceiptQty())) {
                continue;
            }
            String field = df.format(Double.parseDouble(items.get(i).getReceiptQty()));
            int ii = Integer.parseInt(field);
            amounts += (amount + ii);
        }
        return amounts;
    }

    //判断能否转换为double
    private boolean StrDouble(String str) {
        try {
            // Any parse exception, including a null input, returns false. Input that
            // Double.valueOf accepts, such as "1e3" or "NaN", returns true.
            Double d = Double.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()) {
            // Listeners get the refresh flag before the screen closes, so the previous screen can
            // decide whether to reload.
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            finish();
        }
        // Returning false lets other keys pass through to the default handling. Back is already
        // handled by the finish() above.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared on every resume, so an action guarded by it can open again after
        // returning to this screen.
        hasOpen = false;
    }

    //查询顾客销售记录
    private void queryCustomerSoldItem() {
        String urlLogin = Constants.DK_URL;
        // The dialog is shown only while the activity is alive and the dialog is not already
        // visible. This avoids showing a window on a finishing activity.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryCustomerSoldItem");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("page", "1");
        // A single page with a very large line count asks the server for the whole purchase
        // history in one response.
        params.addBodyParameter("lines", "100000");
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String responseStr = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<RetXfgdList> retBase = null;
                        try {
                            retBase = gson.fromJson(responseStr, new TypeToken<RetMessageList<RetXfgdList>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();

                        }
                        // If parsing failed, retBase stays null and nothing more happens; the
                        // dialog was already dismissed in the catch.
                        if (retBase != null) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            // Status 0 shows the server message, 2 means the session is invalid,
                            // and 40015 is passed to backSApp. Any other status is treated as
                            // success.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                getGdSuccessOK(retBase.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });

    }


    private void xfjlLay(List<CustomerInfoItems> item) {
        // With no history the record panel is hidden. An empty list is never passed from
        // getGdSuccessOK, so this mainly guards null.
        if (item == null || item.size() == 0) {
            mGdxfjl.setVisibility(View.GONE);
        } else {
            // Old rows are cleared before adding new ones, so repeated queries do not duplicate
            // the list.
            mGdLay.removeAllViews();
            mGdxfjl.setVisibility(View.VISIBLE);
            isOpen = true;

            for (int i = 0; i < item.size(); i++) {

                LinearLayout addgdlay;
                addgdlay = (LinearLayout) View.inflate(this, R.layout.mdy_add_gd_item, null);
                mGdLay.addView(addgdlay);

                CustomerInfoItems rkditem = item.get(i);

                ((TextView) addgdlay.findViewById(R.id.create_date)).setText((i + 1) + "." + DateUtils.getTimeFormatStr(rkditem.getCreateDate(), "yyyy-MM-dd "));
                ((TextView) addgdlay.findViewById(R.id.goods_info)).setText(rkditem.getNameSpecColor());
                ((TextView) addgdlay.findViewById(R.id.goods_price)).setText("￥" + rkditem.getUnitPrice());
            }
        }

    }

    private void getGdSuccessOK(RetXfgdList data) {
        if (data != null) {
            List<CustomerInfoItems> retDataList = data.getData();
            // This assumes getData() is not null once data is present.
            if (retDataList.size() != 0) {
                xfjlLay(retDataList);
            }
        }

    }

    //根据：Tag：获取：ItemsBean
    private ItemsBean getItemsBean(int tag) {
        ItemsBean bean = null;
        for (int j = 0; j < items.size(); j++) {
            // Tags are compared as decimal strings against the stored flag number. The first match
            // is returned, or null if none matches.
            if ((tag + "").equals(items.get(j).getFlagnum())) {
                bean = items.get(j);
                break;
            }
        }
        return bean;
    }

    //根据：Tag：从列表获取：ItemsBean
    private ItemsBean getItemsBean(List<ItemsBean> items, int tag) {
        ItemsBean bean = null;
        for (int j = 0; j < items.size(); j++) {
            if ((tag + "").equals(items.get(j).getFlagnum())) {
                bean = items.get(j);
                break;
            }
        }
        return bean;
    }

    //根据：Tag：获取：BiItemsBean
    private BiItemsBean getBiItemsBean(int iD) {
        BiItemsBean bean = null;
        for (int j = 0; j < itemsBeanList.size(); j++) {
            // This works the same way as getItemsBean but on itemsBeanList. It returns null when
            // no flag number matches.
            if ((iD + "").equals(itemsBeanList.get(j).getFlagnum())) {
                bean = itemsBeanList.get(j);
                break;
            }
        }
        return bean;
    }

}
