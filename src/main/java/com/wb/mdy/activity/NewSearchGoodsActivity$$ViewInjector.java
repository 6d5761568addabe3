/*
 * Binds the search screen's views to the activity's fields. inject looks up each required view by
 * its layout id in the given source and casts it into the matching field of the activity. reset
 * sets those same fields back to null. inject can only succeed after the activity's layout is in
 * place, because every lookup is required rather than optional.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class NewSearchGoodsActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description that Butter Knife puts into the exception it
   * throws when the id is missing from the source. The cast after each lookup fails at run time if
   * the view in the layout has a different type than the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.NewSearchGoodsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtSearchKeywords'");
    target.mEtSearchKeywords = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao'");
    target.mIvSaomiao = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tishi, "field 'mTvTishi'");
    target.mTvTishi = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
    target.mResultListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.ll_percentage_set, "field 'mLlPercentageSet'");
    target.mLlPercentageSet = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_add_goods_name, "field 'mLlAddGoodsName'");
    target.mLlAddGoodsName = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_add, "field 'mLlAdd'");
    target.mLlAdd = (android.widget.LinearLayout) view;
  }

  /**
   * Clears every field that inject assigns, so a field added to one method also has to be added to
   * the other. Only the references are dropped; the views themselves are left untouched.
   */
  public static void reset(com.wb.mdy.activity.NewSearchGoodsActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mTvSave = null;
    target.mEtSearchKeywords = null;
    target.mIvSaomiao = null;
    target.mDelete = null;
    target.mTvSearch = null;
    target.mTvTishi = null;
    target.mNoKc = null;
    target.mResultListView = null;
    target.mPullToRefreshListView = null;
    target.mLlPercentageSet = null;
    target.mLlAddGoodsName = null;
    target.mLlAdd = null;
  }
}
