/*
 * Binds the ten views of the brand-category screen into BrandAssortmentActivity's fields when
 * ButterKnife.inject is called on that activity, and reset clears them again. Several ids differ
 * from the field names: the search box et_search_keywords fills mEtGoodsName and
 * ll_cache_units_lay fills mRl.
 */
package com.wb.mdy.activity.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class BrandAssortmentActivity$$ViewInjector {
  /**
   * Each findRequiredView fails with the quoted field name in its message if the id is missing
   * from the layout, and each cast throws if the layout declares another view type; the lookups
   * are independent, so their order does not matter.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.menu.BrandAssortmentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
    target.mEtGoodsName = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_contains, "field 'mLlContains'");
    target.mLlContains = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
    target.mRl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (LinearLayout) view;
  }

  /**
   * Nulls all ten bound fields so the activity no longer holds its views.
   */
  public static void reset(com.wb.mdy.activity.menu.BrandAssortmentActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mEtGoodsName = null;
    target.mDelete = null;
    target.mTvAll = null;
    target.mLlContains = null;
    target.mCodeList = null;
    target.mNoKc = null;
    target.mRl = null;
    target.mAdd = null;
  }
}
