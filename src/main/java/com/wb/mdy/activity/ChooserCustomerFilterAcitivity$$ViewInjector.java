/*
 * Connects the filter screen's view fields to views in its layout, and later drops those
 * references. inject looks up each layout id in source through the finder and casts the view it
 * finds into the field of the same name on target. reset sets all eighteen of those fields back to
 * null, so it has to match inject field for field.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooserCustomerFilterAcitivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which in ButterKnife fails with an error naming the
   * quoted field when the id is absent. So every one of these eighteen views must exist in the
   * layout being bound, and each cast throws if the view's actual class does not match.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooserCustomerFilterAcitivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirmDate_title, "field 'mConfirmDateTitle'");
    target.mConfirmDateTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_confirmDate, "field 'mChooseConfirmDate'");
    target.mChooseConfirmDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_confirmDate, "field 'mLlChooseConfirmDate'");
    target.mLlChooseConfirmDate = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_startPrice, "field 'mEtStartPrice'");
    target.mEtStartPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_endPrice, "field 'mEtEndPrice'");
    target.mEtEndPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_startSumPrice, "field 'mEtStartSumPrice'");
    target.mEtStartSumPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_endSumPrice, "field 'mEtEndSumPrice'");
    target.mEtEndSumPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_startPoint, "field 'mEtStartPoint'");
    target.mEtStartPoint = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_endPoint, "field 'mEtEndPoint'");
    target.mEtEndPoint = (EditText) view;
    // The brand, order-creator and store entries are cast to TextView rather than EditText, so
    // their fields on target must stay TextView or a broader type.
    view = finder.findRequiredView(source, R.id.brand, "field 'mEtBrand'");
    target.mEtBrand = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_brand, "field 'mLlBrand'");
    target.mLlBrand = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_order_creator, "field 'mEtOrderCreator'");
    target.mEtOrderCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_et_order_creator, "field 'mLlEtOrderCreator'");
    target.mLlEtOrderCreator = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_store, "field 'mEtStore'");
    target.mEtStore = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_store, "field 'mLlStore'");
    target.mLlStore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'mTvEnter'");
    target.mTvEnter = (TextView) view;
  }

  /**
   * Clears every field that inject sets, so target no longer holds the views. Any field added to
   * inject needs a matching line here.
   */
  public static void reset(com.wb.mdy.activity.ChooserCustomerFilterAcitivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mConfirmDateTitle = null;
    target.mChooseConfirmDate = null;
    target.mLlChooseConfirmDate = null;
    target.mEtStartPrice = null;
    target.mEtEndPrice = null;
    target.mEtStartSumPrice = null;
    target.mEtEndSumPrice = null;
    target.mEtStartPoint = null;
    target.mEtEndPoint = null;
    target.mEtBrand = null;
    target.mLlBrand = null;
    target.mEtOrderCreator = null;
    target.mLlEtOrderCreator = null;
    target.mEtStore = null;
    target.mLlStore = null;
    target.mTvEnter = null;
  }
}
