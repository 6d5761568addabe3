/*
 * Binds the security service list screen's views into the activity's fields and clears them again.
 * inject looks up each view by resource id in the given source through the ButterKnife finder and
 * casts it to the field's type. The finder reports the quoted field description when an id is
 * missing. reset nulls the same seven fields, so the activity no longer holds the views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyGridView;

public class SecurityServiceListActivity$$ViewInjector {
  /**
   * The casts assume each id's layout element has the field's widget type; a mismatch throws
   * ClassCastException while injecting.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SecurityServiceListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.company_credit_pb, "field 'mCompanyCreditPb'");
    target.mCompanyCreditPb = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.company_gv, "field 'mCompanyGv'");
    target.mCompanyGv = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.my_credit_pb, "field 'mMyCreditPb'");
    target.mMyCreditPb = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.my_gv, "field 'mMyGv'");
    target.mMyGv = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.ll_credit_lay, "field 'mLlCreditLay'");
    target.mLlCreditLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.wb.mdy.activity.SecurityServiceListActivity target) {
    target.mBack = null;
    target.mCompanyCreditPb = null;
    target.mCompanyGv = null;
    target.mMyCreditPb = null;
    target.mMyGv = null;
    target.mLlCreditLay = null;
    target.mListView = null;
  }
}
