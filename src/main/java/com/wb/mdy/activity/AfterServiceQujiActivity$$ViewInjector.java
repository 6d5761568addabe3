/*
 * Binds the after-service pickup screen's widgets to the fields of an AfterServiceQujiActivity.
 * inject looks up each view in source by resource id, casts it and writes it into the matching
 * field. For clickable views it also installs a listener that forwards the click to the activity's
 * one onViewClicked(View) handler. reset sets the same fields back to null. inject needs the
 * layout to be in place already, because every lookup is required, so the activity calls it
 * through ButterKnife.inject(this) right after setContentView.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

/**
 * Has only static methods. ButterKnife finds this class by adding $$ViewInjector to the activity's
 * class name, so both classes must keep their names and package. The fields it writes must also
 * not be private.
 */
public class AfterServiceQujiActivity$$ViewInjector {
    /**
     * finder hides whether views are found on an activity, a view or a dialog, and source is that
     * object. findRequiredView throws when an id is missing and puts the quoted description into
     * the message, so a layout that lacks any id here fails at once rather than leaving a null
     * field. The order of lookups only decides which missing id is reported first.
     */
    public static void inject(ButterKnife.Finder finder, final AfterServiceQujiActivity target, Object source) {
        // One local is reused for every lookup. Each step casts it straight away, so a layout
        // widget of an incompatible type fails with ClassCastException at that step.
        View view;
        // The description names both the field and the click method because this view is bound
        // twice: as mBack and as a click source.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        // Each clickable view gets its own listener, and all of them pass the clicked view to the
        // one onViewClicked(View). That method tells them apart by getId(), so an id wired here
        // without a matching case there does nothing when clicked.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_billCode, "field 'mTvBillCode'");
        target.mTvBillCode = (TextView) view;
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.year, "field 'mYear'");
        target.mYear = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_customer_info, "field 'mTvCustomerInfo'");
        target.mTvCustomerInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_goods_info, "field 'mTvGoodsInfo'");
        target.mTvGoodsInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_goods_imei, "field 'mTvGoodsImei'");
        target.mTvGoodsImei = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_goods_reason, "field 'mTvGoodsReason'");
        target.mTvGoodsReason = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
        target.mTvStatus = (TextView) view;
        view = finder.findRequiredView(source, R.id.officeName, "field 'mOfficeName'");
        target.mOfficeName = (TextView) view;
        // goods_name, goods_color and goods_imei all forward to onViewClicked, where they share
        // one case that opens the goods search only while the bill is editable.
        view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodsName' and method 'onViewClicked'");
        target.mGoodsName = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.goods_color, "field 'mGoodsColor' and method 'onViewClicked'");
        target.mGoodsColor = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.goods_imei, "field 'mGoodsImei' and method 'onViewClicked'");
        target.mGoodsImei = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // receivePrice is the only EditText. The activity puts its input filter on this instance
        // in onCreate.
        view = finder.findRequiredView(source, R.id.receivePrice, "field 'mReceivePrice'");
        target.mReceivePrice = (EditText) view;
        // tb_huishou and shouhui, bound further down, are both ToggleButtons. Only shouhui gets a
        // change listener in the activity; tb_huishou is only made unclickable in audit mode.
        view = finder.findRequiredView(source, R.id.tb_huishou, "field 'mTbHuishou'");
        target.mTbHuishou = (ToggleButton) view;
        view = finder.findRequiredView(source, R.id.ll_huishou, "field 'mLlHuishou'");
        target.mLlHuishou = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.redRecoilRemarks, "field 'mRedRecoilRemarks' and method 'onViewClicked'");
        target.mRedRecoilRemarks = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks' and method 'onViewClicked'");
        target.mTvRemarks = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // Despite the ll_ prefix, this id is cast to TextView, so the layout must declare a
        // TextView or a subclass here. The activity writes the receive date into it and reads it
        // back when saving.
        view = finder.findRequiredView(source, R.id.ll_choose_end_time, "field 'mLlChooseEndTime' and method 'onViewClicked'");
        target.mLlChooseEndTime = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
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
        view = finder.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm'");
        target.mLlConfirm = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
        target.mTvReviser = (TextView) view;
        // iv_revise_time is likewise cast to TextView. It shows the audit time text that the
        // activity's setDescText sets.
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
        // draft, submit and submit_sprint use the custom DrawableLeftCenterTextView. The activity
        // relabels and recolours draft and submit depending on mode.
        view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
        target.mDraft = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint' and method 'onViewClicked'");
        target.mSubmitSprint = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // ll_button_group has no click handler. The activity changes its visibility to show or
        // hide the action buttons together.
        view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
        target.mLlButtonGroup = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_isCanAllot, "field 'mTvIsCanAllot'");
        target.mTvIsCanAllot = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_RedRecoil, "field 'mTvRedRecoil'");
        target.mTvRedRecoil = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_imei_lay, "field 'mLlImeiLay'");
        target.mLlImeiLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.spareGoodsName, "field 'mSpareGoodsName'");
        target.mSpareGoodsName = (TextView) view;
        view = finder.findRequiredView(source, R.id.spareColor, "field 'mSpareColor'");
        target.mSpareColor = (TextView) view;
        view = finder.findRequiredView(source, R.id.spareImei, "field 'mSpareImei'");
        target.mSpareImei = (TextView) view;
        view = finder.findRequiredView(source, R.id.degree, "field 'mDegree'");
        target.mDegree = (TextView) view;
        view = finder.findRequiredView(source, R.id.shouhui, "field 'mShouhui'");
        target.mShouhui = (ToggleButton) view;
        view = finder.findRequiredView(source, R.id.ll_spareGoodsName, "field 'mLlSpareGoodsName'");
        target.mLlSpareGoodsName = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_spareColor, "field 'mLlSpareColor'");
        target.mLlSpareColor = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_imeiAssist_lay, "field 'mLlImeiAssistLay'");
        target.mLlImeiAssistLay = (LinearLayout) view;
        // goods_imeiAssist is wired to onViewClicked, but that method's switch has no case for its
        // id, so a click reaches it and has no effect. goods_imeiAssist2 below gets no listener at
        // all.
        view = finder.findRequiredView(source, R.id.goods_imeiAssist, "field 'mGoodsImeiAssist' and method 'onViewClicked'");
        target.mGoodsImeiAssist = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_imeiAssist_lay2, "field 'mLlImeiAssistLay2'");
        target.mLlImeiAssistLay2 = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.goods_imeiAssist2, "field 'mGoodsImeiAssist2'");
        target.mGoodsImeiAssist2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_spareImei, "field 'mLlSpareImei'");
        target.mLlSpareImei = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_degree, "field 'mLlDegree'");
        target.mLlDegree = (LinearLayout) view;
    }

    /**
     * Clears every field that inject filled, so the activity no longer points at its views. The
     * click listeners stay on the views themselves. Any use of these fields after this throws
     * NullPointerException until inject runs again.
     */
    public static void reset(AfterServiceQujiActivity target) {
        target.mBack = null;
        target.mTvBillCode = null;
        target.mDate = null;
        target.mYear = null;
        target.mTvCustomerInfo = null;
        target.mTvGoodsInfo = null;
        target.mTvGoodsImei = null;
        target.mTvGoodsReason = null;
        target.mTvStatus = null;
        target.mOfficeName = null;
        target.mGoodsName = null;
        target.mGoodsColor = null;
        target.mGoodsImei = null;
        target.mReceivePrice = null;
        target.mTbHuishou = null;
        target.mLlHuishou = null;
        target.mRedRecoilRemarks = null;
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
        target.mTvIsCanAllot = null;
        target.mTvRedRecoil = null;
        target.mTvSave = null;
        target.mLlImeiLay = null;
        target.mSpareGoodsName = null;
        target.mSpareColor = null;
        target.mSpareImei = null;
        target.mDegree = null;
        target.mShouhui = null;
        target.mLlSpareGoodsName = null;
        target.mLlSpareColor = null;
        target.mLlImeiAssistLay = null;
        target.mGoodsImeiAssist = null;
        target.mLlImeiAssistLay2 = null;
        target.mGoodsImeiAssist2 = null;
        target.mLlSpareImei = null;
        target.mLlDegree = null;
    }
}
