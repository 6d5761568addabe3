/*
 * Binds the widgets of EmployeeInformationActivity's layout to its package-visible fields, so
 * inject must run after setContentView has installed that layout. Each lookup goes through
 * ButterKnife's findRequiredView, which fails with the quoted field description when an id is
 * absent, and the returned View is cast to the field's type. reset clears every field that inject
 * sets, dropping the activity's references to those views.
 */
package com.wb.mdy.activity.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

// Fully-qualified classname: com.wb.mdy.activity.menu.EmployeeInformationActivity
public class EmployeeInformationActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final EmployeeInformationActivity target, Object source) {
    View view;
    // The source is the object searched for ids, here the activity itself; the third argument only
    // names the field in the error raised for a missing view.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEt1'");
    target.mEt1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
    target.mRl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mLlAddEmployee'");
    target.mLlAddEmployee = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(EmployeeInformationActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mEt1 = null;
    target.mDelete = null;
    target.mNoKc = null;
    target.mRl = null;
    target.mLlAddEmployee = null;
    target.mPullToRefreshListView = null;
  }
}
