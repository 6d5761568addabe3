/*
 * Copies the widgets of the broken-screen risk form into the activity's fields and routes their
 * taps to one handler. inject looks each view up by resource id and casts it to the field's
 * declared type. For sixteen of those views it also attaches a listener that forwards the tap to
 * the activity's onViewClicked. reset clears the same fields again. inject must run after the
 * layout holding these ids exists, and reset is for when those views are no longer wanted.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

/**
 * Holds no state: both members are static and act only on the activity passed in, so one class
 * serves every instance of the screen.
 */
public class EditBrokenScreenRiskInfoActivity$$ViewInjector {
  /**
   * Each step pairs an id lookup with a field assignment, and some steps also add a click
   * listener. Lookups follow layout order, and the form repeats its patterns: field rows, four
   * photo slots, one video slot, then the action buttons. If any id is missing from source, the
   * lookup fails and the steps after it never run. target is final because the anonymous listeners
   * below capture it, so every listener keeps a reference to the activity.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.EditBrokenScreenRiskInfoActivity target, Object source) {
    // The same local is reused for every lookup; only its current value matters, and it is always
    // stored in a field before the next lookup overwrites it.
    View view;
    // findRequiredView throws instead of returning null when the id is not found, and puts the
    // quoted description into the error message. The cast that follows throws ClassCastException
    // if the layout element is not a TextView, so the layout and the field types must match.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // Every listener in this method forwards to the same onViewClicked. The View passed in is the
    // only thing that tells the handler which of the sixteen widgets was tapped.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This save text is bound as a field only; no listener is attached here, so any click handling
    // for it has to be set up elsewhere.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
    target.mTvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.billId_lay, "field 'mBillIdLay'");
    target.mBillIdLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.company_name, "field 'mCompanyName'");
    target.mCompanyName = (TextView) view;
    // Both rating bars are stored as plain fields with no listener. Any value they show or return
    // is handled by the activity, not by this binder.
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.use_name, "field 'mUseName'");
    target.mUseName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingBar2, "field 'mRatingBar2'");
    target.mRatingBar2 = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.ll_head_lay, "field 'mLlHeadLay'");
    target.mLlHeadLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_head_lay, "field 'mFlHeadLay'");
    target.mFlHeadLay = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.insuranceName, "field 'mInsuranceName'");
    target.mInsuranceName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_customer_name, "field 'mIvCustomerName'");
    target.mIvCustomerName = (ImageView) view;
    // In the customer name and phone rows, the click goes to the outer LinearLayout rather than to
    // the text or icon. Tapping anywhere on the row therefore reports the row's view to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_choose_customer_name, "field 'mLlChooseCustomerName' and method 'onViewClicked'");
    target.mLlChooseCustomerName = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_customer_phone, "field 'mIvCustomerPhone'");
    target.mIvCustomerPhone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_customer_phone, "field 'mLlChooseCustomerPhone' and method 'onViewClicked'");
    target.mLlChooseCustomerPhone = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_name, "field 'mPhoneName'");
    target.mPhoneName = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_phone_name, "field 'mIvPhoneName'");
    target.mIvPhoneName = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_phone_name, "field 'mLlPhoneName' and method 'onViewClicked'");
    target.mLlPhoneName = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_color, "field 'mPhoneColor'");
    target.mPhoneColor = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_phone_color, "field 'mIvPhoneColor'");
    target.mIvPhoneColor = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_phone_color, "field 'mLlPhoneColor' and method 'onViewClicked'");
    target.mLlPhoneColor = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_imei, "field 'mPhoneImei'");
    target.mPhoneImei = (TextView) view;
    // The scan image and its IMEI row below each get their own listener. A tap on the image
    // reports the ImageView, and a tap elsewhere on the row reports the LinearLayout, so the
    // handler can treat the two differently.
    view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao' and method 'onViewClicked'");
    target.mIvSaomiao = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_phone_imei, "field 'mLlPhoneImei' and method 'onViewClicked'");
    target.mLlPhoneImei = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_id_number, "field 'mCustomerIdNumber'");
    target.mCustomerIdNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_customer_id_number, "field 'mLlCustomerIdNumber' and method 'onViewClicked'");
    target.mLlCustomerIdNumber = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.customer_address, "field 'mCustomerAddress'");
    target.mCustomerAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_customer_address, "field 'mLlCustomerAddress' and method 'onViewClicked'");
    target.mLlCustomerAddress = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Photo slot 1 binds an image, a progress bar, a remarks label, a clickable frame, a
    // description and an editable remark. Slots 2, 3 and 4 repeat the same six bindings with the
    // digit changed, so adding a slot means adding all six ids to the layout.
    view = finder.findRequiredView(source, R.id.iv_idCard1, "field 'mIvIdCard1'");
    target.mIvIdCard1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_idCard1, "field 'mPbIdCard1'");
    target.mPbIdCard1 = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_remarks1, "field 'mTvRemarks1'");
    target.mTvRemarks1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_idCard1, "field 'mLlIdCard1' and method 'onViewClicked'");
    // These slot containers are cast to FrameLayout even though their ids begin with ll, so the
    // layout must declare them as FrameLayout or the cast fails.
    target.mLlIdCard1 = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_desc1, "field 'mTvDesc1'");
    target.mTvDesc1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.remarks1, "field 'mRemarks1'");
    target.mRemarks1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_idCard2, "field 'mIvIdCard2'");
    target.mIvIdCard2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_idCard2, "field 'mPbIdCard2'");
    target.mPbIdCard2 = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_remarks2, "field 'mTvRemarks2'");
    target.mTvRemarks2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_idCard2, "field 'mLlIdCard2' and method 'onViewClicked'");
    target.mLlIdCard2 = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_desc2, "field 'mTvDesc2'");
    target.mTvDesc2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.remarks2, "field 'mRemarks2'");
    target.mRemarks2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_idCard3, "field 'mIvIdCard3'");
    target.mIvIdCard3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_idCard3, "field 'mPbIdCard3'");
    target.mPbIdCard3 = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_remarks3, "field 'mTvRemarks3'");
    target.mTvRemarks3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_idCard3, "field 'mLlIdCard3' and method 'onViewClicked'");
    target.mLlIdCard3 = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_desc3, "field 'mTvDesc3'");
    target.mTvDesc3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.remarks3, "field 'mRemarks3'");
    target.mRemarks3 = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_idCard4, "field 'mIvIdCard4'");
    target.mIvIdCard4 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_idCard4, "field 'mPbIdCard4'");
    target.mPbIdCard4 = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_remarks4, "field 'mTvRemarks4'");
    target.mTvRemarks4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_idCard4, "field 'mLlIdCard4' and method 'onViewClicked'");
    target.mLlIdCard4 = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_desc4, "field 'mTvDesc4'");
    target.mTvDesc4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.remarks4, "field 'mRemarks4'");
    target.mRemarks4 = (EditText) view;
    // The video slot mirrors the photo slots, but its progress bar uses the id pb_idCard5 and its
    // editable remark uses remarks5, continuing the numbering of the four photo slots.
    view = finder.findRequiredView(source, R.id.iv_video, "field 'mIvVideo'");
    target.mIvVideo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_idCard5, "field 'mPbIdCard5'");
    target.mPbIdCard5 = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_remarks_video, "field 'mTvRemarksVideo'");
    target.mTvRemarksVideo = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_video, "field 'mLlVideo' and method 'onViewClicked'");
    target.mLlVideo = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_video, "field 'mTvVideo'");
    target.mTvVideo = (TextView) view;
    view = finder.findRequiredView(source, R.id.remarks5, "field 'mRemarks5'");
    target.mRemarks5 = (EditText) view;
    // Draft and submit are both the custom DrawableLeftCenterTextView type, and both forward to
    // the shared handler like the other clickable views.
    view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
    target.mDraft = (DrawableLeftCenterTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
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
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The button group container and the data remarks text are looked up last and have no
    // listeners.
    view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
    target.mLlButtonGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.data_remarks, "field 'mDataRemarks'");
    target.mDataRemarks = (TextView) view;
  }

  /**
   * Sets to null every field that inject assigned, in the same order, so the activity no longer
   * holds the views. Listeners attached during inject are not removed, so each clickable view
   * still refers to the activity until the view itself is released.
   */
  public static void reset(com.wb.mdy.activity.EditBrokenScreenRiskInfoActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mTvId = null;
    target.mBillIdLay = null;
    target.mCompanyName = null;
    target.mRatingBar = null;
    target.mUseName = null;
    target.mRatingBar2 = null;
    target.mLlHeadLay = null;
    target.mFlHeadLay = null;
    target.mInsuranceName = null;
    target.mTvCustomerName = null;
    target.mIvCustomerName = null;
    target.mLlChooseCustomerName = null;
    target.mTvCustomerPhone = null;
    target.mIvCustomerPhone = null;
    target.mLlChooseCustomerPhone = null;
    target.mPhoneName = null;
    target.mIvPhoneName = null;
    target.mLlPhoneName = null;
    target.mPhoneColor = null;
    target.mIvPhoneColor = null;
    target.mLlPhoneColor = null;
    target.mPhoneImei = null;
    target.mIvSaomiao = null;
    target.mLlPhoneImei = null;
    target.mCustomerIdNumber = null;
    target.mLlCustomerIdNumber = null;
    target.mCustomerAddress = null;
    target.mLlCustomerAddress = null;
    target.mIvIdCard1 = null;
    target.mPbIdCard1 = null;
    target.mTvRemarks1 = null;
    target.mLlIdCard1 = null;
    target.mTvDesc1 = null;
    target.mRemarks1 = null;
    target.mIvIdCard2 = null;
    target.mPbIdCard2 = null;
    target.mTvRemarks2 = null;
    target.mLlIdCard2 = null;
    target.mTvDesc2 = null;
    target.mRemarks2 = null;
    target.mIvIdCard3 = null;
    target.mPbIdCard3 = null;
    target.mTvRemarks3 = null;
    target.mLlIdCard3 = null;
    target.mTvDesc3 = null;
    target.mRemarks3 = null;
    target.mIvIdCard4 = null;
    target.mPbIdCard4 = null;
    target.mTvRemarks4 = null;
    target.mLlIdCard4 = null;
    target.mTvDesc4 = null;
    target.mRemarks4 = null;
    target.mIvVideo = null;
    target.mPbIdCard5 = null;
    target.mTvRemarksVideo = null;
    target.mLlVideo = null;
    target.mTvVideo = null;
    target.mRemarks5 = null;
    target.mDraft = null;
    target.mSubmit = null;
    target.mLlButtonGroup = null;
    target.mDataRemarks = null;
  }
}
