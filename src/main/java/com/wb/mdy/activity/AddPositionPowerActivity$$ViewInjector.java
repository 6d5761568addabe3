/*
 * Connects the position-entry layout to AddPositionPowerActivity. inject looks up eight views by
 * id through the finder, casts each to its field's type and assigns it, without attaching any
 * listeners; the activity registers its own back listener after injection. reset sets the same
 * eight fields back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AddPositionPowerActivity$$ViewInjector {
  /**
   * Each lookup fails with the quoted field name when the id is missing, and each cast must match
   * the widget type in activity_add_position_power.
   */
  public static void inject(final ButterKnife.Finder finder, final AddPositionPowerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_goods_type, "field 'mEtGoodsType'");
    target.mEtGoodsType = (EditText) view;
    view = finder.findRequiredView(source, R.id.using, "field 'mUsing'");
    target.mUsing = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.del, "field 'mDel'");
    target.mDel = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_status, "field 'mLlStatus'");
    target.mLlStatus = (LinearLayout) view;
  }

  /**
   * After reset, the fields no longer reference the views and must not be used until the next
   * inject.
   */
  public static void reset(AddPositionPowerActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mEtGoodsType = null;
    target.mUsing = null;
    target.mDel = null;
    target.mStatus = null;
    target.mRemark = null;
    target.mLlStatus = null;
  }
}
