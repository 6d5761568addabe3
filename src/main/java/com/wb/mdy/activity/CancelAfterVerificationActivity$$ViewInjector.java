/*
 * Binds the views of the CancelAfterVerificationActivity layout to that activity's fields and sets
 * up click handling. inject looks up each view by resource id in the given source, casts it to the
 * field's declared type and assigns it. Eight of the views also get a listener that hands the
 * clicked view to the activity's single onViewClicked method, which tells them apart by id. reset
 * clears every field that inject set. The activity calls ButterKnife.inject(this) right after
 * setContentView, so the lookups search the layout that was just inflated.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

public class CancelAfterVerificationActivity$$ViewInjector {
  /**
   * In this program ButterKnife.inject(this) passes the activity as both target and source. The
   * one local view is reused for every lookup, so each listener has to be attached before the next
   * findRequiredView call replaces it.
   */
  public static void inject(ButterKnife.Finder finder, final CancelAfterVerificationActivity target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description when the id is not in the
    // layout. A renamed or removed id therefore shows up at inject time instead of as a null field
    // later on.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // target is final so the anonymous listener can capture it. A click reaches the activity only
    // through onViewClicked, so that method's switch must contain this id, or the tap does
    // nothing.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mTvAddGoods'");
    target.mTvAddGoods = (TextView) view;
    // Containers can be clickable too: the add-goods row here and the capture row next both send
    // taps to onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_add_goods, "field 'mLlAddGoods' and method 'onViewClicked'");
    target.mLlAddGoods = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_goto_capture, "field 'mLlGotoCapture' and method 'onViewClicked'");
    target.mLlGotoCapture = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_coupon_number, "field 'mLlCouponNumber'");
    target.mLlCouponNumber = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_number, "field 'mEtNumber'");
    target.mEtNumber = (EditText) view;
    // The enter button sits beside the typed coupon-code field bound just above.
    view = finder.findRequiredView(source, R.id.button_enter, "field 'mButtonEnter' and method 'onViewClicked'");
    target.mButtonEnter = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_goods_container, "field 'mLlGoodsContainer'");
    target.mLlGoodsContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
    target.mLastSaleTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
    target.mTvCreator = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
    target.mTvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_confirmer, "field 'mTvConfirmer'");
    target.mTvConfirmer = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_confirmer_time, "field 'mTvConfirmerTime'");
    target.mTvConfirmerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm'");
    target.mLlConfirm = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
    target.mTvReviser = (TextView) view;
    // The view under iv_revise_time is cast to TextView. The cast throws if the layout declares an
    // incompatible type for that id.
    view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
    target.mIvReviseTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_name, "field 'mTvRestoreName'");
    target.mTvRestoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_restore_data, "field 'mTvRestoreData'");
    target.mTvRestoreData = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_restore_confirm, "field 'mLlRestoreConfirm'");
    target.mLlRestoreConfirm = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
    target.mLlBottomDesc = (LinearLayout) view;
    // The three bottom buttons use DrawableLeftCenterTextView, and each one also forwards its
    // clicks.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
    target.mDraft = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint' and method 'onViewClicked'");
    target.mSubmitSprint = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (TextView) view;
    // The rating bar is only bound. No listener is attached.
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_customer_point, "field 'mTvCustomerPoint'");
    target.mTvCustomerPoint = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_customer, "field 'mLlChooseCustomer'");
    target.mLlChooseCustomer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_history, "field 'mTvCustomerHistory'");
    target.mTvCustomerHistory = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_customer_phone, "field 'mLlChooseCustomerPhone'");
    target.mLlChooseCustomerPhone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_RedRemarks, "field 'mTvRedRemarks'");
    target.mTvRedRemarks = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_RedRemark, "field 'mLlRedRemark'");
    target.mLlRedRemark = (LinearLayout) view;
  }

  /**
   * Sets every field bound by inject back to null so the activity no longer holds view references.
   * Listeners attached by inject stay on the views themselves.
   */
  public static void reset(CancelAfterVerificationActivity target) {
    target.mBack = null;
    target.mSave = null;
    target.mTvId = null;
    target.mTvAddGoods = null;
    target.mLlAddGoods = null;
    target.mLlGotoCapture = null;
    target.mLlCouponNumber = null;
    target.mEtNumber = null;
    target.mButtonEnter = null;
    target.mLlGoodsContainer = null;
    target.mLastSaleTime = null;
    target.mTvCreator = null;
    target.mTvCreateTime = null;
    target.mTvConfirmer = null;
    target.mTvConfirmerTime = null;
    target.mLlConfirm = null;
    target.mTvReviser = null;
    target.mIvReviseTime = null;
    target.mTvRestoreName = null;
    target.mTvRestoreData = null;
    target.mLlRestoreConfirm = null;
    target.mLlBottomDesc = null;
    target.mDraft = null;
    target.mSubmit = null;
    target.mSubmitSprint = null;
    target.mLlButtonGroup = null;
    target.mTvCustomerName = null;
    target.mRatingBar = null;
    target.mTvCustomerPoint = null;
    target.mLlChooseCustomer = null;
    target.mTvCustomerPhone = null;
    target.mTvCustomerHistory = null;
    target.mLlChooseCustomerPhone = null;
    target.mTvRedRemarks = null;
    target.mLlRedRemark = null;
  }
}
