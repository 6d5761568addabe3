/*
 * Binds thirteen views of the ImeiListActivity screen into the activity's fields. inject looks
 * each one up by resource id in source, casts it to the field's widget type and stores it. No
 * click listeners are attached here, so target need not be final. reset nulls the same fields so
 * the activity no longer references the views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class ImeiListActivity$$ViewInjector {
  /**
   * Each lookup is required: if the layout lacks an id, findRequiredView fails and the quoted
   * description names the field. A view of another class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, com.wb.mdy.activity.ImeiListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_handler_title, "field 'mTvHandlerTitle'");
    target.mTvHandlerTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_handler, "field 'mTvHandler'");
    target.mTvHandler = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_handler, "field 'mIvHandler'");
    target.mIvHandler = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_handler, "field 'mLlHandler'");
    target.mLlHandler = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.confirmDate_title, "field 'mConfirmDateTitle'");
    target.mConfirmDateTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_date, "field 'mLlDate'");
    target.mLlDate = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_incomePrice, "field 'mTvIncomePrice'");
    target.mTvIncomePrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_incomePrice, "field 'mLlIncomePrice'");
    target.mLlIncomePrice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    // Both lists are pull-to-refresh widgets from the handmark library, bound to the separate ids
    // de_search_list and code_list.
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mDeSearchList'");
    target.mDeSearchList = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.tv_choose_date, "field 'mTvChooseDate'");
    target.mTvChooseDate = (TextView) view;
  }

  /**
   * Must clear every field set in inject; a field added there but not here would keep its view
   * referenced.
   */
  public static void reset(com.wb.mdy.activity.ImeiListActivity target) {
    target.mBack = null;
    target.mTvHandlerTitle = null;
    target.mTvHandler = null;
    target.mIvHandler = null;
    target.mLlHandler = null;
    target.mConfirmDateTitle = null;
    target.mLlDate = null;
    target.mTvIncomePrice = null;
    target.mLlIncomePrice = null;
    target.mNoKc = null;
    target.mDeSearchList = null;
    target.mCodeList = null;
    target.mTvChooseDate = null;
  }
}
