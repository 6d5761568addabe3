/*
 * Binds every view field of AddGoodsActivity to its layout view by resource id, and can clear
 * those fields again. The activity's onCreate calls ButterKnife.inject(this) right after
 * setContentView, and ButterKnife then runs inject here with the activity as both target and
 * source. Each lookup uses findRequiredView, so all these ids must exist in the inflated layout.
 * reset nulls the same fields that inject assigns.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AddGoodsActivity$$ViewInjector {
  /**
   * Every assignment follows one pattern: look up the view by id in source, then cast it to the
   * field's declared type. Order does not matter, because no lookup depends on another.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.AddGoodsActivity target, Object source) {
    View view;
    // The quoted description is only used to build ButterKnife's error message when the id is
    // missing from the layout. It names the field so that failure points to the binding.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    // The cast is checked only at run time. If the layout declares a different widget class for
    // this id, inject throws ClassCastException here.
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_goods_type, "field 'mEtGoodsType'");
    target.mEtGoodsType = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_ywcm, "field 'mEtYwcm'");
    target.mEtYwcm = (EditText) view;
    // The id et_search_keywords is bound to mEtGoodsName. The activity's onClick switches on this
    // same id to open the goods-name picker, so a rename must change both places.
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
    target.mEtGoodsName = (EditText) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.et_mnemonic_code, "field 'mEtMnemonicCode'");
    target.mEtMnemonicCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.units, "field 'mUnits'");
    target.mUnits = (Spinner) view;
    view = finder.findRequiredView(source, R.id.lv_xiangsidu, "field 'mLvXiangsidu'");
    target.mLvXiangsidu = (ListView) view;
    view = finder.findRequiredView(source, R.id.lastPrice, "field 'mLastPrice'");
    target.mLastPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_retail_price1, "field 'mEtRetailPrice1'");
    target.mEtRetailPrice1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_retail_price2, "field 'mEtRetailPrice2'");
    target.mEtRetailPrice2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_retail_price3, "field 'mEtRetailPrice3'");
    target.mEtRetailPrice3 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_retail_price4, "field 'mEtRetailPrice4'");
    target.mEtRetailPrice4 = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_more_zhidao, "field 'mLlMoreZhidao'");
    target.mLlMoreZhidao = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.spinner_tcfs, "field 'mSpinnerTcfs'");
    target.mSpinnerTcfs = (Spinner) view;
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
    view = finder.findRequiredView(source, R.id.et_commission_extra, "field 'mEtCommissionExtra'");
    target.mEtCommissionExtra = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_commissionExtra, "field 'mLlCommissionExtra'");
    target.mLlCommissionExtra = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
    target.mLastSaleTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (TextView) view;
    // The id iv_revise_time is bound as a TextView, and the activity sets text on it.
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
  }

  /**
   * Sets each field that inject assigned back to null. After this, any activity code that touches
   * these fields throws NullPointerException, so call it only once the views are no longer used.
   */
  public static void reset(com.wb.mdy.activity.AddGoodsActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mEtGoodsType = null;
    target.mEtYwcm = null;
    target.mEtGoodsName = null;
    target.mCodeList = null;
    target.mEtMnemonicCode = null;
    target.mUnits = null;
    target.mLvXiangsidu = null;
    target.mLastPrice = null;
    target.mEtRetailPrice1 = null;
    target.mEtRetailPrice2 = null;
    target.mEtRetailPrice3 = null;
    target.mEtRetailPrice4 = null;
    target.mLlMoreZhidao = null;
    target.mSpinnerTcfs = null;
    target.mEtCommissionPercent = null;
    target.mLlCommissionPercent = null;
    target.mEtCommissionAmount = null;
    target.mEtCommissionAmount2 = null;
    target.mEtCommissionAmount3 = null;
    target.mLlCommissionAmount = null;
    target.mEtCommissionExtra = null;
    target.mLlCommissionExtra = null;
    target.mRemark = null;
    target.mLastSaleTime = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvReviser = null;
    target.mIvReviseTime = null;
    target.mLlBottomDesc = null;
  }
}
