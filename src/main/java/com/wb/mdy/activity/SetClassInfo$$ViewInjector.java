/*
 * Binds the SetClassInfo screen's views into its package-visible fields and wires three of them to
 * its onViewClicked handler. inject must run after the layout is set, since each lookup is
 * required and throws when its id is missing; reset nulls every bound field again.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class SetClassInfo$$ViewInjector {
  /**
   * Each lookup takes a view from source by id and casts it to the field's type, and the quoted
   * text names the field and method so a missing view can be reported. The back button, the save
   * text and the add-shift row share one handler, which tells them apart by view id.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SetClassInfo target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_be_late_forfeit, "field 'mEtBeLateForfeit'");
    target.mEtBeLateForfeit = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_be_late_forfeit, "field 'mLlBeLateForfeit'");
    target.mLlBeLateForfeit = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_leave_early_forfeit, "field 'mEtLeaveEarlyForfeit'");
    target.mEtLeaveEarlyForfeit = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_leave_early_forfeit, "field 'mLlLeaveEarlyForfeit'");
    target.mLlLeaveEarlyForfeit = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_leave_out_forfeit, "field 'mEtLeaveOutForfeit'");
    target.mEtLeaveOutForfeit = (EditText) view;
    view = finder.findRequiredView(source, R.id.ll_leave_out_forfeit, "field 'mLlLeaveOutForfeit'");
    target.mLlLeaveOutForfeit = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_set_class, "field 'mLlSetClass' and method 'onViewClicked'");
    target.mLlSetClass = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The list and its empty-state text get no click handlers here; the activity attaches its own
    // item listener to the list.
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
  }

  /**
   * Sets every field filled by inject back to null, so the target holds no views once its layout
   * is gone.
   */
  public static void reset(com.wb.mdy.activity.SetClassInfo target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mEtBeLateForfeit = null;
    target.mLlBeLateForfeit = null;
    target.mEtLeaveEarlyForfeit = null;
    target.mLlLeaveEarlyForfeit = null;
    target.mEtLeaveOutForfeit = null;
    target.mLlLeaveOutForfeit = null;
    target.mLlSetClass = null;
    target.mCodeList = null;
    target.mNoKc = null;
  }
}
