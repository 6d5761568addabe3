/*
 * Binds the search screen's view fields to their layout views by id and clears them again. inject
 * looks up each of the twelve ids under source and casts the result to the field's type; reset
 * sets the same twelve fields back to null, so the two methods must stay in step when a field is
 * added or removed.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class ChooseCapitalUnitsBySearchActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a missing id fails at once with the quoted field
   * description instead of leaving a null field, and a view of another class fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseCapitalUnitsBySearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtSearchKeywords'");
    target.mEtSearchKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
    target.mLlInputLine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_contains, "field 'mLlContains'");
    target.mLlContains = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    // The list id de_search_list feeds mPullToRefreshListView, from which the activity takes the
    // inner ListView it fills.
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mLlCacheUnitsLay'");
    target.mLlCacheUnitsLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_enter, "field 'mLlEnter'");
    target.mLlEnter = (LinearLayout) view;
  }

  /**
   * Drops every injected reference so the activity no longer holds its views; after this the
   * fields must be injected again before any of them is used.
   */
  public static void reset(com.wb.mdy.activity.ChooseCapitalUnitsBySearchActivity target) {
    target.mIvBack = null;
    target.mEtSearchKeywords = null;
    target.mDelete = null;
    target.mLlInputLine = null;
    target.mTvSearch = null;
    target.mTvAll = null;
    target.mLlContains = null;
    target.mNoKc = null;
    target.mPullToRefreshListView = null;
    target.mLlCacheUnitsLay = null;
    target.mAdd = null;
    target.mLlEnter = null;
  }
}
