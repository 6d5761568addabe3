/*
 * Connects the fields of ReturnVisitPlansRecord to the views of its inflated layout: inject looks
 * each view up by its resource id and casts it to the field's declared type, and reset sets every
 * one of those fields back to null. ReturnVisitPlansRecord calls ButterKnife.inject in onCreate,
 * which runs inject before any of these fields is read. The fields must not be private, because
 * this class assigns them directly from the same package.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ReturnVisitPlansRecord$$ViewInjector {
  /**
   * findRequiredView fails with an exception that names the quoted field when the id is not in the
   * layout, so a missing view shows up at startup rather than as a later null. Each cast must
   * match the widget type the layout really uses, or it throws ClassCastException. If a field is
   * renamed, its line here has to change with it.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ReturnVisitPlansRecord target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.headIcon, "field 'mHeadIcom'");
    target.mHeadIcom = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = (android.widget.RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.totalPrice, "field 'mTotalPrice'");
    target.mTotalPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.de_unread_num, "field 'mDeUnreadNum'");
    target.mDeUnreadNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.return_time, "field 'mReturnTime'");
    target.mReturnTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.waitingVisitCount, "field 'waitingVisitCount'");
    target.waitingVisitCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_list_view, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mTvAddTitle'");
    target.mTvAddTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_add, "field 'mLlAdd'");
    target.mLlAdd = (android.widget.LinearLayout) view;
  }

  /**
   * Clears every field that inject set, in the same order, so the activity no longer holds its
   * views after they are released.
   */
  public static void reset(com.wb.mdy.activity.ReturnVisitPlansRecord target) {
    target.mBack = null;
    target.mHeadIcom = null;
    target.mTvCustomerName = null;
    target.mRatingBar = null;
    target.mTvCustomerPhone = null;
    target.mTvStatus = null;
    target.mTotalPrice = null;
    target.mDeUnreadNum = null;
    target.mReturnTime = null;
    target.mNoKc = null;
    target.waitingVisitCount = null;
    target.mPullToRefreshListView = null;
    target.mTvAddTitle = null;
    target.mLlAdd = null;
  }
}
