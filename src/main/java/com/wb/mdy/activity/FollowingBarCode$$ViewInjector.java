/*
 * Binds the views of a FollowingBarCode screen to its fields and clears them again. inject looks
 * up each id in source through the finder, casts the view to the field's type and stores it on the
 * target. reset sets the same fields back to null.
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

public class FollowingBarCode$$ViewInjector {
  /**
   * findRequiredView reports the given field description when an id is absent, so every field is
   * set once inject returns. A view of another type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder, FollowingBarCode target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtSearchKeywords'");
    target.mEtSearchKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao'");
    target.mIvSaomiao = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.ll_head_container, "field 'mLlHeadContainer'");
    target.mLlHeadContainer = (LinearLayout) view;
  }

  /**
   * Undoes inject field by field. Afterwards the target's view fields stay null until inject runs
   * again.
   */
  public static void reset(FollowingBarCode target) {
    target.mBack = null;
    target.mEtSearchKeywords = null;
    target.mIvSaomiao = null;
    target.mDelete = null;
    target.mTvSearch = null;
    target.mNoKc = null;
    target.mCodeList = null;
    target.mPullToRefreshListView = null;
    target.mLlHeadContainer = null;
  }
}
