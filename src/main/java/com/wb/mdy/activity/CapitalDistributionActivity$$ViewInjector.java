/*
 * Binds the nine view fields of a CapitalDistributionActivity to views looked up by layout id, and
 * clears them again. inject runs one findRequiredView per field and casts the view to the field's
 * widget type; reset sets the same fields back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class CapitalDistributionActivity$$ViewInjector {
  /**
   * Each lookup passes a field description so that ButterKnife can name the field when an id is
   * missing from the layout. The lookups are independent, so their order does not matter. A layout
   * that holds a different widget under one of these ids makes the cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.CapitalDistributionActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.confirmDate_title, "field 'mConfirmDateTitle'");
    target.mConfirmDateTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_confirmDate, "field 'mChooseConfirmDate'");
    target.mChooseConfirmDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_date, "field 'mLlDate'");
    target.mLlDate = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, so a field added to inject must also be cleared
   * here.
   */
  public static void reset(com.wb.mdy.activity.CapitalDistributionActivity target) {
    target.mBack = null;
    target.mTvHandlerTitle = null;
    target.mTvHandler = null;
    target.mIvHandler = null;
    target.mLlHandler = null;
    target.mConfirmDateTitle = null;
    target.mChooseConfirmDate = null;
    target.mLlDate = null;
    target.mListView = null;
  }
}
