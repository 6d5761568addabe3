/*
 * Binds the screen's widget fields to views in the current layout and sends clicks on seven of
 * them to one shared handler. inject looks up each id through the Finder, casts the view to the
 * field's widget type and stores it; for the clickable views it also attaches a listener that
 * passes the clicked view to the target's onViewClicked, which then branches on the view id. reset
 * sets every field that inject filled back to null. inject has to run after the layout is in
 * place, because every lookup is a required one.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class UpDataScreenBreakingRiskRepair$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a missing id stops injection instead of
     * leaving a null field; the quoted description names the field and method in that error. The
     * order of lookups has no effect, because each one is independent.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.UpDataScreenBreakingRiskRepair target, Object source) {
        // One local variable is reused for every lookup, because each view is only needed long
        // enough to cast, store and, for some, attach a listener.
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        // The cast follows the field's declared type; if the layout element with this id has
        // another widget type, the cast throws ClassCastException.
        target.mBack = (TextView) view;
        // Back, the two address choosers, the photo frame, the video icon, the protocol row and
        // the enter button all get this same forwarding listener, so onViewClicked must branch on
        // view id to tell them apart.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
        target.mTvId = (TextView) view;
        view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodsName'");
        target.mGoodsName = (TextView) view;
        view = finder.findRequiredView(source, R.id.goods_imei, "field 'mGoodsImei'");
        target.mGoodsImei = (TextView) view;
        view = finder.findRequiredView(source, R.id.insurance_name, "field 'mInsuranceName'");
        target.mInsuranceName = (TextView) view;
        view = finder.findRequiredView(source, R.id.radio1, "field 'mRadio1'");
        target.mRadio1 = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.radio2, "field 'mRadio2'");
        target.mRadio2 = (RadioButton) view;
        // The group is bound separately from its two buttons because the activity attaches its
        // check-change listener to the group, not to the buttons.
        view = finder.findRequiredView(source, R.id.radio_group, "field 'mRadioGroup'");
        target.mRadioGroup = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.repair_return_person, "field 'mRepairReturnPerson'");
        target.mRepairReturnPerson = (TextView) view;
        view = finder.findRequiredView(source, R.id.repair_return_address, "field 'mRepairReturnAddress'");
        target.mRepairReturnAddress = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_choose_repair_return_address, "field 'mLlChooseRepairReturnAddress' and method 'onViewClicked'");
        target.mLlChooseRepairReturnAddress = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The photo icon is only bound; the tap target for the photo is the surrounding frame
        // bound below.
        view = finder.findRequiredView(source, R.id.iv_phone_front, "field 'mIvPhoneFront'");
        target.mIvPhoneFront = (ImageView) view;
        // This bar and the one bound as mPbIdCard5 are updated by the activity's message handler
        // during photo and video uploads.
        view = finder.findRequiredView(source, R.id.pb_idCard1, "field 'mPbIdCard1'");
        target.mPbIdCard1 = (ProgressBar) view;
        // The frame is cast to FrameLayout although the field name suggests a LinearLayout; the
        // activity later puts the captured photo on it as its background.
        view = finder.findRequiredView(source, R.id.ll_phone_front, "field 'mLlPhoneFront' and method 'onViewClicked'");
        target.mLlPhoneFront = (FrameLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_desc1, "field 'mTvDesc1'");
        target.mTvDesc1 = (TextView) view;
        // For the video it is the icon, not its frame, that takes the click; the frame bound next
        // is only used to show a preview frame.
        view = finder.findRequiredView(source, R.id.iv_video, "field 'mIvVideo' and method 'onViewClicked'");
        target.mIvVideo = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pb_idCard5, "field 'mPbIdCard5'");
        target.mPbIdCard5 = (ProgressBar) view;
        // Bound without a click listener, so taps on the video frame outside the icon do nothing.
        view = finder.findRequiredView(source, R.id.ll_video, "field 'mLlVideo'");
        target.mLlVideo = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.tv_desc2, "field 'mTvDesc2'");
        target.mTvDesc2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.remarks5, "field 'mRemarks5'");
        target.mRemarks5 = (EditText) view;
        view = finder.findRequiredView(source, R.id.from_address_person, "field 'mFromAddressPerson'");
        target.mFromAddressPerson = (TextView) view;
        view = finder.findRequiredView(source, R.id.from_address, "field 'mFromAddress'");
        target.mFromAddress = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_choose_from_address, "field 'mLlChooseFromAddress' and method 'onViewClicked'");
        target.mLlChooseFromAddress = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.to_address_person, "field 'mToAddressPerson'");
        target.mToAddressPerson = (TextView) view;
        view = finder.findRequiredView(source, R.id.to_address, "field 'mToAddress'");
        target.mToAddress = (TextView) view;
        // The destination row is bound but gets no listener, so the repair-point address cannot be
        // changed by tapping it.
        view = finder.findRequiredView(source, R.id.ll_choose_to_address, "field 'mLlChooseToAddress'");
        target.mLlChooseToAddress = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.check, "field 'mCheck'");
        target.mCheck = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.tv_protocol, "field 'mTvProtocol'");
        target.mTvProtocol = (TextView) view;
        // The protocol row forwards its clicks like the others, so whatever onViewClicked does for
        // this id applies.
        view = finder.findRequiredView(source, R.id.ll_protocol, "field 'mLlProtocol' and method 'onViewClicked'");
        target.mLlProtocol = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The enter button is the only route to submitting the claim, through onViewClicked.
        view = finder.findRequiredView(source, R.id.enter, "field 'mEnter' and method 'onViewClicked'");
        target.mEnter = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Clears exactly the fields that inject set, in the same order. Listeners already attached to
     * the views are not removed here.
     */
    public static void reset(com.wb.mdy.activity.UpDataScreenBreakingRiskRepair target) {
        target.mBack = null;
        target.mTvId = null;
        target.mGoodsName = null;
        target.mGoodsImei = null;
        target.mInsuranceName = null;
        target.mRadio1 = null;
        target.mRadio2 = null;
        target.mRadioGroup = null;
        target.mRepairReturnPerson = null;
        target.mRepairReturnAddress = null;
        target.mLlChooseRepairReturnAddress = null;
        target.mIvPhoneFront = null;
        target.mPbIdCard1 = null;
        target.mLlPhoneFront = null;
        target.mTvDesc1 = null;
        target.mIvVideo = null;
        target.mPbIdCard5 = null;
        target.mLlVideo = null;
        target.mTvDesc2 = null;
        target.mRemarks5 = null;
        target.mFromAddressPerson = null;
        target.mFromAddress = null;
        target.mLlChooseFromAddress = null;
        target.mToAddressPerson = null;
        target.mToAddress = null;
        target.mLlChooseToAddress = null;
        target.mCheck = null;
        target.mTvProtocol = null;
        target.mLlProtocol = null;
        target.mEnter = null;
    }
}
