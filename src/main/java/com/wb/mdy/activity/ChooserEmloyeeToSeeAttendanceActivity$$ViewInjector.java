/*
 * Binds the employee chooser activity's widgets to its fields and sends clicks on four of them to
 * its one click handler; reset clears those fields again. inject looks up each view by resource id
 * in source through the Finder and casts it to the field's widget type. The back button, delete
 * icon, search text and tag row each get a listener that calls onViewClicked with the clicked
 * view, and that method tells them apart by view id.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.FlowLayout;

public class ChooserEmloyeeToSeeAttendanceActivity$$ViewInjector {
  /**
   * findRequiredView fails when source has no view with the id, and the string names the field and
   * method for that error, so a layout missing any of these ids stops injection at that point.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooserEmloyeeToSeeAttendanceActivity target, Object source){
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = (ImageView) view;
    // Each listener forwards the clicked view unchanged, so onViewClicked must switch on the
    // view's id to know which widget fired.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
    target.mLlInputLine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) view;
    // The whole tag row is clickable, not only the icon inside it; the handler uses it to show or
    // hide the history tags.
    view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag' and method 'onViewClicked'");
    target.mLlShowTag = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
    target.mFlKeyword = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.ll_top_lay, "field 'mLlTopLay'");
    target.mLlTopLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
    target.mLvResult = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the activity stops holding its views; the click
   * listeners stay attached to the views themselves.
   */
  public static void reset(com.wb.mdy.activity.ChooserEmloyeeToSeeAttendanceActivity target) {
    target.mIvBack = null;
    target.mEtInput = null;
    target.mDelete = null;
    target.mLlInputLine = null;
    target.mTvSearch = null;
    target.mIvIcon = null;
    target.mLlShowTag = null;
    target.mFlKeyword = null;
    target.mLlTopLay = null;
    target.mLvResult = null;
    target.mNoKc = null;
  }
}
