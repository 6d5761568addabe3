/*
 * Drives a coupon sales bill in two modes picked by the "tag" extra: TAG1 builds a new bill, and
 * anything else loads an existing one by billId. In create mode, customer, coupons, sellers and
 * remarks arrive through onActivityResult, and coupons are kept in itemsTemp with one row view
 * each. saveData posts the bill as JSON, then opens PayActivity. In view mode, queryWxCouponSoldPK
 * feeds showBill, which fills the screen and picks buttons from creator, status and isRed. Totals
 * and the saved payload are both computed from itemsTemp, so rows and list must change together.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 销售卡券 / 查看卡券
 */
public class RetailBillActivity extends BaseActionBarActivity {

    TextView mBack;
    TextView mMenuNum;
    TextView mTvSave;
    TextView mTvId;
    TextView mTvCustomerName;
    ImageView mIvCustomerName;
    LinearLayout mLlChooseCustomerName;
    TextView mTvCustomerPhone;
    ImageView mIvCustomerPhone;
    LinearLayout mLlChooseCustomerPhone;
    TextView mTvSalesHistory;
    TextView mSelectXfjl;
    LinearLayout mGdLay;
    LinearLayout mGdxfjl;
    LinearLayout mLlHeadContainer;
    TextView mTvReturnGoodsTitle;
    LinearLayout mLlReturnGoodsContainer;
    TextView mEtReturnGoods;
    ImageView mIvReturnScanner;
    LinearLayout mLlAddReturnGoodsContainer;
    LinearLayout mLlGoodsContainer;
    TextView mTvAddGoods;
    ImageView mIvScanner;
    LinearLayout mLlAddGoods;
    TextView mTvSum;
    TextView mTotalPrices;
    RecyclerView mRcPayItemBean;
    TextView mTvTotalPriceTitle;
    TextView mTvTotalPrice;
    LinearLayout mLlContainerPayment;
    TextView mTvChooseEmployeeTitle;
    TextView mEtChooseEmployee;
    ImageView mIvChooseEmployee;
    TextView mEtChooseEmployeeB;
    ImageView mIvChooseEmployeeB;
    LinearLayout mLlChooseEmployee;
    LinearLayout mLlChooseEmployeeB;
    LinearLayout mLlRemark;
    TextView mRemarks;
    LinearLayout mLlEditorContainer;
    TextView mLastSaleTime;
    TextView mTvCreator;
    TextView mTvCreateTime;
    TextView mTvConfirmer;
    TextView mTvConfirmerTime;
    LinearLayout mLlConfirm;
    TextView mTvReviser;
    TextView mIvReviseTime;
    TextView mTvRestoreName;
    TextView mTvRestoreData;
    LinearLayout mLlRestoreConfirm;
    LinearLayout mLlBottomDesc;
    LinearLayout mLlSettleAccounts;
    TextView mPayPrices;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    LinearLayout mLlButtonGroup;
    LinearLayout mAllContainer;
    RatingBar mRatingBar;
    TextView mTvCustomerPoint;
    TextView mTvCustomerHistory;
    TextView mEmployeeA;
    TextView mEmployeeB;
    LinearLayout mShowEmployee;
    TextView mTvRedRemarks;
    LinearLayout mLlRedRemark;
    LinearLayout mLlChooseCoupon;
    LinearLayout mLlPrice;

    /**
     * An mTag equal to TAG1 selects create mode; any other value, null included, selects view
     * mode.
     */
    private final String TAG1 = "销售卡券";
    private final String TAG2 = "查看卡券";

