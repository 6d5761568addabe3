/*
 * Binds the coupon deduction detail screen's views to CouponDescActivity fields and wires up its
 * click handling. inject looks up each view id in the source, casts it to the field's declared
 * type and stores it on the target. Three of the views (back, coupon_name and to_see_coupon_order)
 * also get a listener that forwards to the target's single onViewClicked method, which then
 * branches on the view id. reset nulls every stored field reference but leaves the listeners in
 * place. inject must run after the layout is set, because each lookup is required and fails if the
 * id is absent.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyListView;

/**
 * Holds only static methods. The activity calls ButterKnife.inject(this), and ButterKnife finds
 * this class by its name, which is the target class name plus $$ViewInjector, so renaming either
 * class breaks the pairing.
 */
public class CouponDescActivity$$ViewInjector {
  /**
   * finder abstracts where views are looked up, and source is the object searched, here the
   * activity itself. target is final because the anonymous listeners capture it. Each
   * findRequiredView throws instead of returning null when the id is missing, and the quoted text
   * names the field or method in that error message. A layout without R.id.balance, for example,
   * stops the screen at startup.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.CouponDescActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // The same view that was just cast into mBack gets the listener, so a tap on the back text
    // reaches onViewClicked with a view whose id is R.id.back.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_info, "field 'mTitleInfo'");
    target.mTitleInfo = (TextView) view;
    // coupon_name is both a stored field and a click source, so the description names both uses
    // and the error message covers either one.
    view = finder.findRequiredView(source, R.id.coupon_name, "field 'mCouponName' and method 'onViewClicked'");
    target.mCouponName = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goodsName, "field 'mGoodsName'");
    target.mGoodsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_sum, "field 'mTotalSum'");
    target.mTotalSum = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_sum_lay, "field 'mTotalSumLay'");
    target.mTotalSumLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.create_date, "field 'mCreateDate'");
    target.mCreateDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.discountsPrice, "field 'mDiscountsPrice'");
    target.mDiscountsPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalance'");
    target.mBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.coupon_number, "field 'mCouponNumber'");
    target.mCouponNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.use_info, "field 'mUseInfo'");
    target.mUseInfo = (TextView) view;
    // The cast targets the app's MyListView, so the layout must declare that widget type for
    // listView1. A plain ListView there would fail with a ClassCastException.
    view = finder.findRequiredView(source, R.id.listView1, "field 'mListView1'");
    target.mListView1 = (MyListView) view;
    view = finder.findRequiredView(source, R.id.coupon_info, "field 'mCouponInfo'");
    target.mCouponInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_number, "field 'mOrderNumber'");
    target.mOrderNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.customer_name, "field 'mCustomerName'");
    target.mCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.customer_name_lay, "field 'mCustomerNameLay'");
    target.mCustomerNameLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.customer_phone, "field 'mCustomerPhone'");
    target.mCustomerPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.customer_phone_lay, "field 'mCustomerPhoneLay'");
    target.mCustomerPhoneLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.coupon_icon, "field 'mCouponIcon'");
    target.mCouponIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.coupon_name2, "field 'mCouponName2'");
    target.mCouponName2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.use_goods_name, "field 'mUseGoodsName'");
    target.mUseGoodsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.use_goods_color, "field 'mUseGoodsColor'");
    target.mUseGoodsColor = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_qty, "field 'mPersonQty'");
    target.mPersonQty = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_count, "field 'mTotalCount'");
    target.mTotalCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.completion_time, "field 'mCompletionTime'");
    target.mCompletionTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_qty, "field 'mGoodsQty'");
    target.mGoodsQty = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_total_qty, "field 'mGoodsTotalQty'");
    target.mGoodsTotalQty = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_total_price, "field 'mGoodsTotalPrice'");
    target.mGoodsTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.price_lay, "field 'mPriceLay'");
    target.mPriceLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.coupon_info_lay, "field 'mCouponInfoLay'");
    target.mCouponInfoLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.goodsName_lay, "field 'mGoodsNameLay'");
    target.mGoodsNameLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.balance_lay, "field 'mBalanceLay'");
    target.mBalanceLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    // to_see_coupon_order has no field on the activity, only a click binding. The found view is
    // used just for the listener, and reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.to_see_coupon_order, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears the thirty-four field references that inject assigned, in the same order, so the
   * activity no longer holds its views. Listeners set on those views stay attached.
   */
  public static void reset(com.wb.mdy.activity.CouponDescActivity target) {
    target.mBack = null;
    target.mTitleInfo = null;
    target.mCouponName = null;
    target.mGoodsName = null;
    target.mTotalSum = null;
    target.mTotalSumLay = null;
    target.mCreateDate = null;
    target.mDiscountsPrice = null;
    target.mBalance = null;
    target.mCouponNumber = null;
    target.mUseInfo = null;
    target.mListView1 = null;
    target.mCouponInfo = null;
    target.mOrderNumber = null;
    target.mCustomerName = null;
    target.mCustomerNameLay = null;
    target.mCustomerPhone = null;
    target.mCustomerPhoneLay = null;
    target.mCouponIcon = null;
    target.mCouponName2 = null;
    target.mUseGoodsName = null;
    target.mUseGoodsColor = null;
    target.mPersonQty = null;
    target.mTotalCount = null;
    target.mCompletionTime = null;
    target.mMoney = null;
    target.mGoodsQty = null;
    target.mGoodsTotalQty = null;
    target.mGoodsTotalPrice = null;
    target.mPriceLay = null;
    target.mCouponInfoLay = null;
    target.mGoodsNameLay = null;
    target.mBalanceLay = null;
    target.scrollView = null;
  }
}
