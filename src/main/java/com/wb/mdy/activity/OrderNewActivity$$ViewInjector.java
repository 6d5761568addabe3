/*
 * Binds the views of the OrderNewActivity layout to the activity's fields and wires some of them
 * to its click handler. inject finds each view by resource id through the supplied ButterKnife
 * Finder, casts it to the field's widget type and stores it on the target. Five views (back,
 * delete, iv_saomiao, tv_filter, tv_choose_date) get a listener that forwards each click to the
 * single onViewClicked method. reset nulls all twenty bound fields again, so it belongs after
 * inject.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class OrderNewActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners capture it. findRequiredView throws when an id
   * is absent from source, and the quoted description is what names the failed binding in that
   * error.
   */
  public static void inject(ButterKnife.Finder finder, final OrderNewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // The cast must match the widget declared in the layout for this id, or injection fails with a
    // ClassCastException.
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The id et_search_keywords feeds a field named mEtGoodsName, so the two names will not match
    // when searching.
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
    target.mEtGoodsName = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    // The list is a handmark PullToRefreshListView rather than a plain ListView, and the field
    // must keep that type for the cast to succeed.
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao' and method 'onViewClicked'");
    target.mIvSaomiao = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'onViewClicked'");
    target.mTvFilter = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The bindings from here through add_order only fill fields; no listener is attached, so
    // clicks on these views, add_order among them, are not routed to onViewClicked here.
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tb_new_message, "field 'mTbNewMessage'");
    target.mTbNewMessage = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.tv_see_self, "field 'mTvSeeSelf'");
    target.mTvSeeSelf = (TextView) view;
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
    view = finder.findRequiredView(source, R.id.ll_search_lay, "field 'mLlSearchLay'");
    target.mLlSearchLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_year, "field 'mLlYear'");
    target.mLlYear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_order, "field 'mAddOrder'");
    target.mAddOrder = (TextView) view;
    // tv_choose_date is the only view after the first four whose clicks go to onViewClicked;
    // mall_Tips after it is bound as a field only.
    view = finder.findRequiredView(source, R.id.tv_choose_date, "field 'mTvChooseDate' and method 'onViewClicked'");
    target.mTvChooseDate = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mall_Tips, "field 'mMallTips'");
    target.mMallTips = (TextView) view;
  }

  /**
   * Clears each field that inject set, in the same order; a binding added to inject needs a
   * matching null here, or the activity keeps a reference to that view.
   */
  public static void reset(OrderNewActivity target) {
    target.mBack = null;
    target.mEtGoodsName = null;
    target.mDelete = null;
    target.mPullToRefreshListView = null;
    target.mIvSaomiao = null;
    target.mTvFilter = null;
    target.mNoKc = null;
    target.mTbNewMessage = null;
    target.mTvSeeSelf = null;
    target.mTvDataTitle = null;
    target.mTvCreateTimeFrom = null;
    target.mTvTo = null;
    target.mTvCreateTimeTo = null;
    target.mTvSearch = null;
    target.mLlDate = null;
    target.mLlSearchLay = null;
    target.mLlYear = null;
    target.mAddOrder = null;
    target.mTvChooseDate = null;
    target.mMallTips = null;
  }
}
