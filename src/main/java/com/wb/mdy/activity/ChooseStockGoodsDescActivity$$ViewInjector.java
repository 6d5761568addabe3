/*
 * Binds the views of ChooseStockGoodsDescActivity to its fields and sends their clicks to its
 * handler. inject looks up each required view by resource id in the source and casts it to the
 * widget type of the matching field. It stores the result on the target. For five of these views
 * it also installs a click listener that passes the clicked view to onViewClicked, which then
 * switches on the view's id. reset sets the same twenty fields back to null, undoing the field
 * half of inject while the listeners stay attached to the views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooseStockGoodsDescActivity$$ViewInjector {
  /**
   * The target's layout must already be set on the source, because every lookup here is required.
   * The quoted description names the field, and the method where one is bound, and it appears in
   * the error the finder raises when the id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseStockGoodsDescActivity target, Object source) {
    View view;
    // Each cast must match the widget type that the layout declares for that id. A mismatch fails
    // with a ClassCastException during injection rather than later, when the view is used.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // The anonymous listener captures target, so the view keeps a reference to the activity.
    // Clicks on back, add_remarks, tv_return, tv_enter and price_delete all reach the same
    // onViewClicked, which tells them apart by getId.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_icon, "field 'mPhoneIcon'");
    target.mPhoneIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mTvGoodsName'");
    target.mTvGoodsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_color, "field 'mTvGoodsColor'");
    target.mTvGoodsColor = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_imei, "field 'mTvGoodsImei'");
    target.mTvGoodsImei = (TextView) view;
    // tvCount is the only field without the m prefix. It is cast to EditText because the count can
    // be typed as well as stepped.
    view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
    target.tvCount = (EditText) view;
    view = finder.findRequiredView(source, R.id.jian, "field 'mJian'");
    target.mJian = (ImageView) view;
    view = finder.findRequiredView(source, R.id.jia, "field 'mJia'");
    target.mJia = (ImageView) view;
    view = finder.findRequiredView(source, R.id.add_remarks, "field 'mAddRemarks' and method 'onViewClicked'");
    target.mAddRemarks = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_hint, "field 'mGoodsHint'");
    target.mGoodsHint = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'mTvReturn' and method 'onViewClicked'");
    target.mTvReturn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'mTvEnter' and method 'onViewClicked'");
    target.mTvEnter = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_price, "field 'mGoodsPrice'");
    target.mGoodsPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.zhidao_price, "field 'mZhidaoPrice'");
    target.mZhidaoPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.min_price, "field 'mMinPrice'");
    target.mMinPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.price_delete, "field 'mPriceDelete' and method 'onViewClicked'");
    target.mPriceDelete = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check, "field 'mCheck'");
    target.mCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'mTvProtocol'");
    target.mTvProtocol = (TextView) view;
    view = finder.findRequiredView(source, R.id.tishi_minPrice, "field 'mTishiMinPrice'");
    target.mTishiMinPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_protocol, "field 'mLlProtocol'");
    target.mLlProtocol = (LinearLayout) view;
  }

  /**
   * Only the field references are cleared here, and the click listeners installed by inject stay
   * on the views. Any handler that reads these fields after reset would see null.
   */
  public static void reset(com.wb.mdy.activity.ChooseStockGoodsDescActivity target) {
    target.mBack = null;
    target.mPhoneIcon = null;
    target.mTvGoodsName = null;
    target.mTvGoodsColor = null;
    target.mTvGoodsImei = null;
    target.tvCount = null;
    target.mJian = null;
    target.mJia = null;
    target.mAddRemarks = null;
    target.mGoodsHint = null;
    target.mTvReturn = null;
    target.mTvEnter = null;
    target.mGoodsPrice = null;
    target.mZhidaoPrice = null;
    target.mMinPrice = null;
    target.mPriceDelete = null;
    target.mCheck = null;
    target.mTvProtocol = null;
    target.mTishiMinPrice = null;
    target.mLlProtocol = null;
  }
}
