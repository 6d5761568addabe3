/*
 * Binds the views of ChooseMultipleUnitsActivity by copying each required view, looked up by
 * resource id, into its matching field, and clears those fields again. inject must run after the
 * layout is set, because every lookup goes through finder against source. reset undoes it by
 * nulling the same fifteen fields.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooseMultipleUnitsActivity$$ViewInjector {
  /**
   * Each findRequiredView call carries a description string that is used in its error report. The
   * lookup is required, so a layout that lacks one of these ids fails here instead of leaving a
   * null field. Each cast assumes the id names a view of the stated widget type.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseMultipleUnitsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
    target.mEtGoodsName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.auto_list, "field 'mAutoList'");
    target.mAutoList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (android.widget.TextView) view;
    // The id ll_cache_units_lay is bound to the field mRl, so here the field name does not follow
    // the id.
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
    target.mRl = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_enter, "field 'mLlEnter'");
    target.mLlEnter = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_contains, "field 'mLlContains'");
    target.mLlContains = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_total_num, "field 'mTvTotalNum'");
    target.mTvTotalNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_total_num, "field 'mLlTotalNum'");
    target.mLlTotalNum = (android.widget.LinearLayout) view;
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds its views. These fields
   * must not be used after this until inject runs again.
   */
  public static void reset(com.wb.mdy.activity.ChooseMultipleUnitsActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mTvSave = null;
    target.mEtGoodsName = null;
    target.mDelete = null;
    target.mCodeList = null;
    target.mAutoList = null;
    target.mNoKc = null;
    target.mRl = null;
    target.mAdd = null;
    target.mLlEnter = null;
    target.mTvAll = null;
    target.mLlContains = null;
    target.mTvTotalNum = null;
    target.mLlTotalNum = null;
  }
}
