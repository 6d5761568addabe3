/*
 * Binds each view that SendMessageQFActivity uses to the matching field, and later clears those
 * fields. inject looks up every id through the finder against the source object and casts the
 * result to the field's declared type. reset sets the same fields back to null. The activity calls
 * ButterKnife.inject(this) right after setContentView, so every id looked up here must already
 * exist in the inflated activity_send_message layout.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

// Generated code from Butter Knife. Do not modify!
public class SendMessageQFActivity$$ViewInjector {
  /**
   * Each lookup uses Butter Knife's findRequiredView, which throws instead of returning null when
   * the id is absent; the quoted field description names the field in that error. Each cast fails
   * at runtime if the view in the layout is not of the field's type. Both the activity's field
   * list and reset must change together with this list: there are 21 bindings here, and reset
   * clears the same 21 fields.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SendMessageQFActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
    target.mLastSaleTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
    // The draft and submit views are cast to DrawableLeftCenterTextView, so the layout must use
    // that widget class (or a subclass of it) for these ids, not a plain TextView.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft'");
    target.mDraft = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
    target.mSubmit = (DrawableLeftCenterTextView) view;
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_restSmsQty, "field 'mTvRestSmsQty'");
    target.mTvRestSmsQty = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sendQty, "field 'mTvSendQty'");
    target.mTvSendQty = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sendTemplate, "field 'mTvSendTemplate'");
    target.mTvSendTemplate = (TextView) view;
    // The et_remarks id is cast to TextView, so any TextView subclass placed in the layout for
    // this id passes the cast.
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'mTvRemarks'");
    target.mTvRemarks = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_changeTypeName, "field 'mTvChangeTypeName'");
    target.mTvChangeTypeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_changeQty, "field 'mTvChangeQty'");
    target.mTvChangeQty = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_changeQty, "field 'mLlChangeQty'");
    target.mLlChangeQty = (LinearLayout) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, in the same order, so the activity stops holding
   * view references after it is reset.
   */
  public static void reset(com.wb.mdy.activity.SendMessageQFActivity target) {
    target.mBack = null;
    target.mTvId = null;
    target.mLastSaleTime = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvReviser = null;
    target.mIvReviseTime = null;
    target.mLlBottomDesc = null;
    target.mDraft = null;
    target.mSubmit = null;
    target.mLlButtonGroup = null;
    target.mTvRestSmsQty = null;
    target.mTvSendQty = null;
    target.mTvSendTemplate = null;
    target.mTvRemarks = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvType = null;
    target.mTvChangeTypeName = null;
    target.mTvChangeQty = null;
    target.mLlChangeQty = null;
  }
}
