/*
 * Binds the eleven views that SearchCustomerRecordActivity uses to its package-visible fields, and
 * clears them again. inject looks up each id through the ButterKnife Finder on the given source
 * and casts the view to the field's widget type. A layout whose id maps to a different widget
 * class therefore fails here with a ClassCastException. reset sets the same eleven fields to null,
 * dropping the activity's references to its views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class SearchCustomerRecordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SearchCustomerRecordActivity target, Object source) {
    View view;
    // findRequiredView takes a description naming the target field, which ButterKnife puts in its
    // error when the id is absent from the source.
    view = (View)finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtSearchKeywords'");
    target.mEtSearchKeywords = (EditText)view;
    view = (View)finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao'");
    target.mIvSaomiao = (ImageView)view;
    view = (View)finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView)view;
    view = (View)finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView)view;
    view = (View)finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (LinearLayout)view;
    view = (View)finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
    target.mResultListView = (ListView)view;
    view = (View)finder.findRequiredView(source, R.id.choose_year, "field 'mChooseYear'");
    target.mChooseYear = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.ll_year, "field 'mLlYear'");
    target.mLlYear = (LinearLayout)view;
  }

  /**
   * Must cover exactly the fields inject assigns; a field added to inject but not here keeps its
   * view reference after reset.
   */
  public static void reset(com.wb.mdy.activity.SearchCustomerRecordActivity target) {
    target.mBack = null;
    target.mEtSearchKeywords = null;
    target.mIvSaomiao = null;
    target.mDelete = null;
    target.mTvSearch = null;
    target.mPullToRefreshListView = null;
    target.mNoKc = null;
    target.mAdd = null;
    target.mResultListView = null;
    target.mChooseYear = null;
    target.mLlYear = null;
  }
}
