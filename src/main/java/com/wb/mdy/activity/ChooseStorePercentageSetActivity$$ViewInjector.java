/*
 * Binds seven views of ChooseStorePercentageSetActivity's layout to its fields and attaches no
 * listeners, so each click handler is set by the activity. Every lookup is required, so inject
 * fails if any id is missing from the inflated layout.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooseStorePercentageSetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseStorePercentageSetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (android.widget.TextView) view;
    // The et_search_keywords view is stored in the field mEtGoodsname; the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsname'");
    target.mEtGoodsname = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_set_together, "field 'mTvSetTogether'");
    target.mTvSetTogether = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (android.widget.TextView) view;
  }

  /**
   * Nulls the same seven fields that inject filled, so the activity no longer holds the views.
   */
  public static void reset(com.wb.mdy.activity.ChooseStorePercentageSetActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mEtGoodsname = null;
    target.mDelete = null;
    target.mTvSetTogether = null;
    target.mCodeList = null;
    target.mNoKc = null;
  }
}
