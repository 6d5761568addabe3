/*
 * Binds the thirteen views of the stock-goods picker screen into fields of
 * ChooseStockGoodsActivity, and clears those fields again. inject fills every field from its
 * layout id. reset sets the same thirteen fields to null.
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

public class ChooseStockGoodsActivity$$ViewInjector {
  /**
   * source is where the ids are looked up, through the Finder. findRequiredView fails and quotes
   * the field description when an id is absent, so every id listed here must exist in
   * choose_stock_goods. Each cast fails at runtime if the layout uses a different widget type for
   * that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseStockGoodsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao'");
    target.mIvSaomiao = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
    target.mLlInputLine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tishi, "field 'mTvTishi'");
    target.mTvTishi = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
    target.mResultListView = (ListView) view;
    // The layout id de_search_list feeds mPullToRefreshListView. The activity later reaches the
    // ListView inside it through getRefreshableView.
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.ll_percentage_set, "field 'mLlPercentageSet'");
    target.mLlPercentageSet = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_add_goods_name, "field 'mLlAddGoodsName'");
    target.mLlAddGoodsName = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_add, "field 'mLlAdd'");
    target.mLlAdd = (LinearLayout) view;
  }

  /**
   * Drops every view reference set by inject. Any field added to inject needs a matching null
   * here.
   */
  public static void reset(com.wb.mdy.activity.ChooseStockGoodsActivity target) {
    target.mIvBack = null;
    target.mEtInput = null;
    target.mIvSaomiao = null;
    target.mDelete = null;
    target.mLlInputLine = null;
    target.mTvSearch = null;
    target.mTvTishi = null;
    target.mNoKc = null;
    target.mResultListView = null;
    target.mPullToRefreshListView = null;
    target.mLlPercentageSet = null;
    target.mLlAddGoodsName = null;
    target.mLlAdd = null;
  }
}
