/*
 * Binds the layout views of AddStoreActivity to its package-private fields and clears them again.
 * inject looks up each view id in the given source through the ButterKnife finder, casts the view
 * to the field's declared type and stores it on the target. reset sets those same fields back to
 * null. ButterKnife.inject(this) in AddStoreActivity.onCreate must run before the activity touches
 * any of these fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

/**
 * Holds only static methods. ButterKnife finds it by the target class name with the $$ViewInjector
 * suffix, so the name must track the activity's name.
 */
public class AddStoreActivity$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView throws when the id is missing from source, and the
   * quoted text names the field in that error. Each cast throws ClassCastException if the layout
   * puts a different widget type under the id, so a field's declared type and the layout must
   * change together.
   */
  public static void inject(ButterKnife.Finder finder, final AddStoreActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_father_type, "field 'mEtFatherType'");
    target.mEtFatherType = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'mSpinnerType'");
    target.mSpinnerType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.et_company_name, "field 'mEtCompanyName'");
    target.mEtCompanyName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_contacts, "field 'mEtContacts'");
    target.mEtContacts = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_address_print, "field 'mEtAddressPrint'");
    target.mEtAddressPrint = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_fax_phone, "field 'mEtFaxPhone'");
    target.mEtFaxPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.using, "field 'mUsing'");
    target.mUsing = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.del, "field 'mDel'");
    target.mDel = (RadioButton) view;
    // One RadioGroup is stored in two fields, mStatus and status, so both refer to the same view,
    // and the message names both fields.
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus' and field 'status'");
    target.mStatus = (RadioGroup) view;
    target.status = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_status, "field 'mLlStatus'");
    target.mLlStatus = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_address_location, "field 'llAddressLocation'");
    target.llAddressLocation = (LinearLayout) view;
    // The location entry is cast to TextView rather than EditText; the activity only sets its text
    // and makes it clickable.
    view = finder.findRequiredView(source, R.id.et_address_location, "field 'mEtAddressLocation'");
    target.mEtAddressLocation = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_tel_phone, "field 'mEtTelPhone'");
    target.mEtTelPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
    target.mLastSaleTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (TextView) view;
    // Despite the iv_ id prefix, this field is a TextView, so the view under this id in the layout
    // must be a TextView too.
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_warehouseName, "field 'mEtWarehouseName'");
    target.mEtWarehouseName = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_father_type, "field 'mLlFatherType'");
    target.mLlFatherType = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_address_location, "field 'mIvAddressLocation'");
    target.mIvAddressLocation = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_setClass, "field 'mLlSetClass'");
    target.mLlSetClass = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_tishi1, "field 'mTvTishi1'");
    target.mTvTishi1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tishi2, "field 'mTvTishi2'");
    target.mTvTishi2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tishi3, "field 'mTvTishi3'");
    target.mTvTishi3 = (TextView) view;
  }

  /**
   * Nulls every field that inject assigned, both status fields included, so the activity holds no
   * view references after reset. Any field added to inject needs a matching line here.
   */
  public static void reset(AddStoreActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mEtFatherType = null;
    target.mSpinnerType = null;
    target.mEtCompanyName = null;
    target.mEtContacts = null;
    target.mEtAddressPrint = null;
    target.mEtFaxPhone = null;
    target.mUsing = null;
    target.mDel = null;
    target.mStatus = null;
    target.status = null;
    target.mRemark = null;
    target.mLlStatus = null;
    target.llAddressLocation = null;
    target.mEtAddressLocation = null;
    target.mEtTelPhone = null;
    target.mLastSaleTime = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvReviser = null;
    target.mIvReviseTime = null;
    target.mLlBottomDesc = null;
    target.mEtWarehouseName = null;
    target.mLlFatherType = null;
    target.mIvAddressLocation = null;
    target.mLlSetClass = null;
    target.mTvTishi1 = null;
    target.mTvTishi2 = null;
    target.mTvTishi3 = null;
  }
}
