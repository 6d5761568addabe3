/*
 * Binds the attendance screen's views from a layout source into the activity's fields and hooks up
 * their clicks. inject looks up each view by resource id, casts it to the type of the matching
 * field and stores it on the target. Five of these views (back, date_picker, late_lay, leave_lay,
 * louda_lay) also get a listener that passes each click to target.onViewClicked, which then
 * branches on the view id. reset sets every field that inject filled back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyListView;

public class AttendanceDescOrMyActivity$$ViewInjector {
  /**
   * The finder searches source for each id; the activity passes itself via
   * ButterKnife.inject(this), after setContentView. A required lookup fails when the layout lacks
   * the id. The quoted description names the field and method so that failure can say which
   * binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final AttendanceDescOrMyActivity target, Object source) {
    // One local is reused for every lookup. Each value is cast and given its listener before the
    // next assignment replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // The cast must match the layout element's class, or inject throws ClassCastException for this
    // field.
    target.mBack = (TextView) view;
    // All five listeners call the same onViewClicked, which tells them apart only by view.getId().
    // The ids bound here must therefore match the cases in its switch.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.date_picker, "field 'mDatePicker' and method 'onViewClicked'");
    target.mDatePicker = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Entries whose description has no 'method' get only a field and no click handling.
    view = finder.findRequiredView(source, R.id.normal_times, "field 'mNormalTimes'");
    target.mNormalTimes = (TextView) view;
    view = finder.findRequiredView(source, R.id.abnormal_times, "field 'mAbnormalTimes'");
    target.mAbnormalTimes = (TextView) view;
    view = finder.findRequiredView(source, R.id.forget_times, "field 'mForgetTimes'");
    target.mForgetTimes = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore'");
    target.mLlChooseStore = (LinearLayout) view;
    // Each exception list and its wrapper layout are bound separately. The activity shows or hides
    // the wrapper based on the data, and the list itself based on the header toggle.
    view = finder.findRequiredView(source, R.id.list_view1, "field 'mListView1'");
    target.mListView1 = (MyListView) view;
    view = finder.findRequiredView(source, R.id.list_view1_lay, "field 'mListView1Lay'");
    target.mListView1Lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_view2, "field 'mListView2'");
    target.mListView2 = (MyListView) view;
    view = finder.findRequiredView(source, R.id.list_view2_lay, "field 'mListView2Lay'");
    target.mListView2Lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_view3, "field 'mListView3'");
    target.mListView3 = (MyListView) view;
    view = finder.findRequiredView(source, R.id.list_view3_lay, "field 'mListView3Lay'");
    target.mListView3Lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.office_name, "field 'mOfficeName'");
    target.mOfficeName = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_view4, "field 'mListView4'");
    target.mListView4 = (MyListView) view;
    view = finder.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    target.mNoData = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_list_view, "field 'mRlListView'");
    target.mRlListView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.no_data_image, "field 'mNoDataImage'");
    target.mNoDataImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    // The three header rows that follow expand or collapse their lists through onViewClicked.
    view = finder.findRequiredView(source, R.id.late_lay, "field 'mLateLay' and method 'onViewClicked'");
    target.mLateLay = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.leave_lay, "field 'mLeaveLay' and method 'onViewClicked'");
    target.mLeaveLay = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.louda_lay, "field 'mLoudaLay' and method 'onViewClicked'");
    target.mLoudaLay = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The titles and arrow icons of those headers are rewritten later with counts and up/down
    // images.
    view = finder.findRequiredView(source, R.id.late_title, "field 'mLateTitle'");
    target.mLateTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.leave_title, "field 'mLeaveTitle'");
    target.mLeaveTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.louda_title, "field 'mLoudaTitle'");
    target.mLoudaTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.late_iv, "field 'mLateIv'");
    target.mLateIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.leave_iv, "field 'mLeaveIv'");
    target.mLeaveIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.louda_iv, "field 'mLoudaIv'");
    target.mLoudaIv = (ImageView) view;
  }

  /**
   * Assigns null to the same fields in the same order inject filled them. After this, any code
   * that reads these fields before a new inject gets null.
   */
  public static void reset(AttendanceDescOrMyActivity target) {
    target.mBack = null;
    target.mDatePicker = null;
    target.mNormalTimes = null;
    target.mAbnormalTimes = null;
    target.mForgetTimes = null;
    target.mLlChooseStore = null;
    target.mListView1 = null;
    target.mListView1Lay = null;
    target.mListView2 = null;
    target.mListView2Lay = null;
    target.mListView3 = null;
    target.mListView3Lay = null;
    target.mOfficeName = null;
    target.mListView4 = null;
    target.mNoData = null;
    target.mRlListView = null;
    target.mNoDataImage = null;
    target.mScrollView = null;
    target.mLateLay = null;
    target.mLeaveLay = null;
    target.mLoudaLay = null;
    target.mLateTitle = null;
    target.mLeaveTitle = null;
    target.mLoudaTitle = null;
    target.mLateIv = null;
    target.mLeaveIv = null;
    target.mLoudaIv = null;
  }
}
