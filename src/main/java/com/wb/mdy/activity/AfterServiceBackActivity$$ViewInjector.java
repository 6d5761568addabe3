/*
 * Binds the views of AfterServiceBackActivity's layout to the activity's package-visible fields
 * and sends the clicks of the interactive ones back to the activity. inject looks up each id
 * through the ButterKnife Finder, casts the result to the field's declared type and, for every id
 * whose description names onViewClicked, installs a listener that forwards the clicked View to
 * target.onViewClicked. That method then tells the views apart by their id. reset clears exactly
 * the fields inject assigned, in the same order, so the two calls bracket the time the activity
 * holds its views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

/**
 * Holds only static methods, so the activity's own ButterKnife.inject(this) call in onCreate
 * reaches inject without creating an instance of this class.
 */
public class AfterServiceBackActivity$$ViewInjector {
    /**
     * target is final so the anonymous listeners below can capture it. source is the object
     * searched for views, and the cast after each lookup has to match the field type declared in
     * the activity.
     */
    public static void inject(ButterKnife.Finder finder, final AfterServiceBackActivity target, Object source) {
        View view;
        // Every lookup is required: the Finder throws when the id is missing from the source, and
        // the quoted description names the field and method in that error. The cast on the next
        // line throws ClassCastException if the widget in the layout has a different type.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        // All listeners funnel into one method. onViewClicked switches on view.getId(), so a new
        // clickable id needs both a listener here and a matching case there, or its clicks are
        // silently ignored.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Ids whose description mentions only a field get an assignment and no listener. The
        // activity writes to them but never reacts to their clicks.
        view = finder.findRequiredView(source, R.id.tv_billCode, "field 'mTvBillCode'");
        target.mTvBillCode = (TextView) view;
        view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
        target.mDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.year, "field 'mYear'");
        target.mYear = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_customer_info, "field 'mTvCustomerInfo'");
        target.mTvCustomerInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_goods_imei, "field 'mTvGoodsImei'");
        target.mTvGoodsImei = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_goods_info, "field 'mTvGoodsInfo'");
        target.mTvGoodsInfo = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_goods_reason, "field 'mTvGoodsReason'");
        target.mTvGoodsReason = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
        target.mTvStatus = (TextView) view;
        // The goods name, color and serial views are clickable. The activity opens a chooser for
        // each one only when editing is allowed.
        view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodsName' and method 'onViewClicked'");
        target.mGoodsName = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.goods_color, "field 'mGoodsColor' and method 'onViewClicked'");
        target.mGoodsColor = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.goods_imei, "field 'mGoodsImei' and method 'onViewClicked'");
        target.mGoodsImei = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.redRecoilRemarks, "field 'mRedRecoilRemarks' and method 'onViewClicked'");
        target.mRedRecoilRemarks = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks' and method 'onViewClicked'");
        target.mTvRemarks = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_choose_end_time, "field 'mLlChooseEndTime' and method 'onViewClicked'");
        // The field is typed TextView even though its id names a layout, so the widget behind this
        // id must be a TextView or a subclass of it for the cast to succeed.
        target.mLlChooseEndTime = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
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
        view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
        // This view is also cast to TextView. The activity writes the audit time into it as text.
        target.mIvReviseTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_restore_name, "field 'mTvRestoreName'");
        target.mTvRestoreName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_restore_data, "field 'mTvRestoreData'");
        target.mTvRestoreData = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_restore_confirm, "field 'mLlRestoreConfirm'");
        target.mLlRestoreConfirm = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
        target.mLlBottomDesc = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
        // The three action buttons use the custom DrawableLeftCenterTextView type. The activity
        // later relabels and recolors mDraft and mSubmit with setText and setBackgroundColor, and
        // it hides mSubmitSprint in some modes.
        target.mDraft = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint' and method 'onViewClicked'");
        target.mSubmitSprint = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The button group container carries no listener of its own. The activity hides or shows
        // it as a whole, depending on the mode.
        view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
        target.mLlButtonGroup = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.officeName, "field 'mOfficeName'");
        target.mOfficeName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_RedRecoil, "field 'mTvRedRecoil'");
        target.mTvRedRecoil = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_isCanAllot, "field 'mTvIsCanAllot'");
        target.mTvIsCanAllot = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_imei_lay, "field 'mLlImeiLay'");
        target.mLlImeiLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_imeiAssist_lay, "field 'mLlImeiAssistLay'");
        target.mLlImeiAssistLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.goods_imeiAssist, "field 'mGoodsImeiAssist' and method 'onViewClicked'");
        target.mGoodsImeiAssist = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_imeiAssist_lay2, "field 'mLlImeiAssistLay2'");
        target.mLlImeiAssistLay2 = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.goods_imeiAssist2, "field 'mGoodsImeiAssist2' and method 'onViewClicked'");
        target.mGoodsImeiAssist2 = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This is the last binding. The save view shares the single click handler, where its case
        // validates the form and then offers to save a draft.
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls every view field so the activity stops referencing the views. The click listeners are
     * not removed here; they stay set on the views themselves.
     */
    public static void reset(AfterServiceBackActivity target) {
        target.mBack = null;
        target.mTvBillCode = null;
        target.mDate = null;
        target.mYear = null;
        target.mTvCustomerInfo = null;
        target.mTvGoodsImei = null;
        target.mTvGoodsInfo = null;
        target.mTvGoodsReason = null;
        target.mTvStatus = null;
        target.mGoodsName = null;
        target.mGoodsColor = null;
        target.mGoodsImei = null;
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
        target.mOfficeName = null;
        target.mTvRedRecoil = null;
        target.mTvIsCanAllot = null;
        target.mLlImeiLay = null;
        target.mLlImeiAssistLay = null;
        target.mGoodsImeiAssist = null;
        target.mLlImeiAssistLay2 = null;
        target.mGoodsImeiAssist2 = null;
        target.mTvSave = null;
    }
}
