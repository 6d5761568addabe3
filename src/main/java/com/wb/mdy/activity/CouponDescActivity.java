/*
 * Shows the details of one coupon deduction: the coupon summary, the list of sales where the
 * coupon was applied, and the order that issued it. onCreate reads billId from the launching
 * extras, then fires two independent requests with that id. One fills the summary and the usage
 * list. The other fills the order panel and stores orderId, salesCanal and mCouponOrderInfo, which
 * the click handler reads, so taps made before that response arrives find them still null. Tapping
 * a usage row or the order link opens RetailBillNewActivity with an OrderListData that carries the
 * same id in both billId and id.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.wb.mdy.R;
import com.wb.mdy.adapter.CouponUseDescAdapter;
import com.wb.mdy.model.CodeListData;
import com.wb.mdy.model.CouponDescData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.RetYgkqData;
import com.wb.mdy.ui.widget.MyListView;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡券抵扣详情
 */
public class CouponDescActivity extends BaseActionBarActivity {
    /**
     * Despite its name, this view shows the page title set in onCreate, and tapping it closes the
     * screen.
     */
    @InjectView(R.id.back)
    TextView mBack;//标题
    @InjectView(R.id.title_info)
    TextView mTitleInfo;//标题
    @InjectView(R.id.coupon_name)
    TextView mCouponName;//卡券名称
    @InjectView(R.id.goodsName)
    TextView mGoodsName;//卡券商品名称
    @InjectView(R.id.total_sum)
    TextView mTotalSum;//代金券总额
    @InjectView(R.id.total_sum_lay)
    LinearLayout mTotalSumLay;//代金券总额
    @InjectView(R.id.create_date)
    TextView mCreateDate;//创建时间
    @InjectView(R.id.discountsPrice)
    TextView mDiscountsPrice;//本次抵扣金额
    @InjectView(R.id.balance)
    TextView mBalance;//剩余余额
    @InjectView(R.id.coupon_number)
    TextView mCouponNumber;//卡券编号

    @InjectView(R.id.use_info)
    TextView mUseInfo;//使用详情
    @InjectView(R.id.listView1)
    MyListView mListView1;

    @InjectView(R.id.coupon_info)
    TextView mCouponInfo;//订单信息title
    @InjectView(R.id.order_number)
    TextView mOrderNumber;//订单号
    @InjectView(R.id.customer_name)
    TextView mCustomerName;//客户
    @InjectView(R.id.customer_name_lay)
    LinearLayout mCustomerNameLay;
    @InjectView(R.id.customer_phone)
    TextView mCustomerPhone;//联系电话
    @InjectView(R.id.customer_phone_lay)
    LinearLayout mCustomerPhoneLay;
    @InjectView(R.id.coupon_icon)
    ImageView mCouponIcon;//卡券icon
    @InjectView(R.id.coupon_name2)
    TextView mCouponName2;//卡券名称
    @InjectView(R.id.use_goods_name)
    TextView mUseGoodsName;//使用商品名称
    @InjectView(R.id.use_goods_color)
    TextView mUseGoodsColor;//使用商品颜色
    @InjectView(R.id.person_qty)
    TextView mPersonQty;//几人团
    @InjectView(R.id.total_count)
    TextView mTotalCount;//代金券总额
    @InjectView(R.id.completion_time)
    TextView mCompletionTime;//完成时间
    @InjectView(R.id.money)
    TextView mMoney;//金额
    @InjectView(R.id.goods_qty)
    TextView mGoodsQty;//商品数量
    @InjectView(R.id.goods_total_qty)
    TextView mGoodsTotalQty;//总的商品数量
    @InjectView(R.id.goods_total_price)
    TextView mGoodsTotalPrice;//总的金额

    @InjectView(R.id.price_lay)
    LinearLayout mPriceLay;
    @InjectView(R.id.coupon_info_lay)
    LinearLayout mCouponInfoLay;
    @InjectView(R.id.goodsName_lay)
    LinearLayout mGoodsNameLay;
    @InjectView(R.id.balance_lay)
    LinearLayout mBalanceLay;


    @InjectView(R.id.scrollView)
    ScrollView scrollView;


    private CouponUseDescAdapter mCouponUseDescAdapter;
    /**
     * Id taken from the launching extras. Both requests send it as their id parameter, and it
     * stays null when no extras were passed.
     */
    private String billId;
    private String couponTypeName;
    /**
     * Filled from the order response's billId. to_see_coupon_order opens the retail bill only when
     * this is non-null.
     */
    private String orderId;
    private String salesCanal;//销售渠道

