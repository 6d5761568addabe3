/*
 * Binds the thirteen widget fields of the employee follow-up statistics screen to views looked up
 * by resource id, and clears them again. inject finds each required view in the given source
 * through the ButterKnife finder and casts it to the field's widget type. reset sets every one of
 * those fields back to null. The activity's ButterKnife.inject call runs after setContentView, so
 * that layout must contain every id listed here.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class EmployeeDocumentaryStatisticsActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent, naming the quoted field in its message. A layout
   * missing any of these ids therefore fails here instead of leaving a null field, and a view of a
   * different widget type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.EmployeeDocumentaryStatisticsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_handler_title, "field 'mTvHandlerTitle'");
    target.mTvHandlerTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_handler, "field 'mTvHandler'");
    target.mTvHandler = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_handler, "field 'mIvHandler'");
    target.mIvHandler = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_handler, "field 'mLlHandler'");
    target.mLlHandler = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.confirmDate_title, "field 'mConfirmDateTitle'");
    target.mConfirmDateTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.choose_confirmDate, "field 'mChooseConfirmDate'");
    target.mChooseConfirmDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_confirmDate, "field 'mLlChooseConfirmDate'");
    target.mLlChooseConfirmDate = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtSearchKeywords'");
    target.mEtSearchKeywords = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.search_name, "field 'mSearchName'");
    target.mSearchName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_list_view, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
  }

  /**
   * Drops every view reference, so any later use of these fields throws NullPointerException until
   * inject runs again.
   */
  public static void reset(com.wb.mdy.activity.EmployeeDocumentaryStatisticsActivity target) {
    target.mBack = null;
    target.mTvHandlerTitle = null;
    target.mTvHandler = null;
    target.mIvHandler = null;
    target.mLlHandler = null;
    target.mConfirmDateTitle = null;
    target.mChooseConfirmDate = null;
    target.mLlChooseConfirmDate = null;
    target.mEtSearchKeywords = null;
    target.mDelete = null;
    target.mSearchName = null;
    target.mNoKc = null;
    target.mPullToRefreshListView = null;
  }
}
