/*
 * Binds the activity's annotated view fields to views found by id, and clears them again. inject
 * looks up each required view in the given source through the finder and casts it to the field's
 * declared widget type. reset nulls the same thirteen fields.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class RealTimeInventoryActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids makes the finder fail instead
   * of leaving a null field; the quoted text names the field in that error. A view whose class
   * differs from the field type fails at the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.RealTimeInventoryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_contains, "field 'mLlContains'");
    target.mLlContains = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_all_desc, "field 'mAllDesc'");
    target.mAllDesc = (android.widget.TextView) view;
    // mRl is bound to the ll_cache_units_lay container and cast to LinearLayout.
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
    target.mRl = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tb_new_message, "field 'mTbNewMessage'");
    target.mTbNewMessage = (android.widget.ToggleButton) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_illustrate, "field 'mTvIllustrate'");
    target.mTvIllustrate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.sp_store, "field 'mSpStore'");
    target.mSpStore = (com.wb.mdy.ui.widget.expandtabview.ExpandTabView) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = (android.widget.TextView) view;
  }

  /**
   * Must mirror inject: a field added there needs nulling here too, or the activity keeps a
   * reference to that view after reset.
   */
  public static void reset(com.wb.mdy.activity.RealTimeInventoryActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mLlContains = null;
    target.mCodeList = null;
    target.mNoKc = null;
    target.mAllDesc = null;
    target.mRl = null;
    target.mTvSearch = null;
    target.mTbNewMessage = null;
    target.mAdd = null;
    target.mTvIllustrate = null;
    target.mSpStore = null;
    target.mTvAll = null;
  }
}