    private String mTag;
    private String userId;
    private String officeId;
    private String officeName;
    /**
     * Bill to load, delete, reverse or print, taken from the "billId" extra, or from orderListData
     * when that extra is empty.
     */
    private String billId;
    /**
     * "T" marks a red-reversal bill; an absent extra becomes "" so the equals checks never see
     * null.
     */
    private String isRed;
    /**
     * Set when a customer is picked, or "-1" if that customer has no uid.
     */
    private String customerId;
    /**
     * Seller ids sent with the bill. salerId1 starts as the current user in create mode, and
     * salerId2 is sent only when a second seller name is shown.
     */
    private String salerId1;
    private String salerId2;
    /**
     * Bill loaded in view mode, read by the 收款 branch of submit. The button group stays hidden
     * until showBill sets this field and reveals it, so the field is set before that branch can
     * run.
     */
    private OrderPostDataBean seeDataBean;
    private OrderListData orderListData;
    /**
     * Coupon lines in display order, the single source for counts, totals, the save payload and
     * the coupon name passed to payment.
     */
    private List<ItemsBean> itemsTemp = new ArrayList<>();
    /**
     * Formats with at most two decimals and drops trailing zeros: 25.0 becomes "25", 12.50 becomes
     * "12.5", 1.234 becomes "1.23".
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_bill);
        ButterKnife.inject(this);
        // Current user, office and office name come from preferences, each "default" when unset;
        // in view mode showBill later replaces officeId with the bill's own office.
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        // Without extras mTag stays null, so the screen opens in view mode with a null billId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTag = bundle.getString("tag");
            billId = bundle.getString("billId");
            isRed = bundle.getString("isRed", "");
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            if (TextUtils.isEmpty(billId) && orderListData != null) {
                billId = orderListData.getId();
            }
        }
        // Return-goods rows, the mGdxfjl row, the coupon chooser, payment rows and tv_save are
        // hidden in both modes; create mode turns tv_save back on below.
        mTvReturnGoodsTitle.setVisibility(View.GONE);
        mLlReturnGoodsContainer.setVisibility(View.GONE);
        mLlAddReturnGoodsContainer.setVisibility(View.GONE);
        mGdxfjl.setVisibility(View.GONE);
        mLlChooseCoupon.setVisibility(View.GONE);
        mLlContainerPayment.setVisibility(View.GONE);
        mRcPayItemBean.setVisibility(View.GONE);
        mTvSave.setVisibility(View.GONE);
        mTvAddGoods.setText("添加卡券");
        if (TAG1.equals(mTag)) {
            mBack.setText("销售卡券");
            // The bill code is generated on the device and is later sent as both receipt code and
            // sold code.
            mTvId.setText(DateUtils.getNewBillCode("KQD"));
            // Seller 1 defaults to the logged-in user, name and id together.
            mEtChooseEmployee.setText(MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", ""));
            salerId1 = userId;
            mLlEditorContainer.setVisibility(View.GONE);
            mShowEmployee.setVisibility(View.GONE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mDraft.setVisibility(View.GONE);
            mSubmitSprint.setVisibility(View.GONE);
            mSubmit.setText("提交并收款");
            mTvSave.setVisibility(View.VISIBLE);
            mTvSave.setText("列表");
            // With no coupons yet, this shows a count and a total of 0.
            showTotal();
        } else {
            // In view mode, adding and seller picking are hidden, and the buttons wait for
            // showBill to decide which apply.
            mBack.setText("查看卡券");
            mLlAddGoods.setVisibility(View.GONE);
            mLlChooseEmployee.setVisibility(View.GONE);
            mLlChooseEmployeeB.setVisibility(View.GONE);
            mLlButtonGroup.setVisibility(View.GONE);
            queryWxCouponSoldPK();
        }
    }

    /**
     * Fetches the bill for billId; a parse result that is null or has no data leaves the screen as
     * it is, with no message.
     */
    private void queryWxCouponSoldPK() {
        HttpNetWorkUtils<DatamodelBeans<OrderPostDataBean>> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "queryWxCouponSoldPK_v2");
        workUtils.setParams("id", billId);
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<OrderPostDataBean> dataBean = new GsonResponsePasare<DatamodelBeans<OrderPostDataBean>>() {
                }.deal(result);
                if (dataBean != null && dataBean.getData() != null) {
                    showBill(dataBean.getData());
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    private void showBill(OrderPostDataBean bean) {
        seeDataBean = bean;
        // Replacing officeId makes goToPay send the bill's office rather than the user's.
        officeId = bean.getOfficeId();
        mTvId.setText(bean.getSoldCode());
        mTvCustomerName.setText(bean.getCustomerName());
        mTvCustomerPhone.setText(bean.getCustomerMobile());
        mEmployeeA.setText("销售员1：" + (TextUtils.isEmpty(bean.getSaler1()) ? "" : bean.getSaler1()));
        mEmployeeB.setText("销售员2：" + (TextUtils.isEmpty(bean.getSaler2()) ? "" : bean.getSaler2()));
        mRemarks.setText(bean.getRemarks());
        mTvCreator.setText("制单人：" + (TextUtils.isEmpty(bean.getCreateName()) ? "" : bean.getCreateName()));
        // createDate is a millisecond timestamp string, and Long.parseLong throws on a non-numeric
        // value; an empty value leaves the time label untouched.
        if (!TextUtils.isEmpty(bean.getCreateDate())) {
            mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(bean.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
        }
        // A bill with no confirmer hides the whole confirm row; otherwise confirmDate must also be
        // a numeric millisecond string.
        if (TextUtils.isEmpty(bean.getConfirmer())) {
            mLlConfirm.setVisibility(View.GONE);
        } else {
            mTvConfirmer.setText("审核人：" + bean.getConfirmer());
            mTvConfirmerTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(bean.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
        }
        // The red remark row appears when the screen was opened for a red bill, or when the bill
        // names who reversed it.
        if ("T".equals(isRed) || !TextUtils.isEmpty(bean.getRedRecoilcreateName())) {
            mLlRedRemark.setVisibility(View.VISIBLE);
            mTvRedRemarks.setText("红字反冲：" + bean.getRedRecoilcreateName());
        }
        // Cleared first so a reload rebuilds the rows instead of appending duplicates.
        itemsTemp.clear();
        mLlGoodsContainer.removeAllViews();
        if (bean.getItems() != null) {
            for (ItemsBean itemsBean : bean.getItems()) {
                addCoupon(itemsBean);
            }
        }
        showTotal();
        mLlButtonGroup.setVisibility(View.VISIBLE);
        // Only the creator of a "new" bill that is not red gets delete, pay and print. For
        // example, userId equal to createId with status "new" and isRed "" gives 删除/收款/打印; any
        // other case leaves just submit, relabelled as print.
        if (userId.equals(bean.getCreateId()) && "new".equals(bean.getStatus()) && !"T".equals(isRed)) {
            mDraft.setText("删除");
            mSubmit.setText("收款");
            mSubmitSprint.setText("打印");
        } else {
            mDraft.setVisibility(View.GONE);
            mSubmitSprint.setVisibility(View.GONE);
            mSubmit.setText("打印");
        }
        // Red reversal is offered only to the creator of an audited, non-red bill whose list row,
        // if any, has no recoilFlag "T". tv_save then opens the reversal dialog in onViewClicked,
        // because mTag is not TAG1.
        if (userId.equals(bean.getCreateId()) && "audited".equals(bean.getStatus()) && !"T".equals(isRed)
                && (orderListData == null || !"T".equals(orderListData.getRecoilFlag()))) {
            mTvSave.setVisibility(View.VISIBLE);
            mTvSave.setText("红字反冲");
        }
    }

    /**
     * Adds the line to itemsTemp and one row view to the goods container. It does not refresh
     * totals, so callers run showTotal themselves, as showBill and onActivityResult do.
     */
    private void addCoupon(final ItemsBean itemsBean) {
        itemsTemp.add(itemsBean);
        View child = View.inflate(this, R.layout.retail_add_goods_item, null);
        ((ImageView) child.findViewById(R.id.phone_icon)).setImageResource(R.drawable.coupon_desc_icon);
        ((TextView) child.findViewById(R.id.tv_goods_name)).setText(itemsBean.getGoodsName());
        ((TextView) child.findViewById(R.id.tv_goods_color)).setText(itemsBean.getCouponTypeName());
        ((TextView) child.findViewById(R.id.goods_price)).setText(itemsBean.getUnitPrice());
        ((TextView) child.findViewById(R.id.goods_qty)).setText("x" + itemsBean.getReceiptQty());
        ((TextView) child.findViewById(R.id.goods_total_price)).setText(df.format(lineTotal(itemsBean)));
        // Only create mode lets a long press remove a line. Confirming removes the same object
        // from itemsTemp and its row from the container, then recomputes the totals.
        if (TAG1.equals(mTag)) {
            child.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    new CustomerDialog(RetailBillActivity.this, "确定删除此卡券？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            itemsTemp.remove(itemsBean);
                            mLlGoodsContainer.removeView(v);
                            showTotal();
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                        }
                    };
                    return true;
                }
            });
        }
        mLlGoodsContainer.addView(child);
    }

    /**
     * Unit price times quantity, both parsed from strings: "12.5" and "2" give 25.0; a null or
     * non-numeric value throws.
     */
    private double lineTotal(ItemsBean itemsBean) {
        return Double.parseDouble(itemsBean.getUnitPrice()) * Double.parseDouble(itemsBean.getReceiptQty());
    }

    /**
     * Sum of line totals over itemsTemp, or 0 when it is empty.
     */
    private double totalPrice() {
        double total = 0;
        for (ItemsBean itemsBean : itemsTemp) {
            total += lineTotal(itemsBean);
        }
        return total;
    }

    /**
     * Quantities add up across lines: lines of 1 and 2 show "3张卡券  金额: ". The amount is built by
     * TextTools and rendered as HTML.
     */
    private void showTotal() {
        double qty = 0;
        for (ItemsBean itemsBean : itemsTemp) {
            qty += Double.parseDouble(itemsBean.getReceiptQty());
        }
        mTvSum.setText(df.format(qty) + "张卡券  金额: ");
        mTotalPrices.setText(Html.fromHtml(TextTools.getPriceString(totalPrice())));
    }

    /**
     * Dispatches taps by view id; several cases do nothing outside create mode, because their rows
     * are hidden or guarded by TAG1.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // tv_save has two roles. In create mode it opens the bill list; in view mode it is
            // only visible as 红字反冲, so the else branch asks for a reason and passes the typed text
            // to redRecoil.
            case R.id.tv_save:
                if (TAG1.equals(mTag)) {
                    startActivity(new Intent(this, OrderNewActivity.class).putExtra("tag", TAG1));
                } else {
                    new CustomerDialog(this, "确认并提交红字反冲该单据？", true, "输入红字反冲原因") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                            redRecoil(content);
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                        }
                    };
                }
                break;
            // Both customer rows open the same picker; "key" tells it whether to search by name or
            // phone, and the result returns under request code 1.
            case R.id.ll_choose_customer_name:
            case R.id.ll_choose_customer_phone:
                if (TAG1.equals(mTag)) {
                    Intent intent = new Intent(this, ChooseCustomerActivity.class);
                    intent.putExtra("tag", "出库单");
                    intent.putExtra("needQuery", true);
                    intent.putExtra("key", view.getId() == R.id.ll_choose_customer_name ? "name" : "phone");
                    intent.putExtra("type", "2");
                    startActivityForResult(intent, 1);
                }
                break;
            // The goods picker is limited to officeId and returns under request code 2, where
            // non-coupon picks are rejected.
            case R.id.ll_add_goods:
            case R.id.iv_scanner:
                if (TAG1.equals(mTag)) {
                    Intent intent = new Intent(this, ChooseStockGoodsNewActivity.class);
                    intent.putExtra("tag", "商品");
                    intent.putExtra("queryOfficeId", officeId);
                    startActivityForResult(intent, 2);
                }
                break;
            // The "tag" sent here comes back in the result and decides which seller slot
            // onActivityResult fills.
            case R.id.ll_choose_employee:
            case R.id.ll_choose_employee_b:
                Intent seller = new Intent(this, ChooseSellerActivity.class);
                seller.putExtra("tag", view.getId() == R.id.ll_choose_employee ? "选择销售员" : "选择销售员2");
                startActivityForResult(seller, 3);
                break;
            // Existing remarks are prefilled; outside create mode the editor gets "noEdit", so
            // they are shown read-only.
            case R.id.tv_remarks:
                Intent remarks = new Intent(this, EditRemarks.class);
                remarks.putExtra("tag", "填写备注");
                if (!TextUtils.isEmpty(mRemarks.getText())) {
                    remarks.putExtra("content", mRemarks.getText().toString());
                }
                if (!TAG1.equals(mTag)) {
                    remarks.putExtra("noEdit", true);
                }
                startActivityForResult(remarks, 6);
                break;
            // Reached only in view mode, where draft is labelled 删除; create mode hides it.
            case R.id.draft:
                new CustomerDialog(this, "确定删除此单据？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String content) {
                        dialog.dismiss();
                        delOrder();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String content) {
                        dialog.dismiss();
                    }
                };
                break;
            // Create mode validates, then saves. View mode branches on the label showBill chose:
            // 收款 pays this bill, and anything else prints.
            case R.id.submit:
                if (TAG1.equals(mTag)) {
                    if (isCanSave()) {
                        saveData();
                    }
                } else if ("收款".equals(mSubmit.getText().toString())) {
                    goToPay(billId, seeDataBean.getSoldCode());
                } else {
                    goToPrint();
                }
                break;
            case R.id.submit_sprint:
                goToPrint();
                break;
        }
    }

    /**
     * Requires customer name and phone text and at least one coupon; the seller and customerId are
     * not checked.
     */
    private boolean isCanSave() {
        if (TextUtils.isEmpty(mTvCustomerName.getText()) || TextUtils.isEmpty(mTvCustomerPhone.getText())) {
            ToastUtil.showToast("请选择客户");
            return false;
        }
        if (itemsTemp.size() == 0) {
            ToastUtil.showToast("请添加卡券");
            return false;
        }
        return true;
    }

    /**
     * Builds the whole bill from itemsTemp and the views, first writing each line's total into its
     * ItemsBean so the JSON carries it.
     */
    private void saveData() {
        OrderPostDataBean bean = new OrderPostDataBean();
        for (ItemsBean itemsBean : itemsTemp) {
            itemsBean.setTotalPrice(df.format(lineTotal(itemsBean)));
        }
        bean.setId("-1");
        bean.setItems(itemsTemp);
        bean.setTotalPrice(df.format(totalPrice()));
        bean.setSalesType("CouponOut");
        bean.setReceiptCode(mTvId.getText().toString());
        bean.setSoldCode(mTvId.getText().toString());
        bean.setCustomerName(mTvCustomerName.getText().toString());
        bean.setCustomerMobile(mTvCustomerPhone.getText().toString());
        bean.setCustomerId(customerId);
        bean.setSaler1(mEtChooseEmployee.getText().toString());
        bean.setSalerId1(salerId1);
        if (!TextUtils.isEmpty(mEtChooseEmployeeB.getText())) {
            bean.setSaler2(mEtChooseEmployeeB.getText().toString());
            bean.setSalerId2(salerId2);
        }
        bean.setRemarks(mRemarks.getText().toString());
        bean.setOfficeId(officeId);
        bean.setOfficeName(officeName);
        bean.setStatus("new");
        HttpNetWorkUtils<RetMessageList> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "saveSalesOutCoupon_v2");
        // The bill is sent as one JSON string under "postDate".
        workUtils.setParams("postDate", new Gson().toJson(bean));
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                RetMessageList retBase = new Gson().fromJson(result, RetMessageList.class);
                // Screens listening for RefreshEvent reload. Payment opens only when the response
                // has an id, and this screen closes either way.
                EventBus.getDefault().post(new RefreshEvent(true));
                if (retBase.getId() != null) {
                    goToPay(retBase.getId(), mTvId.getText().toString());
                }
                finish();
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Deletes billId on the server; reached only after the draft button's confirm dialog.
     */
    private void delOrder() {
        HttpNetWorkUtils<RetMessageList> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "delWxCouponSold_v2");
        workUtils.setParams("id", billId);
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new RefreshEvent(true));
                ToastUtil.showToast("删除成功");
                finish();
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Creates a red reversal of billId with the typed reason; the toast shows the info field of
     * the server's reply.
     */
    private void redRecoil(String remarks) {
        HttpNetWorkUtils<RetMessageList> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", "createRedRecoilCouponSold_v2");
        workUtils.setParams("billId", billId);
        workUtils.setParams("remarks", remarks);
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                EventBus.getDefault().post(new RefreshEvent(true));
                ToastUtil.showToast(new Gson().fromJson(result, RetMessageList.class).getInfo());
                finish();
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Hands a bill to PayActivity with a fixed status "new". couponName is the first line's goods
     * name, and it is left out when itemsTemp is empty.
     */
    private void goToPay(String id, String billCode) {
        Intent intent = new Intent(this, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mg", "查看卡券");
        bundle.putString("typeclass", "queryWxCouponSoldReceivable_v2");
        bundle.putString("id", id);
        bundle.putString("billCode", billCode);
        bundle.putString("officeId", officeId);
        bundle.putString("status", "new");
        if (!itemsTemp.isEmpty()) {
            bundle.putString("couponName", itemsTemp.get(0).getGoodsName());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reached only in view mode, so billId is the loaded bill; PrintActivity gets the same
     * typeclass that queryWxCouponSoldPK uses.
     */
    private void goToPrint() {
        Intent intent = new Intent(this, PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billTypeName", "销售卡券");
        bundle.putString("typeclass", "queryWxCouponSoldPK_v2");
        bundle.putString("billId", billId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            CustomerData customerData = (CustomerData) data.getSerializableExtra("customerData");
            mTvCustomerName.setText(customerData.getName());
            mTvCustomerPhone.setText(customerData.getMobile());
            customerId = customerData.getUid() != null ? customerData.getUid() : "-1";
        } else if (requestCode == 2) {
            MerchandiseInventoryDataZxing item = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
            // Anything but a coupon is refused; picking the same coupon twice adds a second line
            // rather than merging quantities.
            if (!"CouponOut".equals(item.getSalesType())) {
                ToastUtil.showToast("请选择卡券");
                return;
            }
            ItemsBean itemsBean = new ItemsBean();
            // New lines carry id "-1" and copy quantity, price and stock from the pick, so the
            // picker's quantity is the one sold.
            itemsBean.setId("-1");
            itemsBean.setGoodsId(item.getId());
            itemsBean.setGoodsName(item.getName());
            itemsBean.setSalesType("CouponOut");
            itemsBean.setCouponDesc(item.getCouponDesc());
            itemsBean.setCouponType(item.getCouponType());
            itemsBean.setCouponTypeName(item.getCouponTypeName());
            itemsBean.setReceiptQty(item.getReceiptQty());
            itemsBean.setUnitPrice(item.getUnitPrice());
            itemsBean.setStockNum(item.getStockNum());
            addCoupon(itemsBean);
            showTotal();
        } else if (requestCode == 3) {
            // The tag echoed from the picker selects the slot; any value other than 选择销售员 fills
            // seller 2.
            if ("选择销售员".equals(data.getStringExtra("tag"))) {
                mEtChooseEmployee.setText(data.getStringExtra("name"));
                salerId1 = data.getStringExtra("id");
            } else {
                mEtChooseEmployeeB.setText(data.getStringExtra("name"));
                salerId2 = data.getStringExtra("id");
            }
        } else if (requestCode == 6) {
            mRemarks.setText(data.getStringExtra("remarks"));
        }
    }
}
