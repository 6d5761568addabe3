/*
 * Binds the activity's view fields to views in its inflated layout, and later releases them.
 * inject looks up each field's view by resource id through the ButterKnife finder in the given
 * source and casts it to the field's declared widget type; reset sets the same fields back to
 * null. inject must run only after the layout holding these ids exists, as
 * EmployeeVisitRecord.onCreate does by calling ButterKnife.inject after setContentView.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ui.widget.Workspace;

public class EmployeeVisitRecord$$ViewInjector {
  /**
   * Each findRequiredView call fails rather than returning null when the id is absent from source,
   * and the quoted text names the field in that failure. Each cast must match the widget actually
   * declared for that id in the layout, or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final EmployeeVisitRecord target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.gkzx, "field 'mGkzx'");
    target.mGkzx = (TextView) view;
    view = finder.findRequiredView(source, R.id.ydgk, "field 'mYdgk'");
    target.mYdgk = (TextView) view;
    view = finder.findRequiredView(source, R.id.ygjgk, "field 'mYgjgk'");
    target.mYgjgk = (TextView) view;
    view = finder.findRequiredView(source, R.id.shhk, "field 'mShhk'");
    target.mShhk = (TextView) view;
    view = finder.findRequiredView(source, R.id.type_lay, "field 'mTypeLay'");
    target.mTypeLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_list_view, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.et_rlay2, "field 'mEtRlay2'");
    target.mEtRlay2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.work, "field 'mWork'");
    target.mWork = (Workspace) view;
    view = finder.findRequiredView(source, R.id.all, "field 'mAll'");
    target.mAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc1, "field 'mNoKc1'");
    target.mNoKc1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_data_title, "field 'mTvDataTitle'");
    target.mTvDataTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time_from, "field 'mTvCreateTimeFrom'");
    target.mTvCreateTimeFrom = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_to, "field 'mTvTo'");
    target.mTvTo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_create_time_to, "field 'mTvCreateTimeTo'");
    target.mTvCreateTimeTo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_date, "field 'mLlDate'");
    target.mLlDate = (LinearLayout) view;
  }

  /**
   * Clears every field that inject filled, so the target no longer holds references to its views
   * once they are gone.
   */
  public static void reset(EmployeeVisitRecord target) {
    target.mBack = null;
    target.mGkzx = null;
    target.mYdgk = null;
    target.mYgjgk = null;
    target.mShhk = null;
    target.mTypeLay = null;
    target.mPullToRefreshListView = null;
    target.mEtRlay2 = null;
    target.mWork = null;
    target.mAll = null;
    target.mNoKc1 = null;
    target.mTvDataTitle = null;
    target.mTvCreateTimeFrom = null;
    target.mTvTo = null;
    target.mTvCreateTimeTo = null;
    target.mTvSearch = null;
    target.mLlDate = null;
  }
}
