/*
 * Binds the thirteen views of the single-store commission editor to the activity's fields. These
 * are the title and save texts, the store row and its label, and the mode spinner. They also
 * include the percent input and its row, the three amount inputs and their shared row, and the
 * extra-commission input and its row. inject looks up each id through the finder, which requires
 * the view to exist, and casts it to the widget type the field declares. The activity later shows
 * or hides the percent and amount rows as the spinner selection changes. reset clears the same
 * thirteen fields to null so the activity no longer refers to its views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ByStoreBatchPercentageSetBActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ByStoreBatchPercentageSetBActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_store, "field 'mTvStore'");
    target.mTvStore = (TextView) view;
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
   * Must null every field that inject assigns. Keep both lists in step whenever a bound view is
   * added or removed.
   */
  public static void reset(com.wb.mdy.activity.ByStoreBatchPercentageSetBActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mTvStore = null;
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
