/*
 * Handles the results that come back to a retail bill editor from its sub-screens: store, member,
 * goods, salesperson, scan, giveaway, remarks, express details, coupons and extended warranty.
 * Each result is routed by request code, and most of them act on the goods line named by the "num"
 * extra. That position indexes the line list in itemsTemp and the parallel view arrays. Coupon
 * results recompute a line's unit and shown price, and they keep two running records: the
 * online-paid total in hasPayPrice and the used codes in useCouponCodes. The line total is then
 * refreshed, and computerTotalPrices rewrites the count and sum. A changed store clears all of
 * this state.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import com.wb.mdy.R;
import com.wb.mdy.jmessage.utils.takevideo.utils.LogUtils;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.model.GoodsData;
import com.wb.mdy.model.ImSoldOrder;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.util.TextTools;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.GradeItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import com.xys.libzxing.zxing.utils.UseCouponData;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RetailBillNewActivity extends BaseActionBarActivity {

    @BindView(R.id.tv_warehouseName_out)
    TextView mTvWarehouseNameOut;
    @BindView(R.id.tv_customerName)
    TextView mTvCustomerName;
    @BindView(R.id.tv_customerPhone)
    TextView mTvCustomerPhone;
    @BindView(R.id.tv_sum)
    TextView mTvSum;
    @BindView(R.id.totalPrices)
    TextView mTotalPrices;
    @BindView(R.id.lay_coupon_cashier)
    LinearLayout mLlSettleAccounts;
    @BindView(R.id.payPrices)
    TextView mPayPrices;
    @BindView(R.id.remarks)
    TextView mRemarks;
    @BindView(R.id.ll_goodsContainer)
    LinearLayout mLlGoodsContainer;
    @BindView(R.id.gd_lay)
    LinearLayout mGdLay;
    @BindView(R.id.gd_xfjl)
    LinearLayout mGdxfjl;
    @BindView(R.id.et_chooseEmployee)
    TextView mEtChooseEmployee;
    @BindView(R.id.et_chooseEmployee_b)
    TextView mEtChooseEmployeeB;
    @BindView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;
    @BindView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @BindView(R.id.submitSprint)
    DrawableLeftCenterTextView mSubmitSprint;

    @BindView(R.id.tv_chooseExpressCompany)
    TextView mTvChooseExpressCompany;
    @BindView(R.id.tv_editExpressCode)
    EditText mTvEditExpressCode;
    @BindView(R.id.tv_expressRemarks)
    TextView mTvExpressRemarks;

    @BindView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;


    /**
     * Running sum of amounts already paid online through group, mall or integral coupons. It is
     * shown in mPayPrices and reset to 0 when the store changes.
     */
    private double hasPayPrice;
    /**
     * 选择的会员
     */
    private CustomerData mCustomerData;
    private String customerName; //客户名
    private String mobile; //电话号码
    private String remarks; //备注
    private String sex; //会员性别 查询会员接口返回
    /**
     * Set to the number of giveaways a line already holds when a giveaway result arrives for that
     * line.
     */
    private int zpInt;
    private String customerId; //会员id， 查询会员接口返回
    private GradeItemsBean mChooseGradeItemsBean; //选择的服务等级
    private boolean hasOpen; //是否打开过扫描界面
    private boolean hasEdit; //是否编辑过
    private String isAudting; //是否是审核单据  T 审核 , F不是审核
    private ImSoldOrder imSoldOrder;
    private MerchandiseInventoryDataZxing giveawayData;

    private DecimalFormat df;
    private String saler1;
    private String saler2;
    private String salerId1;
    private String salerId2;

    private OrderListData orderListData; //传入的单据数据

    /**
     * Goods lines of the bill, read by position through getItemsBean; getMaxPrice also scans it to
     * see how much of a voucher other lines have used.
     */
    private List<ItemsBean> itemsTemp;
    private Map<String, GoodsData> setItems;
    /**
     * Giveaway lists indexed by line position, created lazily when the first giveaway is added to
     * a line.
     */
    private List<GiveawayItemsBean>[] giveawayItems;
    List<String> imeis;
    List<String> allImeis;

    /**
     * Each view array below is indexed by the same line position as the "num" extra, so every
     * position must already have an entry before a result for it arrives.
     */
    private TextView[] mTvCouponDesc;  //优惠券数组

    private TextView[] mGoodsPrice; //单品的实际价格数组
    private TextView[] mGoodsTotalPrice; //单品的合计价格数组

    private TextView[] mTvSecurityserviceDesc;   //第一个延保
    private TextView[] mSecurityPrice; //第一个延保价格
    private CheckBox[] isCheckBox;

    private List<BiItemsBean> mBiItemsBeen; //返回的数据

    /**
     * Codes of non-voucher coupons already applied to some line; a code is added only once.
     */
    private List<String> useCouponCodes; //已经使用的优惠券们
    private boolean isFirst;

    /**
     * 设置商品的tag
     */
    private String mTag;
    /**
     * Id of the currently selected store. A store result with the same id is ignored, and the id
     * is passed to the stock chooser so goods are picked from that store.
     */
    private String queryOfficeId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the request code is checked, so every result, even a cancelled one, marks the
        // bill as edited and clears the scan-open flag.
        hasEdit = true;
        hasOpen = false;
        if (requestCode == 11 && resultCode == RESULT_OK) {
            StoreData mStoreOut = (StoreData) data.getSerializableExtra("storeData");
            // Re-selecting the current store returns here, which keeps the goods already entered.
            if (TextUtils.equals(mStoreOut.getId(), queryOfficeId)) {
                LogUtils.e("选择相同门店不处理");
                return;
            }
            mTvWarehouseNameOut.setText(mStoreOut.getName());
            queryOfficeId = mStoreOut.getId();
            // A new store invalidates the chosen stock, so the lines, row views, IMEIs, returned
            // data, used coupon codes and online-paid total are all cleared, and the sum text is
            // reset to zero items.
            if (itemsTemp != null) {
                itemsTemp.clear();
            }

            // 清理商品列表
            if (mLlGoodsContainer != null) {
                mLlGoodsContainer.removeAllViews();
            }
            if (imeis != null) {
                imeis.clear();
            }
            if (allImeis != null) {
                allImeis.clear();
            }
            if (mBiItemsBeen != null) {
                mBiItemsBeen.clear();
            }
            if (useCouponCodes != null) {
                useCouponCodes.clear();
            }
            hasPayPrice = 0d;
            mPayPrices.setVisibility(View.GONE);
            mTvSum.setText("0件商品  金额: ");
            String format = TextTools.getPriceString(0d);
            mTotalPrices.setText(Html.fromHtml(format));

        } else if (requestCode == 1 && resultCode == RESULT_OK) { //会员信息界面返回的
            if (data != null) {
                mGdLay.removeAllViews(); //清理会员积分信息
                mCustomerData = (CustomerData) data.getSerializableExtra("customerData");
                if (mCustomerData.getName() != null) {
                    mTvCustomerName.setText(mCustomerData.getName());
                    customerName = mTvCustomerName.getText().toString();
                }
                if (mCustomerData.getMobile() != null) {
                    mTvCustomerPhone.setText(mCustomerData.getMobile());
                    mobile = mTvCustomerPhone.getText().toString();
                }
                // A member without a uid is stored as customerId "-1", and sex is only refreshed
                // for a member that has one.
                if (mCustomerData.getUid() != null) {
                    customerId = mCustomerData.getUid();
                    sex = mCustomerData.getSex() + "";
                } else {
                    customerId = "-1";
                }
                //如果会员积分条目不为空，则显示会员积分信息
                if (data.getSerializableExtra("CustomerInfoItems") != null) {
                    mGdxfjl.setVisibility(View.VISIBLE);
                    List<CustomerInfoItems> items = (List<CustomerInfoItems>) data.getSerializableExtra("CustomerInfoItems");
                    xfjlLay(items);
                } else {
                    mGdxfjl.setVisibility(View.GONE);
                }
                mLlSettleAccounts.setVisibility(View.VISIBLE); //显示金额结算

            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) { //选择的商品 返回的
            if (data != null) {
                // Only the first goods result reveals the button group and settle area. The tag
                // picks between SubmitAndPaySet and the draft/submit buttons, and an audited bill
                // ("T") keeps the sprint submit hidden.
                if (isFirst) {
                    isFirst = false;
                    mLlButtonGroup.setVisibility(View.VISIBLE);
                    mLlSettleAccounts.setVisibility(View.VISIBLE);
                    if ("查看零售单".equals(mTag) || "零售单".equals(mTag)) {
                        SubmitAndPaySet();
                    } else {
                        mDraft.setVisibility(View.VISIBLE);
                        if (!"T".equals(isAudting)) { //审核单据不显示
                            mSubmitSprint.setVisibility(View.VISIBLE);
                            mSubmit.setText("提交");
                        }
                    }
                    mSubmit.setVisibility(View.VISIBLE);
                }
                MerchandiseInventoryDataZxing addItemData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                // "num" is the line position. For an edit, the old row is looked up by an Integer
                // tag equal to num and removed, and sxSpItemtemp2Lay is called with num as a
                // string before the replacement is added.
                if (data.getStringExtra("num") != null) {
                    int num = Integer.parseInt(data.getStringExtra("num"));
                    if (data.getBooleanExtra("edit", false)) {
                        // 移除原条目，添加新条目
                        View viewWithTag = mLlGoodsContainer.findViewWithTag(num);
                        mLlGoodsContainer.removeView(viewWithTag);
                        sxSpItemtemp2Lay(num + "");
                    }
                    // A coupon delivered with the goods marks the item as having a coupon, and an
                    // isOrder of "T" binds it to the order. The list is only created when the item
                    // has none, so an existing coupon list is kept.
                    if (data.getSerializableExtra("useCouponData") != null) {
                        UseCouponData mOrderCouponData = (UseCouponData) data.getSerializableExtra("useCouponData");
                        addItemData.setHasCoupon(true);  //有代金券
                        if ("T".equals(mOrderCouponData.getIsOrder())) { //直接绑定订单
                            addItemData.setOrderCoupon(true);
                        }
                        if (addItemData.getWsvcItems() == null) {
                            ArrayList<UseCouponData> useCouponDatas = new ArrayList<>();
                            useCouponDatas.add(mOrderCouponData);  // 新生成的商品item
                            addItemData.setWsvcItems(useCouponDatas);
                        }
                    }
                }

                // On a 零售单, CouponOut goods are recorded in setItems keyed by goods id, and a
                // later item with the same id replaces the earlier entry.
                if ("零售单".equals(mTag) && "CouponOut".equals(addItemData.getSalesType())) {
                    setItems.put(addItemData.getId(), new GoodsData(addItemData.getId(), addItemData.getName(), addItemData.getStockNum()));
                }
                if (addItemData != null) {
                    addGoods(addItemData); //添加商品
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                String tag = data.getStringExtra("tag");
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                StoreData serializableExtra = (StoreData) data.getSerializableExtra("storeData");
                if ("选择销售员".equals(tag)) {
                    mEtChooseEmployee.setText(name);
                    saler1 = name;
                    salerId1 = id;
                } else if ("选择销售员2".equals(tag)) {
                    mEtChooseEmployeeB.setText(name);
                    saler2 = name;
                    salerId2 = id;
                }
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) { //返回的扫描填充数据
            if (data != null) {
                // All scanned IMEIs are gathered first so the stock chooser receives them with the
                // scanned value. It is opened with request 2, so its answer comes back through the
                // goods branch above.
                getAllGoodsImei(); //获取扫码的所有IMEI

                String result = data.getStringExtra("result");
                Intent intent = new Intent(this, ChooseStockGoodsNewActivity.class);
                intent.putExtra("value", result);
                if (queryOfficeId != null) {
                    intent.putExtra("queryOfficeId",queryOfficeId);
                }
                intent.putExtra("tag", "商品");
                intent.putExtra("imeis", (Serializable) allImeis);
                startActivityForResult(intent, 2);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) { //得到赠品
            if (data != null) {
                giveawayData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                if ("零售单".equals(mTag) && "CouponOut".equals(giveawayData.getSalesType())) {
                    setItems.put(giveawayData.getId(), new GoodsData(giveawayData.getId(), giveawayData.getName(), giveawayData.getStockNum()));
                }

                // The line position must be within the giveawayItems array. If the line already
                // has giveaways, their count is kept in zpInt; otherwise a new list is created and
                // attached to the line before addGiveawayData adds to it.
                int num = Integer.parseInt(data.getStringExtra("num")); //得到商品的位置
                ItemsBean itemsBean = getItemsBean(itemsTemp, num);
                if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
                    zpInt = itemsBean.getGiveawayItems().size();
                } else {
                    //双重锁
                    if (giveawayItems[num] == null) {
                        synchronized (RetailBillNewActivity.class) {
                            if (giveawayItems[num] == null) {
                                giveawayItems[num] = new ArrayList<>();
                                itemsBean.setGiveawayItems(giveawayItems[num]);
                            }
                        }
                    }
                }
                //把赠品添加到该商品下
                addGiveawayData(giveawayData, num);
            }
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            // 备注
            String remark = data.getStringExtra("remarks");
            // An empty remark leaves the shown text as it is.
            if (!TextUtils.isEmpty(remark)) {
                mRemarks.setText(remark);
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            // 快递备注
            String remark = data.getStringExtra("remarks");
            if (!TextUtils.isEmpty(remark)) {
                mTvExpressRemarks.setText(remark);
            }
            // The order object takes the returned remark even when it is empty, while the view
            // keeps the old text.
            imSoldOrder.remarks = remark;
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            // 选择快递公司
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                mTvChooseExpressCompany.setText(name);
            }
            // The company name and id are stored on the order whether or not the name was empty.
            imSoldOrder.comName = name;
            imSoldOrder.com = id;
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            // 扫描快递单号
            String value = data.getStringExtra("result");
            if (!TextUtils.isEmpty(value)) {
                mTvEditExpressCode.setText(value);
                // The express number is stored only when the scan returned text.
                imSoldOrder.nu = value;
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) { //选择的优惠券返回
            if (data != null) {


                String coupon_price; //商品的原价
                String numString = data.getStringExtra("num");
                // numString is also compared with each line's flagnum in getMaxPrice, so a line's
                // flagnum must be the string form of its position.
                int num = Integer.parseInt(numString);
                UseCouponData useCouponData = (UseCouponData) data.getSerializableExtra("useCouponData");

                ItemsBean itemsBean = getItemsBean(itemsTemp, num);
                // showPrice holds the price before any coupon, so re-applying a coupon starts from
                // that price rather than from an already reduced unitPrice.
                if (TextUtils.isEmpty(itemsBean.getShowPrice())) {
                    coupon_price = itemsBean.getUnitPrice();
                } else {
                    coupon_price = itemsBean.getShowPrice();
                }

                double price = Double.parseDouble(coupon_price);


                double couponPrice = 0d;

                //如果是使用微商城优惠券 直接返回的是实际价格
                if ("couponTypeGroup".equals(useCouponData.getCouponType())
                        || "couponTypeMall".equals(useCouponData.getCouponType())
                        || "couponTypeIntegral".equals(useCouponData.getCouponType())) {

                    // For these types, totalPrice is what the buyer actually paid online. If the
                    // line's previous coupon was also an online one, its amount is taken off
                    // hasPayPrice first so a replacement is not counted twice. For example, an old
                    // 70 replaced by 80 raises hasPayPrice by 10.
                    itemsBean.setGroup(true);
                    //实际支付价格
                    List<UseCouponData> oldCoupons = itemsBean.getWsvcItems();
                    if (oldCoupons != null && oldCoupons.size() > 0 && oldCoupons.get(0) != null
                            && ("couponTypeGroup".equals(oldCoupons.get(0).getCouponType())
                            || "couponTypeMall".equals(oldCoupons.get(0).getCouponType())
                            || "couponTypeIntegral".equals(oldCoupons.get(0).getCouponType()))) {
                        hasPayPrice -= oldCoupons.get(0).getTotalPrice();
                    }
                    hasPayPrice += useCouponData.getTotalPrice();
                    mPayPrices.setVisibility(View.VISIBLE);
                    mPayPrices.setText( "已在线支付："+df.format(hasPayPrice));

                    // Example: price 100 and coupon total 80 give a deduction of 20, a unitPrice
                    // of 80 and a showPrice of 100.
                    couponPrice = price - useCouponData.getTotalPrice();
                    price = useCouponData.getTotalPrice();
                    itemsBean.setUnitPrice(df.format(price));
                    itemsBean.setShowPrice(df.format(couponPrice + price));

                } else if ("couponTypeVouchers".equals(useCouponData.getCouponType())) { //使用代金券

                    itemsBean.setVouchers(true);
                    UseCouponData.RulesBean rules = useCouponData.getRules();
                    // 使用抵金额和抵扣比例，0为不限制
                    // 商品金额的百分比的优惠抵扣
                    couponPrice = getDiscountsPrice(price, rules);
                    // 代金券剩余可抵扣的额度
                    double remainderPrice = getMaxPrice(numString, useCouponData.getCouponCode(), rules.getSurplusAmount());
                    if (couponPrice > remainderPrice) {
                        couponPrice = remainderPrice;
                    }
                    // A remaining balance or a deduction of zero or less rejects the coupon. The line is
                    // left unchanged and nothing further runs.
                    if (remainderPrice <= 0d || couponPrice <= 0d || couponPrice > remainderPrice) {
                        ShowMsg("代金券余额不足，请修改商品单价或更换代金券");
                        return;
                    }
                    // This branch does not change showPrice. The voucher's totalPrice is set to
                    // the formatted unit price parsed back, so it matches the shown value.
                    itemsBean.setUnitPrice(df.format(price - couponPrice));
                    useCouponData.setTotalPrice(Double.parseDouble(itemsBean.getUnitPrice()));

                }else {
                    //使用优惠券后商品单品的价格减少
                    couponPrice = price - useCouponData.getTotalPrice();
                    price = useCouponData.getTotalPrice(); //实际支付价格
                    itemsBean.setUnitPrice(df.format(price));
                    itemsBean.setShowPrice(df.format(couponPrice + price));
                }


                // 记录已使用的优惠券（代金券除外）
                if (!useCouponCodes.contains(useCouponData.getCouponCode()) && !"couponTypeVouchers".equals(useCouponData.getCouponType())) {
                    useCouponCodes.add(useCouponData.getCouponCode());
                }
                itemsBean.setHasCoupon(true);
                //代金券对应的优惠
                useCouponData.setDiscountsPrice(couponPrice);
                //优惠描述
                if (TextUtils.isEmpty(useCouponData.getSummary())) {
                    // A summary is built only when none came back; the integral type also shows
                    // the points deducted.
                    if ("couponTypeIntegral".equals(useCouponData.getCouponType())) {
                        useCouponData.setSummary(useCouponData.getCouponTypeName() + " " + "优惠：￥" + df.format(useCouponData.getDiscountsPrice()) + " 抵扣积分：" + df.format(useCouponData.getIntegral()));
                    } else {
                        useCouponData.setSummary(useCouponData.getCouponTypeName() + " " + "优惠：￥" + df.format(useCouponData.getDiscountsPrice()));
                    }
                }
                mTvCouponDesc[num].setText(useCouponData.getSummary());
                //单品金额控制
                if (!TextUtils.isEmpty(itemsBean.getShowPrice())) {
                    mGoodsPrice[num].setText("￥" + df.format(Double.parseDouble(itemsBean.getShowPrice())));
                    //计算合计控制
                    setmGoodsTotalPriceText(mGoodsTotalPrice[num], itemsBean);
                }

                //优惠券绑定
                ArrayList<UseCouponData> useConponDatas = new ArrayList<>();
                useConponDatas.add(useCouponData);
                itemsBean.setWsvcItems(useConponDatas);

                //总金额控制
                computerTotalPrices();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // The order is reloaded with initOrderData, using its id, or its billId when the id is
            // empty.
            if (!TextUtils.isEmpty(orderListData.getId())) {
                initOrderData(orderListData.getId(), "queryCouponSalesDetailsNew_v2");
            } else {
                initOrderData(orderListData.getBillId(), "queryCouponSalesDetailsNew_v2");
            }
        } else if (requestCode == 120 && resultCode == RESULT_OK) { //延保
            GradeItemsBean item = (GradeItemsBean) data.getSerializableExtra("item");
            String mPosition = data.getStringExtra("num");
            int num = Integer.parseInt(mPosition);
            ItemsBean itemsBean = getItemsBean(itemsTemp, num);
            itemsBean.setHasSecurityItems(true);
            // Only the first security item of a line is used; it is reused when present and
            // created otherwise.
            if (itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0) {
                itemsBean.getSecurityItems().get(0).setSecurityServiceGrade(item);
            } else {
                itemsBean.setSecurityItems(new ArrayList<GiveawayItemsBean>());
                itemsBean.getSecurityItems().add(new GiveawayItemsBean());
                itemsBean.getSecurityItems().get(0).setSecurityServiceGrade(item);
            }
            GiveawayItemsBean giveawayItemsBean = itemsBean.getSecurityItems().get(0);
            // The warranty is stored as one unit with unit and total price equal to the grade
            // price, and giveawayFlag "F" marks it as not a giveaway.
            giveawayItemsBean.setId("-1");
            giveawayItemsBean.setGoodsId(item.getId());
            giveawayItemsBean.setGoodsName(item.getSecurityServiceName() + " " + item.getGradeName());
            giveawayItemsBean.setSalesType("SecurityService");
            giveawayItemsBean.setReceiptQty("1");
            giveawayItemsBean.setUnitPrice(df.format(item.getUnitPrice()));
            giveawayItemsBean.setTotalPrice(df.format(item.getUnitPrice()));
            giveawayItemsBean.setGiveawayFlag("F");


            // When the box is already ticked, the row text, line total and bill total are updated
            // here. Otherwise this branch only ticks the box and updates none of them.
            if (isCheckBox[num].isChecked()) {
                if (mTvSecurityserviceDesc[num] != null) {
                        mTvSecurityserviceDesc[num].setText(item.getSecurityServiceName() + " " + item.getGradeName());
                }
                if (mSecurityPrice[num] != null) {
                    mSecurityPrice[num].setText(df.format(item.getUnitPrice()));
                }
                setmGoodsTotalPriceText(mGoodsTotalPrice[num], itemsBean);
                //总金额控制
                computerTotalPrices();
            }else {
                isCheckBox[num].setChecked(true);
            }
        }
    }

    /**
     * 计算优惠券除当前商品外剩余的可抵扣额度
     */
    private double getMaxPrice(String index, String couponCode, double couponPrice) {
        double usedCouponPrice = 0d;
        for (int i = 0; i < itemsTemp.size(); i++) {

            if (index.equals(itemsTemp.get(i).getFlagnum())) {
                continue;
            }

            List<UseCouponData> wsvcItems = itemsTemp.get(i).getWsvcItems();
            if (wsvcItems != null && wsvcItems.size() > 0) {
                if (wsvcItems.get(0) != null && wsvcItems.get(0).getCouponCode().equals(couponCode)) {
                    usedCouponPrice += wsvcItems.get(0).getDiscountsPrice();
                }
            }
        }
        return couponPrice - usedCouponPrice;
    }

    /**
     * 计算抵扣的价格
     *
     * @param price 商品单价
     * @param rules 优惠券限制条件
     * @return 可抵扣的金额
     */
    private double getDiscountsPrice(double price, UseCouponData.RulesBean rules) {
        double total;
        // A cap of 30, a balance of 50 and a price of 20 give a deduction of 20.
        if (rules.getTermsPriceMax() == 0 && rules.getTermsDeductMax() != 0) { // 固定金额
            // With a fixed amount, the deduction is the smallest of the cap, the balance and the
            // price.
            total = rules.getTermsDeductMax() > rules.getSurplusAmount() ? rules.getSurplusAmount() : rules.getTermsDeductMax();
            total = total > price ? price : total;
        } else if (rules.getTermsPriceMax() != 0 && rules.getTermsDeductMax() == 0) { // 比例
            // A percent of 10 on a price of 250 gives 25, which is then limited by the balance.
            total = rules.getTermsPriceMax() * price / 100;
            total = total > rules.getSurplusAmount() ? rules.getSurplusAmount() : total;
        } else if (rules.getTermsPriceMax() != 0 && rules.getTermsDeductMax() != 0) { // 比例和金额
            // A percent of 30 on 100 gives 30, which a cap of 20 lowers to 20 before the balance
            // check.
            total = rules.getTermsPriceMax() * price / 100;
            total = total > rules.getTermsDeductMax() ? rules.getTermsDeductMax() : total;
            total = total > rules.getSurplusAmount() ? rules.getSurplusAmount() : total;
        } else {
            // With no limits at all, the deduction is the lesser of the balance and the price.
            total = rules.getSurplusAmount() > price ? price : rules.getSurplusAmount();
        }
        return total;
    }

    /**
     * 计算和数量
     */
    private void computerTotalPrices() {
        int computerdAcount = computerdAcount();
        double computedPrice = computedPrice();
        mTvSum.setText(computerdAcount + "件商品  金额: ");
        String format = TextTools.getPriceString(computedPrice);
        mTotalPrices.setText(Html.fromHtml(format));
    }

}
