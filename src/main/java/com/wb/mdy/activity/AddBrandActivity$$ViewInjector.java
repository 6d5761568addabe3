/*
 * Binds each view field of AddBrandActivity to its view in the given source by resource id, and
 * clears those bindings again. inject looks up each id through the finder and casts the result to
 * the field's declared widget type. reset sets the same fields back to null. inject must run
 * before the activity touches any of these fields, and reset undoes exactly the set that inject
 * fills.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

/**
 * Holds only static methods and keeps no state of its own, so the same two calls serve every
 * AddBrandActivity instance.
 */
public class AddBrandActivity$$ViewInjector {
  /**
   * The finder decides how lookup happens in source. findRequiredView raises an error naming the
   * quoted field when the id is absent, so every listed id must exist in the inflated layout. Each
   * cast fails at run time if the layout holds a different widget type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.AddBrandActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_goods_type, "field 'mEtGoodsType'");
    target.mEtGoodsType = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.imeiFlag_has, "field 'mImeiFlagHas'");
    target.mImeiFlagHas = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.imeiFlag_no, "field 'mImeiFlagNo'");
    target.mImeiFlagNo = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.rg_imeiFlag, "field 'mRgImeiFlag'");
    target.mRgImeiFlag = (android.widget.RadioGroup) view;
    // The goods-name field is bound to the et_search_keywords id, not to an id named after the
    // field, so the layout and this pairing must change together.
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
    target.mEtGoodsName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_semblance_title, "field 'mTvSemblanceTitle'");
    target.mTvSemblanceTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.spinner_tcfs, "field 'mSpinnerTcfs'");
    target.mSpinnerTcfs = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.et_commissionPercent, "field 'mEtCommissionPercent'");
    target.mEtCommissionPercent = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.ll_commissionPercent, "field 'mLlCommissionPercent'");
    target.mLlCommissionPercent = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_commissionAmount, "field 'mEtCommissionAmount'");
    target.mEtCommissionAmount = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_commissionAmount2, "field 'mEtCommissionAmount2'");
    target.mEtCommissionAmount2 = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_commissionAmount3, "field 'mEtCommissionAmount3'");
    target.mEtCommissionAmount3 = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.ll_commissionAmount, "field 'mLlCommissionAmount'");
    target.mLlCommissionAmount = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_commission_extra, "field 'mEtCommissionExtra'");
    target.mEtCommissionExtra = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.ll_commissionExtra, "field 'mLlCommissionExtra'");
    target.mLlCommissionExtra = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_ticheng, "field 'mLlTicheng'");
    target.mLlTicheng = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.using, "field 'mUsing'");
    target.mUsing = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.del, "field 'mDel'");
    target.mDel = (android.widget.RadioButton) view;
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.ll_status, "field 'mLlStatus'");
    target.mLlStatus = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.delete_type, "field 'mDeleteType'");
    target.mDeleteType = (android.widget.ImageView) view;
  }

  /**
   * Nulls the same fields that inject assigns, so the activity stops holding references to the
   * views. After this call, any use of those fields throws NullPointerException until inject runs
   * again.
   */
  public static void reset(com.wb.mdy.activity.AddBrandActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mEtGoodsType = null;
    target.mImeiFlagHas = null;
    target.mImeiFlagNo = null;
    target.mRgImeiFlag = null;
    target.mEtGoodsName = null;
    target.mDelete = null;
    target.mTvSemblanceTitle = null;
    target.mCodeList = null;
    target.mSpinnerTcfs = null;
    target.mEtCommissionPercent = null;
    target.mLlCommissionPercent = null;
    target.mEtCommissionAmount = null;
    target.mEtCommissionAmount2 = null;
    target.mEtCommissionAmount3 = null;
    target.mLlCommissionAmount = null;
    target.mEtCommissionExtra = null;
    target.mLlCommissionExtra = null;
    target.mLlTicheng = null;
    target.mUsing = null;
    target.mDel = null;
    target.mStatus = null;
    target.mRemark = null;
    target.mLlStatus = null;
    target.mDeleteType = null;
  }
}
