/*
 * Binds the salary fragment's widget fields to views in an inflated layout, and later clears them.
 * inject looks up each of nineteen ids in the source through the ButterKnife finder, casts each
 * view to its field's widget type and stores it on the fragment. reset sets the same nineteen
 * fields back to null. The fragment's ButterKnife.inject call after inflating leads to inject, and
 * ButterKnife.reset in onDestroyView leads to reset, so the fields hold views only between those
 * two points.
 */
package com.wb.mdy.activity.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class EmployeeSalaryCompensationFragment$$ViewInjector {
    /**
     * findRequiredView fails with an error that names the quoted field when the id is absent from
     * source. Fields assigned before the failing lookup stay set, and the rest stay as they were.
     * The single view local is reused for every lookup.
     */
    public static void inject(ButterKnife.Finder finder, final EmployeeSalaryCompensationFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.disregard_brand, "field 'mDisregardBrand'");
        // The cast throws ClassCastException if the layout puts a different widget type under this
        // id, for example a TextView under disregard_brand. The same holds for every cast below.
        target.mDisregardBrand = (Spinner) view;
        view = finder.findRequiredView(source, R.id.ll_goodsTypeIds, "field 'mLlGoodsTypeIds'");
        target.mLlGoodsTypeIds = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_goodsTypeIds, "field 'mTvGoodsTypeIds'");
        target.mTvGoodsTypeIds = (TextView) view;
        view = finder.findRequiredView(source, R.id.star_level, "field 'mStarLevel'");
        target.mStarLevel = (Spinner) view;
        view = finder.findRequiredView(source, R.id.et_basicSalary, "field 'mEtBasicSalary'");
        target.mEtBasicSalary = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_mealAllowance, "field 'mEtMealAllowance'");
        target.mEtMealAllowance = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_postAllowance, "field 'mEtPostAllowance'");
        target.mEtPostAllowance = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_seniorityAllowance, "field 'mEtSeniorityAllowance'");
        target.mEtSeniorityAllowance = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_trafficeAllowance, "field 'mEtTrafficeAllowance'");
        target.mEtTrafficeAllowance = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_telAllowance, "field 'mEtTelAllowance'");
        target.mEtTelAllowance = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_otherAllowance, "field 'mEtOtherAllowance'");
        target.mEtOtherAllowance = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_totalAllowance, "field 'mTvTotalAllowance'");
        target.mTvTotalAllowance = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_bankName, "field 'mEtBankName'");
        target.mEtBankName = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_bankAccount, "field 'mEtBankAccount'");
        target.mEtBankAccount = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_bankAccountName, "field 'mEtBankAccountName'");
        target.mEtBankAccountName = (EditText) view;
        view = finder.findRequiredView(source, R.id.tb_isAttendance, "field 'mTbIsAttendance'");
        target.mTbIsAttendance = (ToggleButton) view;
        view = finder.findRequiredView(source, R.id.Spinner_vacationType, "field 'mSpinnerVacationType'");
        target.mSpinnerVacationType = (Spinner) view;
        view = finder.findRequiredView(source, R.id.et_vacationDays, "field 'mEtVacationDays'");
        target.mEtVacationDays = (EditText) view;
        view = finder.findRequiredView(source, R.id.ll_vacationDays, "field 'mLlVacationDays'");
        target.mLlVacationDays = (LinearLayout) view;
    }

    /**
     * Nulls the fields in the same order as inject, so the fragment no longer references the
     * destroyed view tree. Any use of these fields after this call meets null until inject runs
     * again.
     */
    public static void reset(EmployeeSalaryCompensationFragment target) {
        target.mDisregardBrand = null;
        target.mLlGoodsTypeIds = null;
        target.mTvGoodsTypeIds = null;
        target.mStarLevel = null;
        target.mEtBasicSalary = null;
        target.mEtMealAllowance = null;
        target.mEtPostAllowance = null;
        target.mEtSeniorityAllowance = null;
        target.mEtTrafficeAllowance = null;
        target.mEtTelAllowance = null;
        target.mEtOtherAllowance = null;
        target.mTvTotalAllowance = null;
        target.mEtBankName = null;
        target.mEtBankAccount = null;
        target.mEtBankAccountName = null;
        target.mTbIsAttendance = null;
        target.mSpinnerVacationType = null;
        target.mEtVacationDays = null;
        target.mLlVacationDays = null;
    }
}
