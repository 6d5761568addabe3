/*
 * Binds every view of the security-service repair screen into the matching field of
 * SecurityServicesRepairActivity and wires its click handlers. inject looks up each id in the
 * source through the ButterKnife Finder, casts the view to the field's declared type and stores it
 * on the target. The back, draft and submit views also get a listener that forwards to
 * target.onViewClicked, where a switch on the view id picks the action. reset sets to null every
 * field that inject assigned. inject needs a source whose layout already contains all these ids,
 * so it runs after the content view is set.
 */
package com.wb.mdy.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

/**
 * Holds only static methods and no state; the target activity passed in owns all the view
 * references.
 */
public class SecurityServicesRepairActivity$$ViewInjector {
    /**
     * Each lookup below uses findRequiredView, so inject stops with an error at the first id
     * absent from the source. The quoted description after the id names the field, and the handler
     * method where there is one, and is the text ButterKnife puts in that error. The order of
     * lookups does not matter to the result, because each view goes into its own field.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SecurityServicesRepairActivity target, Object source) {
        View view;
        // Back is both stored and clickable; the cast fails if the layout's view with this id is
        // not a TextView.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        // The listener captures the final target, so the click reaches the activity instance that
        // was injected, not a new lookup.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        // The clicked view itself is passed on, so onViewClicked can switch on its
                        // id; R.id.back there leads to finish().
                        target.onViewClicked(p0);
                    }
                });
        // From here until draft, views are only stored in fields and get no listener; the activity
        // fills their text after its detail request returns.
        view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
        target.mTvId = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
        target.mTvCustomerName = (TextView) view;
        // Cast to RatingBar; the layout's view with this id must be that type or a subclass.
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
        view = finder.findRequiredView(source, R.id.late_title, "field 'mLateTitle'");
        target.mLateTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.detail_price, "field 'mDetailPrice'");
        target.mDetailPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.late_lay, "field 'mLateLay'");
        target.mLateLay = (RelativeLayout) view;
        // The activity gives this RecyclerView its layout manager and adapter right after inject,
        // so this assignment must happen before that setup.
        view = finder.findRequiredView(source, R.id.rc_pay_item_bean, "field 'mRcPayItemBean'");
        target.mRcPayItemBean = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tv_totalPrice_title, "field 'mTvTotalPriceTitle'");
        target.mTvTotalPriceTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'mTvTotalPrice'");
        target.mTvTotalPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_container_payment, "field 'mLlContainerPayment'");
        target.mLlContainerPayment = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodsName'");
        target.mGoodsName = (TextView) view;
        view = finder.findRequiredView(source, R.id.goods_imei, "field 'mGoodsImei'");
        target.mGoodsImei = (TextView) view;
        view = finder.findRequiredView(source, R.id.security_name, "field 'mSecurityName'");
        target.mSecurityName = (TextView) view;
        view = finder.findRequiredView(source, R.id.security_content, "field 'mSecurityContent'");
        target.mSecurityContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.office_name, "field 'mOfficeName'");
        target.mOfficeName = (TextView) view;
        view = finder.findRequiredView(source, R.id.create_name, "field 'mCreateName'");
        target.mCreateName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_remarks, "field 'mTvRemarks'");
        target.mTvRemarks = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
        target.mLlRemark = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.costTotalPrice, "field 'mCostTotalPrice'");
        target.mCostTotalPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.giveCostTotalPrice, "field 'mGiveCostTotalPrice'");
        target.mGiveCostTotalPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.grossprofit, "field 'mGrossprofit'");
        target.mGrossprofit = (TextView) view;
        view = finder.findRequiredView(source, R.id.grossProfitBalanceAmount, "field 'mGrossProfitBalanceAmount'");
        target.mGrossProfitBalanceAmount = (TextView) view;
        view = finder.findRequiredView(source, R.id.cost_gross_lay, "field 'mCostGrossLay'");
        target.mCostGrossLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
        target.mLastSaleTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.bugRemarks, "field 'bugRemarks'");
        target.bugRemarks = (TextView) view;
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
        // Cast to TextView; the activity writes the confirm time, or for reversal bills the
        // reversal creation time, into it.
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
        // Draft gets the same forwarding listener; in onViewClicked its id opens the confirmation
        // dialog whose confirm sends the request with type "1".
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
        // Submit also forwards to onViewClicked, where its id opens the dialog whose confirm sends
        // the request with type "2".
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
        // Only stored: no listener is attached, and R.id.submit_sprint is not one of the cases in
        // onViewClicked's switch.
        view = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint'");
        target.mSubmitSprint = (DrawableLeftCenterTextView) view;
        view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
        target.mLlButtonGroup = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.repair_person, "field 'mRepairPerson'");
        target.mRepairPerson = (TextView) view;
        view = finder.findRequiredView(source, R.id.repair_office, "field 'mRepairOffice'");
        target.mRepairOffice = (TextView) view;
        // Both this RatingBar and salerLevel below take their rating from numeric fields of the
        // loaded bill data.
        view = finder.findRequiredView(source, R.id.companyLevel, "field 'mCompanyLevel'");
        target.mCompanyLevel = (RatingBar) view;
        view = finder.findRequiredView(source, R.id.salerLevel, "field 'mSalerLevel'");
        target.mSalerLevel = (RatingBar) view;
        view = finder.findRequiredView(source, R.id.tv_RedRemarks, "field 'mTvRedRemarks'");
        target.mTvRedRemarks = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_RedRemark, "field 'mLlRedRemark'");
        target.mLlRedRemark = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_units, "field 'mTvUnits'");
        target.mTvUnits = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_units, "field 'mLlUnits'");
        target.mLlUnits = (LinearLayout) view;
    }

    /**
     * Nulls all 54 fields in the order inject assigned them, so any later access to one of these
     * fields through the target throws a NullPointerException. The click listeners that inject set
     * on the views are not removed here.
     */
    public static void reset(com.wb.mdy.activity.SecurityServicesRepairActivity target) {
        target.mBack = null;
        target.mTvId = null;
        target.mTvCustomerName = null;
        target.mRatingBar = null;
        target.mTvCustomerPoint = null;
        target.mLlChooseCustomer = null;
        target.mTvCustomerPhone = null;
        target.mTvCustomerHistory = null;
        target.mLlChooseCustomerPhone = null;
        target.mLateTitle = null;
        target.mDetailPrice = null;
        target.mLateLay = null;
        target.mRcPayItemBean = null;
        target.mTvTotalPriceTitle = null;
        target.mTvTotalPrice = null;
        target.mLlContainerPayment = null;
        target.mGoodsName = null;
        target.mGoodsImei = null;
        target.mSecurityName = null;
        target.mSecurityContent = null;
        target.mOfficeName = null;
        target.mCreateName = null;
        target.mTvRemarks = null;
        target.mLlRemark = null;
        target.mCostTotalPrice = null;
        target.mGiveCostTotalPrice = null;
        target.mGrossprofit = null;
        target.mGrossProfitBalanceAmount = null;
        target.mCostGrossLay = null;
        target.mLastSaleTime = null;
        target.bugRemarks = null;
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
        target.mRepairPerson = null;
        target.mRepairOffice = null;
        target.mCompanyLevel = null;
        target.mSalerLevel = null;
        target.mTvRedRemarks = null;
        target.mLlRedRemark = null;
        target.mTvUnits = null;
        target.mLlUnits = null;
    }
}