    /**
     * Set only when the sales-info response carries a vo. onViewClicked uses its null state to
     * decide whether the order panel can be shown.
     */
    private CodeListData mCouponOrderInfo;

    /**
     * Keeps at most two decimals and drops trailing zeros: 12.5 becomes "12.5", 3.0 becomes "3"
     * and 1.006 becomes "1.01".
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    /**
     * A single list instance that is handed to the adapter. It is cleared and refilled rather than
     * replaced, and the same instance is passed to setData each time.
     */
    private List<CouponDescData> mCouponDescDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_desc);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when nothing was put in the intent, hence the check. billId and
        // couponTypeName then stay null.
        if (bundle != null) {
            billId = bundle.getString("billId");
            couponTypeName = bundle.getString("couponTypeName");
        }
        // With a type name T, the title becomes T followed by 抵扣详情. Without one, the generic
        // card-coupon title is used.
        if (couponTypeName != null) {
            mBack.setText(couponTypeName + "抵扣详情");
        } else {
            mBack.setText("卡券抵扣详情");
        }
        mCouponUseDescAdapter = new CouponUseDescAdapter(this);
        mListView1.setAdapter(mCouponUseDescAdapter);
        mCouponUseDescAdapter.setData(mCouponDescDatas);


        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each usage row opens the retail sale it belongs to. The row's soldId goes into
                // both billId and id of a new OrderListData, which is passed under "orderListData"
                // with the "查看零售单" tag, the same shape that to_see_coupon_order builds.
                CouponDescData couponDescData = mCouponUseDescAdapter.getItem(position);
                Intent intent = new Intent(CouponDescActivity.this, RetailBillNewActivity.class);
                Bundle bundle = new Bundle();
                OrderListData mData = new OrderListData();
                mData.setBillId(couponDescData.getSoldId());
                mData.setId(couponDescData.getSoldId());
                bundle.putString("tag", "查看零售单");
                bundle.putSerializable("orderListData", mData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The two requests run independently, and their responses may arrive in either order. Each
        // handler reads the coupon type from its own payload and touches its own views.
        queryCouponSalesWsvcDetails_v2();

        queryCouponSalesInfo_v2();
    }


    /**
     * 销售单信息
     */
    private void queryCouponSalesInfo_v2() {
        // typeclass selects the server operation, and id carries billId. The second constructor
        // argument is true in both requests.
        HttpNetWorkUtils<RetYgkqData> mHNWU = new HttpNetWorkUtils<>(this, true);
        mHNWU.initParams();
        mHNWU.setParams("typeclass", "queryCouponSalesInfo_v2");
        mHNWU.setParams("id", billId);
        mHNWU.post(mHNWU.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // A null parse result is dropped without any message; only onFailure reports an
                // error.
                DatamodelBeans dataBean = new GsonResponsePasare<DatamodelBeans>() {
                }.deal(result);
                if (dataBean != null) {
                    getCouponSalesInfoSuccessOk(dataBean);
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Fills the order panel from the vo object, with the coupon type deciding which lines appear.
     * Mall and integral coupons show the goods spec as the name and hide the usable-goods line.
     * Bargain and group coupons show the spec as usable goods, and other types show the goods-type
     * names. Color appears only for group, mall and integral coupons, and the voucher total only
     * for vouchers.
     */
    private void getCouponSalesInfoSuccessOk(DatamodelBeans dataBean) {
        if (dataBean.getVo() != null) {
            mCouponInfoLay.setVisibility(View.VISIBLE);
            mCouponOrderInfo = dataBean.getVo();

            // Stored for to_see_coupon_order, which needs salesCanal to equal "1" and orderId to
            // be non-null before it opens the bill.
            orderId = mCouponOrderInfo.getBillId();
            salesCanal = mCouponOrderInfo.getSalesCanal();

            if (mCouponOrderInfo.getPageTitle() != null) {
                mCouponInfo.setText(mCouponOrderInfo.getPageTitle());
            }
            if (mCouponOrderInfo.getOrderNum() != null) {
                mOrderNumber.setVisibility(View.VISIBLE);
                mOrderNumber.setText(mCouponOrderInfo.getOrderNum());
            } else {
                mOrderNumber.setVisibility(View.GONE);
            }
            if (mCouponOrderInfo.getNickName() != null) {
                mCustomerName.setText(mCouponOrderInfo.getNickName());
            }
            if (mCouponOrderInfo.getPhone() != null) {
                mCustomerPhone.setText(mCouponOrderInfo.getPhone());
            }
            if (mCouponOrderInfo.getImg() != null) {
                // The image path from the response is appended to the oss_host value saved in
                // preferences to form the URL that Picasso loads.
                String oss_host = SPUtils.getString(this, "oss_host");
                Picasso.with(this).load(oss_host + mCouponOrderInfo.getImg()).into(mCouponIcon);
            }
            if ("couponTypeMall".equals(mCouponOrderInfo.getCouponType()) || "couponTypeIntegral".equals(mCouponOrderInfo.getCouponType())) {
                if (mCouponOrderInfo.getGoodsName() != null) {
                    mCouponName2.setText(mCouponOrderInfo.getNameSpec());
                }
                mUseGoodsName.setVisibility(View.GONE);
            } else {
                if (mCouponOrderInfo.getCouponName() != null) {
                    mCouponName2.setText(mCouponOrderInfo.getCouponName());
                }
                if ("couponTypeBargain".equals(mCouponOrderInfo.getCouponType()) || "couponTypeGroup".equals(mCouponOrderInfo.getCouponType())) {
                    if (mCouponOrderInfo.getGoodsName() != null) {
                        mUseGoodsName.setVisibility(View.VISIBLE);
                        mUseGoodsName.setText("可用商品：" + mCouponOrderInfo.getNameSpec());
                    } else {
                        mUseGoodsName.setVisibility(View.GONE);
                    }
                } else {
                    if (mCouponOrderInfo.getCouponGoodsTypeNames() != null) {
                        mUseGoodsName.setVisibility(View.VISIBLE);
                        mUseGoodsName.setText("可用商品：" + mCouponOrderInfo.getCouponGoodsTypeNames());
                    } else {
                        mUseGoodsName.setVisibility(View.GONE);
                    }
                }
            }
            if (mCouponOrderInfo.getColor() != null && ("couponTypeGroup".equals(mCouponOrderInfo.getCouponType()) || "couponTypeMall".equals(mCouponOrderInfo.getCouponType()) || "couponTypeIntegral".equals(mCouponOrderInfo.getCouponType()))) {
                mUseGoodsColor.setVisibility(View.VISIBLE);
                mUseGoodsColor.setText("商品颜色：" + mCouponOrderInfo.getColorLable());
            } else {
                mUseGoodsColor.setVisibility(View.GONE);
            }
            if (mCouponOrderInfo.getPerson_num() != null) {
                mPersonQty.setVisibility(View.VISIBLE);
                mPersonQty.setText("拼团人数：" + mCouponOrderInfo.getPerson_num());
            } else {
                mPersonQty.setVisibility(View.GONE);
            }
            if ("couponTypeVouchers".equals(mCouponOrderInfo.getCouponType())) {
                mTotalCount.setVisibility(View.VISIBLE);
                mTotalCount.setText("代金券总额：" + df.format(mCouponOrderInfo.getAmount()));
            } else {
                mTotalCount.setVisibility(View.GONE);
            }
            mCompletionTime.setText("完成时间：" + DateUtils.getTimeFormatStr(mCouponOrderInfo.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            mMoney.setText("￥" + df.format(mCouponOrderInfo.getPayUnitPrice()));
            mGoodsQty.setText("x" + df.format(mCouponOrderInfo.getQty()));
            mGoodsTotalQty.setText(df.format(mCouponOrderInfo.getQty()) + "件商品  金额:");
            // The total is unit price times quantity: 25.5 x 2 gives 51.0, shown as "￥51".
            double totalMoney = mCouponOrderInfo.getPayUnitPrice() * mCouponOrderInfo.getQty();
            mGoodsTotalPrice.setText("￥" + df.format(totalMoney));
            // When a positive per-unit point cost is present, both the unit line and the total
            // line gain a points part. Unit points "10" with quantity 2 turn the total into "￥51 +
            // 积分20". The point value arrives as a string and is parsed each time it is used.
            if (mCouponOrderInfo.getPayUnitPonint() != null && Double.parseDouble(mCouponOrderInfo.getPayUnitPonint()) > 0) {
                double totalpoint = Double.parseDouble(mCouponOrderInfo.getPayUnitPonint()) * mCouponOrderInfo.getQty();
                mMoney.setText("￥" + df.format(mCouponOrderInfo.getPayUnitPrice()) + " + 积分" + df.format(Double.parseDouble(mCouponOrderInfo.getPayUnitPonint())));
                mGoodsTotalPrice.setText("￥" + df.format(totalMoney) + " + 积分" + df.format(totalpoint));
            }
        } else {
            // Without a vo, the whole order panel is hidden, and mCouponOrderInfo stays null, so
            // tapping the coupon name cannot reveal the panel later.
            mCouponInfoLay.setVisibility(View.GONE);
        }
    }


    /**
     * 销售信息
     */
    private void queryCouponSalesWsvcDetails_v2() {
        HttpNetWorkUtils<RetYgkqData> mHNWU = new HttpNetWorkUtils<>(this, true);
        mHNWU.initParams();
        mHNWU.setParams("typeclass", "queryCouponSalesWsvcDetails_v2");
        mHNWU.setParams("id", billId);
        mHNWU.post(mHNWU.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelListBeans<CouponDescData> dataBean = new GsonResponsePasare<DatamodelListBeans<CouponDescData>>() {
                }.deal(result);
                if (dataBean != null) {
                    getSuccessOk(dataBean);
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Fills the summary block from vo and replaces the usage list with data. The goods line is
     * shown only for group and bargain coupons, and the total and balance lines only for vouchers.
     */
    private void getSuccessOk(DatamodelListBeans<CouponDescData> dataBean) {
        CodeListData codeListData = dataBean.getVo();
        if (codeListData != null) {
            // The name is wrapped in u tags so it renders underlined, marking it as the tappable
            // link to the order panel.
            mCouponName.setText(Html.fromHtml("<u>" + codeListData.getCouponName() + "</u>"));
            if ("couponTypeGroup".equals(codeListData.getCouponType()) || "couponTypeBargain".equals(codeListData.getCouponType())) {
                mGoodsNameLay.setVisibility(View.VISIBLE);
                mGoodsName.setText(codeListData.getTypeSpec());
            } else {
                mGoodsNameLay.setVisibility(View.GONE);
            }
            if ("couponTypeVouchers".equals(codeListData.getCouponType())) {
                mTotalSumLay.setVisibility(View.VISIBLE);
                mBalanceLay.setVisibility(View.VISIBLE);
                mTotalSum.setText(df.format(codeListData.getTotalSum()) + "元");
                mBalance.setText(df.format(codeListData.getBalance()) + "元");
            } else {
                mTotalSumLay.setVisibility(View.GONE);
                mBalanceLay.setVisibility(View.GONE);
            }
            mCreateDate.setText(DateUtils.getTimeFormatStr(codeListData.getSalesCreateDate(), "yyyy-MM-dd HH:mm:ss"));//创建时间
            mDiscountsPrice.setText(df.format(codeListData.getDiscountsPrice()) + "元");//本次抵扣金额
            mCouponNumber.setText(codeListData.getCouponCode());
        }
        List<CouponDescData> mCouponDescData = dataBean.getData();
        // Clearing before the size check means an empty response leaves the list empty rather than
        // showing the previous rows.
        mCouponDescDatas.clear();
        if (mCouponDescData.size() > 0)
            mCouponDescDatas.addAll(mCouponDescData);
        // setData is called again with the same, now refilled, list so the adapter picks up the
        // new rows.
        mCouponUseDescAdapter.setData(mCouponDescDatas);


        // Scrolls back to the top after the list has been filled.
        scrollView.smoothScrollTo(0, 0);
    }


    //ButterKnife注解点击事件
    @OnClick({R.id.back, R.id.coupon_name, R.id.to_see_coupon_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.coupon_name:
                // The panel is shown and scrolled into view only once order info has loaded.
                // Otherwise it becomes INVISIBLE, which, unlike GONE, still reserves its space.
                if (mCouponOrderInfo != null) {
                    mCouponInfoLay.setVisibility(View.VISIBLE);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                } else {
                    mCouponInfoLay.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.to_see_coupon_order:
                // Opens the retail bill only when salesCanal is "1" and orderId is set. For any
                // other value, or before the order response arrives, the tap does nothing.
                if ("1".equals(salesCanal) && orderId != null) {
                    Intent intent = new Intent(this, RetailBillNewActivity.class);
                    Bundle bundle = new Bundle();
                    OrderListData mData = new OrderListData();
                    mData.setBillId(orderId);
                    mData.setId(orderId);
                    bundle.putString("tag", "查看零售单");
                    bundle.putSerializable("orderListData", mData);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
