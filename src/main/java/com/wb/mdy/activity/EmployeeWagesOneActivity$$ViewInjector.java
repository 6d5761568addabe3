/*
 * Binds the wages activity's layout views to its fields and sends their clicks back to it. inject
 * looks up each required view id in source through the finder, casts the view to the field's
 * declared type and assigns it. The back, date picker, office chooser and search views also get a
 * click listener that passes the clicked view to target.onViewClicked, which switches on the view
 * id. reset sets every bound field back to null, so inject must run before the activity reads any
 * of these fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class EmployeeWagesOneActivity$$ViewInjector {
  /**
   * The description string is what findRequiredView reports if the id is missing from the layout.
   * Each view is cast directly to its field type, so a layout view of another class fails at that
   * cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.EmployeeWagesOneActivity target, Object source) {
    View view;
    // All four clickable views share one handler, and target.onViewClicked tells them apart by id,
    // so the ids used here must match the cases in its switch.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.date_picker, "field 'mDatePicker' and method 'onViewClicked'");
    target.mDatePicker = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_office, "field 'mChooseOffice' and method 'onViewClicked'");
    target.mChooseOffice = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // From here on the views are only bound and get no listener; the activity attaches its own
    // where it needs one, as it does on mTvAll.
    view = finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore'");
    target.mLlChooseStore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_all_lines, "field 'mLlAllLines'");
    target.mLlAllLines = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.no_data, "field 'mNoData'");
    target.mNoData = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_list_view, "field 'mRlListView'");
    target.mRlListView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.company_name, "field 'mCompanyName'");
    target.mCompanyName = (TextView) view;
    view = finder.findRequiredView(source, R.id.totalPrice, "field 'mTotalPrice'");
    target.mTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.nextIcon, "field 'mNextIcon'");
    target.mNextIcon = (ImageView) view;
  }

  /**
   * Clears the same thirteen fields that inject assigns, which drops the activity's references to
   * those views.
   */
  public static void reset(com.wb.mdy.activity.EmployeeWagesOneActivity target) {
    target.mBack = null;
    target.mDatePicker = null;
    target.mChooseOffice = null;
    target.mTvSearch = null;
    target.mLlChooseStore = null;
    target.mTvAll = null;
    target.mLlAllLines = null;
    target.mPullToRefreshListView = null;
    target.mNoData = null;
    target.mRlListView = null;
    target.mCompanyName = null;
    target.mTotalPrice = null;
    target.mNextIcon = null;
  }
}
