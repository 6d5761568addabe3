/*
 * Binds the activity's widget fields to views found by resource id, and clears them again. inject
 * asks the Finder to look up each id in the given source, then casts the result to that field's
 * widget type. reset nulls the same fourteen fields. inject has to run before any code reads these
 * fields, and after reset they stay null until inject runs again.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class TheGoodsChartsActivity$$ViewInjector {
  /**
   * ButterKnife's findRequiredView fails when the id is absent from the source, and the quoted
   * string names the field in that error. Each result is cast to the declared type, so a layout
   * view of another widget class fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.TheGoodsChartsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_list_view, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.no_kc1, "field 'mNoKc1'");
    target.mNoKc1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_list_view, "field 'mRlListView'");
    target.mRlListView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.job, "field 'mJob'");
    target.mJob = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_type_title, "field 'mLlTypeTitle'");
    target.mLlTypeTitle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'mTvTotalCount'");
    target.mTvTotalCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_profit, "field 'mTvTotalProfit'");
    target.mTvTotalProfit = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_button_total, "field 'mLlButtonTotal'");
    target.mLlButtonTotal = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_father_container, "field 'mLlFatherContainer'");
    target.mLlFatherContainer = (LinearLayout) view;
  }

  /**
   * Clears only the fields inject set, so the target no longer holds those views. Any later use of
   * them throws a NullPointerException.
   */
  public static void reset(com.wb.mdy.activity.TheGoodsChartsActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mTvSave = null;
    target.mPullToRefreshListView = null;
    target.mNoKc1 = null;
    target.mRlListView = null;
    target.mLlContainer = null;
    target.mJob = null;
    target.mLlTypeTitle = null;
    target.mTvTotalCount = null;
    target.mTvTotalPrice = null;
    target.mTvTotalProfit = null;
    target.mLlButtonTotal = null;
    target.mLlFatherContainer = null;
  }
}
