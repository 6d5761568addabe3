/*
 * Binds the customer-history screen's views into the fields of CustomerHistoryActivity through
 * ButterKnife: inject looks up each view by resource ID in the given source and casts it to its
 * field's type, and reset nulls the same eight fields so the activity stops holding references to
 * them.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class CustomerHistoryActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these IDs fails here
   * with the quoted field description instead of leaving a null field; each cast must match the
   * view type declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.CustomerHistoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_point, "field 'mTvCustomerPoint'");
    target.mTvCustomerPoint = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_year, "field 'mChooseYear'");
    target.mChooseYear = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_year, "field 'mLlYear'");
    target.mLlYear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.mPullToRefreshListView, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.no_kc1, "field 'mNoKc1'");
    target.mNoKc1 = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject assigned.
   */
  public static void reset(com.wb.mdy.activity.CustomerHistoryActivity target) {
    target.mBack = null;
    target.mTvCustomerName = null;
    target.mTvCustomerPhone = null;
    target.mTvCustomerPoint = null;
    target.mChooseYear = null;
    target.mLlYear = null;
    target.mPullToRefreshListView = null;
    target.mNoKc1 = null;
  }
}
