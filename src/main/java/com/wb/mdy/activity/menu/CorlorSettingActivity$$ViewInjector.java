/*
 * Binds the views of CorlorSettingActivity's layout to its package-private fields, and clears them
 * again; inject and reset cover the same eight fields.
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

public class CorlorSettingActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with an error naming the quoted field when the id is missing
   * from source. Each cast fails if the view's class does not match, so R.id entries and field
   * types must change together. The ids are those used by CompanySystemActivity's injector, except
   * that the search box goes to mEtGoodsName.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.menu.CorlorSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
    target.mEtGoodsName = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
    target.mRl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (LinearLayout) view;
  }

  public static void reset(com.wb.mdy.activity.menu.CorlorSettingActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mEtGoodsName = null;
    target.mDelete = null;
    target.mCodeList = null;
    target.mNoKc = null;
    target.mRl = null;
    target.mAdd = null;
  }
}
