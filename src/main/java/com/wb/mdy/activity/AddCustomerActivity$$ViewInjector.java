/*
 * Binds the widgets of the add-customer layout to the matching fields of AddCustomerActivity and
 * clears those fields again. inject looks up each view by resource id through the ButterKnife
 * Finder in the given source and casts it to the field's widget type, and reset sets the same
 * fields back to null. ButterKnife.inject(this) in the activity's onCreate leads here, so it has
 * to run after setContentView or the lookups cannot find the views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AddCustomerActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, which fails when the id is not present in the source. The
     * text argument names the target field so that such a failure points at the field that could
     * not be bound. Every cast must match the widget type declared in the layout, or a
     * ClassCastException is thrown.
     */
    public static void inject(ButterKnife.Finder finder, final AddCustomerActivity target, Object source) {
        View view;
        // The single local view is reused for every lookup; each value is cast and stored before
        // the next call replaces it.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
        target.mTvSave = (TextView)view;
        view = finder.findRequiredView(source, R.id.et_customer_name, "field 'mEtCustomerName'");
        target.mEtCustomerName = (EditText)view;
        view = finder.findRequiredView(source, R.id.et_customer_phone, "field 'mEtCustomerPhone'");
        target.mEtCustomerPhone = (EditText)view;
        view = finder.findRequiredView(source, R.id.et_customer_ni_name, "field 'mEtCustomerNiName'");
        target.mEtCustomerNiName = (EditText)view;
        view = finder.findRequiredView(source, R.id.star_level, "field 'mStarLevel'");
        target.mStarLevel = (Spinner)view;
        view = finder.findRequiredView(source, R.id.male, "field 'mMale'");
        target.mMale = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.female, "field 'mFemale'");
        target.mFemale = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.sex, "field 'mSex'");
        target.mSex = (RadioGroup)view;
        // These two buttons and their group keep their underscore names because the activity's
        // fields are spelled that way.
        view = finder.findRequiredView(source, R.id.rg_lunar_yes, "field 'rg_lunar_yes'");
        target.rg_lunar_yes = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.rg_lunar_no, "field 'rg_lunar_no'");
        target.rg_lunar_no = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.rg_lunar, "field 'rg_lunar'");
        target.rg_lunar = (RadioGroup)view;
        view = finder.findRequiredView(source, R.id.et_choose_date, "field 'mEtChooseDate'");
        target.mEtChooseDate = (TextView)view;
        view = finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'");
        target.mEtEmail = (EditText)view;
        view = finder.findRequiredView(source, R.id.qq_number, "field 'mQqNumber'");
        target.mQqNumber = (EditText)view;
        view = finder.findRequiredView(source, R.id.wechat_number, "field 'mWechatNumber'");
        target.mWechatNumber = (EditText)view;
        view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
        target.mEtAddress = (EditText)view;
        view = finder.findRequiredView(source, R.id.et_remarks, "field 'mEtRemarks'");
        target.mEtRemarks = (EditText)view;
        view = finder.findRequiredView(source, R.id.no_ignore, "field 'mNoIgnore'");
        target.mNoIgnore = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.ignore, "field 'mIgnore'");
        target.mIgnore = (RadioButton)view;
        view = finder.findRequiredView(source, R.id.set_ignore, "field 'mSetIgnore'");
        target.mSetIgnore = (RadioGroup)view;
        // This row and the return-plans row below are hidden or shown by the activity depending on
        // the createId it receives.
        view = finder.findRequiredView(source, R.id.ll_setIgnore, "field 'mLlSetIgnore'");
        target.mLlSetIgnore = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.bt_add_returnPlans, "field 'mBtAddReturnPlans'");
        target.mBtAddReturnPlans = (Button)view;
        view = finder.findRequiredView(source, R.id.rl_add_returnPlans, "field 'mRlAddReturnPlans'");
        target.mRlAddReturnPlans = (RelativeLayout)view;
    }

    /**
     * Clears every field that inject set, in the same order, so the activity no longer holds
     * references to its views. Views bound here but not listed would stay referenced.
     */
    public static void reset(AddCustomerActivity target) {
        target.mBack = null;
        target.mTvSave = null;
        target.mEtCustomerName = null;
        target.mEtCustomerPhone = null;
        target.mEtCustomerNiName = null;
        target.mStarLevel = null;
        target.mMale = null;
        target.mFemale = null;
        target.mSex = null;
        target.rg_lunar_yes = null;
        target.rg_lunar_no = null;
        target.rg_lunar = null;
        target.mEtChooseDate = null;
        target.mEtEmail = null;
        target.mQqNumber = null;
        target.mWechatNumber = null;
        target.mEtAddress = null;
        target.mEtRemarks = null;
        target.mNoIgnore = null;
        target.mIgnore = null;
        target.mSetIgnore = null;
        target.mLlSetIgnore = null;
        target.mBtAddReturnPlans = null;
        target.mRlAddReturnPlans = null;
    }
}
