/*
 * Binds the five views of the store commission list screen to the activity's fields. inject looks
 * up each id through the finder, which requires the view to exist, and casts it to the field's
 * widget type. reset clears those same five fields to null, which drops the activity's references
 * to the views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ByStoreBatchPercentageSetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ByStoreBatchPercentageSetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
    target.mEtGoodsName = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
  }

  /**
   * Must clear exactly the fields that inject sets. A field added to inject but not here would
   * keep its view after reset.
   */
  public static void reset(com.wb.mdy.activity.ByStoreBatchPercentageSetActivity target) {
    target.mBack = null;
    target.mEtGoodsName = null;
    target.mDelete = null;
    target.mCodeList = null;
    target.mTvSave = null;
  }
}
