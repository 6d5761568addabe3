/*
 * Binds each injected field of the turn-in order list activity to the view with its id in the
 * given source, cast to the field's widget type, and clears those fields again. inject needs the
 * layout to be in place already, because every lookup is required. reset nulls the same eleven
 * fields that inject filled.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class BusinessVolumeTurnInOrderList$$ViewInjector {
  /**
   * Each description string names the field in the error ButterKnife raises when a required view
   * is absent. Each cast must match the widget type used in the layout, or a ClassCastException is
   * thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.BusinessVolumeTurnInOrderList target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
    target.mMenuNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_handler_title, "field 'mTvHandlerTitle'");
    target.mTvHandlerTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_handler, "field 'mTvHandler'");
    target.mTvHandler = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_handler, "field 'mIvHandler'");
    target.mIvHandler = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_handler, "field 'mLlHandler'");
    target.mLlHandler = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_choose_date, "field 'mTvChooseDate'");
    target.mTvChooseDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    // The layout id de_search_list binds to the field mPullToRefreshListView.
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
  }

  /**
   * Sets each field that inject filled back to null, so the target holds no view references
   * afterwards.
   */
  public static void reset(com.wb.mdy.activity.BusinessVolumeTurnInOrderList target) {
    target.mBack = null;
    target.mMenuNum = null;
    target.mTvSave = null;
    target.mTvHandlerTitle = null;
    target.mTvHandler = null;
    target.mIvHandler = null;
    target.mLlHandler = null;
    target.mTvChooseDate = null;
    target.mTvSearch = null;
    target.mNoKc = null;
    target.mPullToRefreshListView = null;
  }
}
