/*
 * Binds the attendance statistics screen's views to the activity's fields and wires up click
 * handling; reset undoes the binding. inject looks up each view by resource id through the
 * ButterKnife finder, casts it to the field's type and stores it in the activity. The back,
 * date-picker, office and search views also get a listener that forwards each click to the
 * activity's single onViewClicked, which branches on the view id. reset nulls the same eight
 * fields so the views can be released.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class AttendanceStatisticsActivity$$ViewInjector {
  /**
   * findRequiredView fails if an id is missing from source, and the string names the field and
   * method for that error. A view of the wrong type fails at its cast here, not later.
   */
  public static void inject(ButterKnife.Finder finder, final AttendanceStatisticsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.date_picker, "field 'mDatePicker' and method 'onViewClicked'");
    target.mDatePicker = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_office, "field 'mChooseOffice' and method 'onViewClicked'");
    target.mChooseOffice = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // These last four views get no click listener; the activity only reads them or changes their
    // visibility or contents.
    view = finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore'");
    target.mLlChooseStore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    target.mNoData = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_list_view, "field 'mRlListView'");
    target.mRlListView = (RelativeLayout) view;
  }

  /**
   * Any field read after this call is null, so run it only once the views are no longer used.
   */
  public static void reset(AttendanceStatisticsActivity target) {
    target.mBack = null;
    target.mDatePicker = null;
    target.mChooseOffice = null;
    target.mTvSearch = null;
    target.mLlChooseStore = null;
    target.mPullToRefreshListView = null;
    target.mNoData = null;
    target.mRlListView = null;
  }
}
