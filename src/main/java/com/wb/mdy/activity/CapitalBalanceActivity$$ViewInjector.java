/*
 * Binds the views of CapitalBalanceActivity from a source and unbinds them again. inject must run
 * before the activity touches any of these fields. reset nulls the same nine fields so the
 * activity no longer holds the views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class CapitalBalanceActivity$$ViewInjector {
  /**
   * Looks up each id in source and casts it to the field's declared widget type. findRequiredView
   * fails with the quoted field description if an id is not found. A view of another type makes
   * the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.CapitalBalanceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'mTvStoreName'");
    target.mTvStoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc1, "field 'mNoKc1'");
    target.mNoKc1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_store, "field 'mChooseStore'");
    target.mChooseStore = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_total_capital_balance, "field 'mIvTotalCapitalBalance'");
    target.mIvTotalCapitalBalance = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_see_self, "field 'mTvSeeSelf'");
    target.mTvSeeSelf = (TextView) view;
    view = finder.findRequiredView(source, R.id.tb_new_message, "field 'mTbNewMessage'");
    target.mTbNewMessage = (ToggleButton) view;
  }

  /**
   * Clears exactly the fields that inject sets; after this, any use of them throws a
   * NullPointerException until inject runs again.
   */
  public static void reset(com.wb.mdy.activity.CapitalBalanceActivity target) {
    target.mBack = null;
    target.mTvStoreName = null;
    target.mTvTotalPrice = null;
    target.listView = null;
    target.mNoKc1 = null;
    target.mChooseStore = null;
    target.mIvTotalCapitalBalance = null;
    target.mTvSeeSelf = null;
    target.mTbNewMessage = null;
  }
}
