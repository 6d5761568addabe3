/*
 * Binds the thirteen views of the sold-service detail screen to fields of
 * SecurityServiceDescActivity by resource id, and clears those fields again. inject fills each
 * field from source in the same order as the fields are declared, and reset sets every one back to
 * null.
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

public class SecurityServiceDescActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the target field, which appears in the error when a
   * required view is missing. The cast that follows fixes each view to the field's declared widget
   * type. Changing a widget's class in the layout therefore means changing both the field and this
   * cast.
   */
  public static void inject(ButterKnife.Finder finder, final SecurityServiceDescActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.security_name, "field 'mSecurityName'");
    target.mSecurityName = (TextView) view;
    view = finder.findRequiredView(source, R.id.level_name, "field 'mLevelName'");
    target.mLevelName = (TextView) view;
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodsName'");
    target.mGoodsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.imei, "field 'mImei'");
    target.mImei = (TextView) view;
    view = finder.findRequiredView(source, R.id.customer_name, "field 'mCustomerName'");
    target.mCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.customer_phone, "field 'mCustomerPhone'");
    target.mCustomerPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_list_view, "field 'mMyListView'");
    target.mMyListView = (MyListView) view;
    view = finder.findRequiredView(source, R.id.return_back, "field 'mReturnBack'");
    target.mReturnBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.cost_price, "field 'mCostPrice'");
    target.mCostPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.cost_price_lay, "field 'mCostPriceLay'");
    target.mCostPriceLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
  }

  /**
   * Covers the same thirteen fields as inject. A field added there must also be cleared here so
   * the activity drops every view reference.
   */
  public static void reset(SecurityServiceDescActivity target) {
    target.mBack = null;
    target.mSecurityName = null;
    target.mLevelName = null;
    target.mPrice = null;
    target.mGoodsName = null;
    target.mImei = null;
    target.mCustomerName = null;
    target.mCustomerPhone = null;
    target.mMyListView = null;
    target.mReturnBack = null;
    target.mCostPrice = null;
    target.mCostPriceLay = null;
    target.mScrollView = null;
  }
}
