/*
 * Binds the views of the OrderActivity layout to the activity's fields and wires some of them to
 * its click handler. inject looks up each view by resource id through the given ButterKnife
 * Finder, casts it to the field's widget type and stores it on the target. Five views (back,
 * delete, iv_saomiao, tv_filter, tv_choose_date) get a listener that forwards each click to the
 * one onViewClicked method, which must tell them apart by the view it receives. reset nulls the
 * same twenty-one fields, so it belongs after inject, once the views are no longer needed.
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

public class OrderActivity$$ViewInjector {
  /**
   * target is final because the anonymous click listeners below capture it. findRequiredView
   * throws when the id is absent from source, and the description string is what names the missing
   * binding in that error.
   */
  public static void inject(ButterKnife.Finder finder, final OrderActivity target, Object source) {
    View view;
    // The description names both the field and the method, because this view feeds a field and
    // also a click handler.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // Each cast must match the widget declared in the layout for that id, or injection stops with
    // a ClassCastException.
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
    // The id and the field name differ here (et_search_keywords into mEtGoodsName), so searching
    // by one will not find the other.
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
    // The list is the pull-to-refresh widget from the handmark library, not a plain ListView, so
    // the field's type must stay PullToRefreshListView.
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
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
    // From here down to tv_choose_date the bindings only fill fields and attach no listeners, so
    // clicks on these views are not routed to onViewClicked.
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
    // tv_choose_date is the last view whose clicks go to onViewClicked; the confirm-date views
    // after it are bound as fields only.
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
    view = finder.findRequiredView(source, R.id.ll_year, "field 'mLlYear'");
    target.mLlYear = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.confirmDate_title, "field 'mConfirmDateTitle'");
    target.mConfirmDateTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_confirmDate, "field 'mChooseConfirmDate'");
    target.mChooseConfirmDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_confirmDate, "field 'mLlChooseConfirmDate'");
    target.mLlChooseConfirmDate = (LinearLayout) view;
  }

  /**
   * Clears every field that inject set, in the same order, so the activity keeps no references to
   * views after teardown; any new binding added to inject needs a matching line here.
   */
  public static void reset(OrderActivity target) {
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
    target.mTvChooseDate = null;
    target.mLlYear = null;
    target.mConfirmDateTitle = null;
    target.mChooseConfirmDate = null;
    target.mLlChooseConfirmDate = null;
  }
}
