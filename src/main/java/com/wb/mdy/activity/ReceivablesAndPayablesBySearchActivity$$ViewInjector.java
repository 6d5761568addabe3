/*
 * Binds the search screen's views to fields of ReceivablesAndPayablesBySearchActivity and wires
 * its click handling, using ButterKnife's Finder to look each view up by resource id in the given
 * source. Every lookup is required, so inject must run after the layout is set and fails on any
 * missing id; reset later clears the same eighteen fields. Five views (back, delete, search, store
 * name and enter) get listeners that all forward to the one onViewClicked method, which tells them
 * apart by view id.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.FlowLayout;

public class ReceivablesAndPayablesBySearchActivity$$ViewInjector {
  /**
   * The activity's ButterKnife.inject(this) call reaches here with the activity as both target and
   * source; the text passed with each id names the field and method and only serves to describe a
   * view that cannot be found.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ReceivablesAndPayablesBySearchActivity target, Object source) {
    View view;
    // Each found view is cast to its field's widget type, so a layout element of another type
    // under the same id throws ClassCastException here instead of failing later.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = (ImageView) view;
    // The listener captures the final target and hands over the clicked view, so onViewClicked
    // receives the very view whose id it switches on.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
    target.mLlInputLine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'mTvStoreName' and method 'onViewClicked'");
    target.mTvStoreName = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore'");
    target.mLlChooseStore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag'");
    target.mLlShowTag = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
    target.mFlKeyword = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_new, "field 'mAddNew'");
    target.mAddNew = (Button) view;
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
    target.mLvResult = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_father_container, "field 'mLlFatherContainer'");
    target.mLlFatherContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_total_num, "field 'mTvTotalNum'");
    target.mTvTotalNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_total_num, "field 'mLlTotalNum'");
    target.mLlTotalNum = (LinearLayout) view;
    // The enter container is bound both as a field and as a click source routed to the same
    // onViewClicked as the other four clickable views.
    view = finder.findRequiredView(source, R.id.ll_enter, "field 'mLlEnter' and method 'onViewClicked'");
    target.mLlEnter = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Drops every view reference bound by inject so the activity no longer holds them; the click
   * listeners attached in inject stay on the views themselves.
   */
  public static void reset(com.wb.mdy.activity.ReceivablesAndPayablesBySearchActivity target) {
    target.mIvBack = null;
    target.mEtInput = null;
    target.mDelete = null;
    target.mLlInputLine = null;
    target.mTvSearch = null;
    target.mTvStoreName = null;
    target.mLlChooseStore = null;
    target.mIvIcon = null;
    target.mLlShowTag = null;
    target.mFlKeyword = null;
    target.mLlContainer = null;
    target.mAddNew = null;
    target.mLvResult = null;
    target.mNoKc = null;
    target.mLlFatherContainer = null;
    target.mTvTotalNum = null;
    target.mLlTotalNum = null;
    target.mLlEnter = null;
  }
}
