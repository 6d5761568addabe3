/*
 * Binds the seven view fields of BalanceSheetActivity to views looked up by id, and clears them
 * again. inject asks the ButterKnife Finder for each required view, passing a field description
 * for the error raised when an id is missing, then casts the view to the field's widget type.
 * reset sets every one of those fields back to null, so the activity must not touch them
 * afterwards.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class BalanceSheetActivity$$ViewInjector {
  /**
   * A ClassCastException results if the layout gives one of these ids a widget of a different type
   * than the field.
   */
  public static void inject(ButterKnife.Finder finder, final BalanceSheetActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mDeSearchList'");
    target.mDeSearchList = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
  }

  public static void reset(BalanceSheetActivity target) {
    target.mBack = null;
    target.mTvHandlerTitle = null;
    target.mTvHandler = null;
    target.mIvHandler = null;
    target.mLlHandler = null;
    target.mDeSearchList = null;
    target.mNoKc = null;
  }
}
