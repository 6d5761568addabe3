/*
 * Binds MdyPwdActivity's views for ButterKnife. inject looks up each required view by ID and casts
 * it into the target's package-visible fields. It also routes clicks on back and save to
 * onViewClicked. reset clears the same fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class MdyPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.MdyPwdActivity target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the layout; the description string names
    // the field and method for that error.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.old_pwd, "field 'mOldPwd'");
    target.mOldPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.new_pwd, "field 'mNewPwd'");
    target.mNewPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.qr_pwd, "field 'mQrPwd'");
    target.mQrPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.save, "field 'mSave' and method 'onViewClicked'");
    target.mSave = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls every field that inject assigned; the click listeners set in inject stay on the views.
   */
  public static void reset(com.wb.mdy.activity.MdyPwdActivity target) {
    target.mBack = null;
    target.mOldPwd = null;
    target.mNewPwd = null;
    target.mQrPwd = null;
    target.mSave = null;
  }
}
