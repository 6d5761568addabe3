/*
 * Binds ten widget fields of AddReturnVisitPlans to views looked up by resource id in the given
 * source, and nulls the same ten fields again in reset. inject has to run before the activity
 * touches any of these fields, because they are null until then. Each lookup goes through
 * findRequiredView, whose quoted text names the field being bound. The view with id sex becomes
 * the reminder RadioGroup mSex, and the view with id tv_add_goods becomes mTvAddTitle.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AddReturnVisitPlans$$ViewInjector {
    /**
     * Each found view is cast to the field's declared type, so a layout element of a different
     * widget class fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.AddReturnVisitPlans target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.plan_type, "field 'mPlanType'");
        target.mPlanType = (Spinner) view;
        view = finder.findRequiredView(source, R.id.plan_description, "field 'mPlanDescription'");
        target.mPlanDescription = (EditText) view;
        view = finder.findRequiredView(source, R.id.single, "field 'mSingle'");
        target.mSingle = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.month, "field 'mMonth'");
        target.mMonth = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.sex, "field 'mSex'");
        target.mSex = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.et_choose_return_date, "field 'mEtChooseReturnDate'");
        target.mEtChooseReturnDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
        target.mRemark = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mTvAddTitle'");
        target.mTvAddTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_save, "field 'mLlSave'");
        target.mLlSave = (LinearLayout) view;
    }

    /**
     * Nulling the fields releases the view references; any later use of them before a new inject
     * would throw.
     */
    public static void reset(com.wb.mdy.activity.AddReturnVisitPlans target) {
        target.mBack = null;
        target.mPlanType = null;
        target.mPlanDescription = null;
        target.mSingle = null;
        target.mMonth = null;
        target.mSex = null;
        target.mEtChooseReturnDate = null;
        target.mRemark = null;
        target.mTvAddTitle = null;
        target.mLlSave = null;
    }
}
