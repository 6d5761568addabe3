/*
 * Fills the view fields of BatchPercentageSetActivity from a layout and clears them again. inject
 * looks up each id through the ButterKnife Finder on the given source, casts the view and stores
 * it in the matching field of the target. reset sets those same fields back to null. inject must
 * run before the activity touches any of these fields, and reset must run only once they are no
 * longer needed.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class BatchPercentageSetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.BatchPercentageSetActivity target, Object source) {
    View view;
    // The last argument is the description ButterKnife puts in its error when the id is absent
    // from the source, so a missing view fails here rather than later as a null field.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    // The cast matches the declared field type; a layout that used a different widget class for
    // this id would throw a ClassCastException at this point.
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_goods_type, "field 'mEtGoodsType'");
    target.mEtGoodsType = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_choose_store, "field 'mEtChooseStore'");
    target.mEtChooseStore = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_store, "field 'mLlStore'");
    target.mLlStore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.et_commissionPercent, "field 'mEtCommissionPercent'");
    target.mEtCommissionPercent = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_commissionPercent, "field 'mLlCommissionPercent'");
    target.mLlCommissionPercent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_commissionAmount, "field 'mEtCommissionAmount'");
    target.mEtCommissionAmount = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_commissionAmount2, "field 'mEtCommissionAmount2'");
    target.mEtCommissionAmount2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_commissionAmount3, "field 'mEtCommissionAmount3'");
    target.mEtCommissionAmount3 = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_commissionAmount, "field 'mLlCommissionAmount'");
    target.mLlCommissionAmount = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_commissionExtra, "field 'mEtCommissionExtra'");
    target.mEtCommissionExtra = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_commissionExtra, "field 'mLlCommissionExtra'");
    target.mLlCommissionExtra = (LinearLayout) view;
  }

  /**
   * Only the fields set by inject are cleared, so any access through them after this call sees
   * null.
   */
  public static void reset(com.wb.mdy.activity.BatchPercentageSetActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mEtGoodsType = null;
    target.mEtChooseStore = null;
    target.mLlStore = null;
    target.mSpinner = null;
    target.mEtCommissionPercent = null;
    target.mLlCommissionPercent = null;
    target.mEtCommissionAmount = null;
    target.mEtCommissionAmount2 = null;
    target.mEtCommissionAmount3 = null;
    target.mLlCommissionAmount = null;
    target.mEtCommissionExtra = null;
    target.mLlCommissionExtra = null;
  }
}
