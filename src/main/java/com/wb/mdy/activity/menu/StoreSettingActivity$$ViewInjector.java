/*
 * Binds the store settings screen's eight view fields to widgets looked up by resource id, and
 * nulls them again on reset. These include the search box, the status spinner and the store list.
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

public class StoreSettingActivity$$ViewInjector {
  /**
   * All lookups are required ones, so the layout must contain every id listed. Each cast fixes the
   * widget type the activity's field expects, such as EditText for the search box the activity
   * filters on.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.menu.StoreSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.et_goodsname, "field 'mEtGoodsname'");
    target.mEtGoodsname = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_add, "field 'mLlAdd'");
    target.mLlAdd = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_see_classify, "field 'mTvSeeClassify'");
    target.mTvSeeClassify = (TextView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (ListView) view;
  }

  /**
   * Clears exactly the fields inject set, releasing the target's view references.
   */
  public static void reset(com.wb.mdy.activity.menu.StoreSettingActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mEtGoodsname = null;
    target.mDelete = null;
    target.mNoKc = null;
    target.mLlAdd = null;
    target.mTvSeeClassify = null;
    target.mCodeList = null;
  }
}
