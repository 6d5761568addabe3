/*
 * Binds sixteen views of the employee base-settings layout to fields of the fragment, and clears
 * them again. inject looks up each id through the finder on the given source, casts the view to
 * the field's widget type and stores it in the field. reset sets the same sixteen fields to null.
 * The fragment calls inject from onCreateView and reset from onDestroyView, so the fields are
 * non-null only while its view exists.
 */
package com.wb.mdy.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

// Generated code from Butter Knife. Do not modify!
public class EmployeeBaseSettingFragment$$ViewInjector {
  /**
   * The finder resolves each id against source, which is the inflated root view that the fragment
   * passes in. The string names the field in the error Butter Knife raises if the id is missing
   * from the layout. Each cast must match the widget type the layout declares, or a
   * ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.fragment.EmployeeBaseSettingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.Spinner_sex, "field 'mSpinnerSex'");
    target.mSpinnerSex = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.et_loginName, "field 'mEtLoginName'");
    target.mEtLoginName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_officeName, "field 'mEtOfficeName'");
    target.mEtOfficeName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_officeNames, "field 'mEtOfficeNames'");
    target.mEtOfficeNames = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_roleNames, "field 'mEtRoleNames'");
    target.mEtRoleNames = (android.widget.EditText) view;
    // Entry date and birthday are cast to TextView rather than EditText. The fragment only sets
    // their text from date pickers and click listeners.
    view = finder.findRequiredView(source, R.id.et_entryDate, "field 'mEtEntryDate'");
    target.mEtEntryDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_nickName, "field 'mEtNickName'");
    target.mEtNickName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_birthday, "field 'mEtBirthday'");
    target.mEtBirthday = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_idCode, "field 'mEtIdCode'");
    target.mEtIdCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_no, "field 'mEtNo'");
    target.mEtNo = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_remarks, "field 'mEtRemarks'");
    target.mEtRemarks = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_qq, "field 'mEtQq'");
    target.mEtQq = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_wechatCode, "field 'mEtWechatCode'");
    target.mEtWechatCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEtEmail'");
    target.mEtEmail = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = (android.widget.EditText) view;
  }

  /**
   * Nulls every field that inject set, so the fragment holds no views once its view is destroyed.
   * Any use of these fields after reset and before the next inject throws a NullPointerException.
   */
  public static void reset(com.wb.mdy.activity.fragment.EmployeeBaseSettingFragment target) {
    target.mEtName = null;
    target.mSpinnerSex = null;
    target.mEtLoginName = null;
    target.mEtOfficeName = null;
    target.mEtOfficeNames = null;
    target.mEtRoleNames = null;
    target.mEtEntryDate = null;
    target.mEtNickName = null;
    target.mEtBirthday = null;
    target.mEtIdCode = null;
    target.mEtNo = null;
    target.mEtRemarks = null;
    target.mEtQq = null;
    target.mEtWechatCode = null;
    target.mEtEmail = null;
    target.mEtAddress = null;
  }
}
