/*
 * Binds the seven view fields of SearchCustomerNameActivity to widgets looked up by resource id in
 * a source, and can null them again. The activity's ButterKnife.inject(this) call leads to inject,
 * and reset undoes it. Both work directly on the target's package-private fields, so those fields
 * must stay non-private.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class SearchCustomerNameActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an absent id stops binding with an error naming the
   * quoted field. Each cast assumes the layout widget has the field's type; a mismatch throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SearchCustomerNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtSearchKeywords'");
    target.mEtSearchKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnAdd, "field 'mBtnAdd'");
    target.mBtnAdd = (Button) view;
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
  }

  /**
   * Nulls the same seven fields so the activity holds no view references afterwards.
   */
  public static void reset(com.wb.mdy.activity.SearchCustomerNameActivity target) {
    target.mBack = null;
    target.mEtSearchKeywords = null;
    target.mDelete = null;
    target.mTvSearch = null;
    target.mBtnAdd = null;
    target.mPullToRefreshListView = null;
    target.mNoKc = null;
  }
}
