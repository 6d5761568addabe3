/*
 * Wires AfterServiceAllotActivity's views to its fields and to its click handling. inject looks up
 * each id in source through the ButterKnife finder, casts the view to the field's declared type
 * and stores it on target. For nine of the ids it also attaches a listener that forwards the
 * clicked view to target.onViewClicked, which switches on the view id. The lookups need the
 * activity's content view to be set first, and its onCreate does that before calling
 * ButterKnife.inject. reset sets the same 32 fields back to null but leaves the listeners on the
 * views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

/**
 * Carries no state of its own; both methods are static and act only on the target passed in.
 */
public class AfterServiceAllotActivity$$ViewInjector {
    /**
     * target is final because each anonymous listener below captures it; source is what the finder
     * searches, here the activity whose layout is already inflated.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.AfterServiceAllotActivity target, Object source) {
        // One local is reused for every lookup, and each field gets its cast right after its find,
        // so the order of the pairs does not change the result.
        View view;
        // findRequiredView fails with an error that includes this description when the layout has
        // no view with the id, so every id below must exist in activity_after_service_allot.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        // The cast throws ClassCastException if the layout declares a view here that is not a
        // TextView or a subclass of it.
        target.mBack = (TextView) view;
        // The listener passes the clicked view as p0, so the one shared handler can tell the nine
        // clickable views apart by getId.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        // Forwarding keeps all click logic in the activity; this listener adds no
                        // checks of its own.
                        target.onViewClicked(p0);
                    }
                });
        // Ids bound only to a field get no listener here, so taps on them reach no handler from
        // this code.
        view = finder.findRequiredView(source, R.id.tv_RedRecoil, "field 'mTvRedRecoil'");
        target.mTvRedRecoil = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_billCode, "field 'mTvBillCode'");
        target.mTvBillCode = (TextView) view;
        view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodsName'");
        target.mGoodsName = (TextView) view;
        view = finder.findRequiredView(source, R.id.goods_color, "field 'mGoodsColor'");
        target.mGoodsColor = (TextView) view;
        view = finder.findRequiredView(source, R.id.goods_imei, "field 'mGoodsImei'");
        target.mGoodsImei = (TextView) view;
        view = finder.findRequiredView(source, R.id.redRecoilRemarks, "field 'mRedRecoilRemarks' and method 'onViewClicked'");
        target.mRedRecoilRemarks = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.receipt_person, "field 'mReceiptPerson' and method 'onViewClicked'");
        target.mReceiptPerson = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.receipt_office, "field 'mReceiptOffice' and method 'onViewClicked'");
        target.mReceiptOffice = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks' and method 'onViewClicked'");
        target.mTvRemarks = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // Despite the ll_ prefix this view is cast to TextView, so the layout must declare a
        // TextView or subclass for this id; the activity writes the receive date into it.
        view = finder.findRequiredView(source, R.id.ll_choose_end_time, "field 'mLlChooseEndTime' and method 'onViewClicked'");
        target.mLlChooseEndTime = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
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
        // Container ids such as this one are cast to LinearLayout and only stored, for the
        // activity to read or change later.
        view = finder.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm'");
        target.mLlConfirm = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
        target.mTvReviser = (TextView) view;
        // Also cast to TextView; the activity writes the confirm time label here.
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
        // The three bottom buttons are cast to DrawableLeftCenterTextView; the activity relabels
        // and recolours them depending on the mode of the loaded bill.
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
        // The last lookups bind the button row and the three IMEI rows, which the activity shows
        // or hides after the bill loads.
        view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
        target.mLlButtonGroup = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_imei_lay, "field 'mLlImeiLay'");
        target.mLlImeiLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.goods_imeiAssist, "field 'mGoodsImeiAssist'");
        target.mGoodsImeiAssist = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_imeiAssist_lay, "field 'mLlImeiAssistLay'");
        target.mLlImeiAssistLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.goods_imeiAssist2, "field 'mGoodsImeiAssist2'");
        target.mGoodsImeiAssist2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_imeiAssist_lay2, "field 'mLlImeiAssistLay2'");
        target.mLlImeiAssistLay2 = (LinearLayout) view;
    }

    /**
     * Clears exactly the fields that inject sets; the click listeners stay on the views and still
     * hold target.
     */
    public static void reset(com.wb.mdy.activity.AfterServiceAllotActivity target) {
        target.mBack = null;
        target.mTvRedRecoil = null;
        target.mTvBillCode = null;
        target.mGoodsName = null;
        target.mGoodsColor = null;
        target.mGoodsImei = null;
        target.mRedRecoilRemarks = null;
        target.mReceiptPerson = null;
        target.mReceiptOffice = null;
        target.mTvRemarks = null;
        target.mLlChooseEndTime = null;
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
        target.mLlImeiLay = null;
        target.mGoodsImeiAssist = null;
        target.mLlImeiAssistLay = null;
        target.mGoodsImeiAssist2 = null;
        target.mLlImeiAssistLay2 = null;
    }
}
