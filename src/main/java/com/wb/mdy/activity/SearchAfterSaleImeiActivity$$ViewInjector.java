/*
 * Generated ButterKnife binder that connects SearchAfterSaleImeiActivity's layout to its widget
 * fields. inject looks up each required view by resource id, casts it to the field's declared
 * widget type and stores it on the target. For four of the views it also installs a click listener
 * that forwards to the activity's single onViewClicked dispatcher. reset clears the same fields so
 * the activity no longer holds the views after unbinding. The activity triggers inject through
 * ButterKnife.inject after setContentView, so every id must already exist in the inflated layout.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class SearchAfterSaleImeiActivity$$ViewInjector {
  /**
   * Runs once per bind, in layout-id order. Each findRequiredView fails fast if an id is absent,
   * and the quoted text names the field and method in that error. Each cast assumes the layout
   * declares that widget class. The anonymous listeners capture the final target, so all bound
   * clicks reach the same onViewClicked, which tells them apart by view id.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SearchAfterSaleImeiActivity target, Object source) {
    View view;
    // The back arrow is both a stored field and a click source, as the description string records.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao' and method 'onViewClicked'");
    target.mIvSaomiao = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Only the field is bound for the clear icon; the activity attaches its own click listener to
    // it later in initData.
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
    target.mLlInputLine = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag'");
    target.mLlShowTag = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
    target.mFlKeyword = (com.wb.mdy.ui.widget.FlowLayout) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ll_all_lines, "field 'mLlAllLines'");
    target.mLlAllLines = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_new, "field 'mAddNew' and method 'onViewClicked'");
    target.mAddNew = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mPullToRefreshListView, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (android.widget.TextView) view;
  }
  /**
   * Nulls exactly the fields that inject assigned and touches no listeners, so the views keep
   * forwarding clicks to the target until they are discarded.
   */
  public static void reset(com.wb.mdy.activity.SearchAfterSaleImeiActivity target) {
    target.mIvBack = null;
    target.mEtInput = null;
    target.mIvSaomiao = null;
    target.mDelete = null;
    target.mLlInputLine = null;
    target.mTvSearch = null;
    target.mIvIcon = null;
    target.mLlShowTag = null;
    target.mFlKeyword = null;
    target.mLlContainer = null;
    target.mTvAll = null;
    target.mLlAllLines = null;
    target.mAddNew = null;
    target.mPullToRefreshListView = null;
    target.mNoKc = null;
  }
}
