/*
 * Binds the views of ChooseMessageCustomerAcitivity to its fields and later clears them. inject
 * looks up each view by its R.id through the ButterKnife Finder, casts it to the field's widget
 * type and stores it on the target. reset sets the same fields back to null. inject must run
 * before the activity touches any of these fields, which it does right after setContentView.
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

public class ChooseMessageCustomerAcitivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field name if the id is absent from source,
   * so a layout without any of these ids stops injection at that view.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseMessageCustomerAcitivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtSearchKeywords'");
    target.mEtSearchKeywords = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnAdd, "field 'mBtnAdd'");
    target.mBtnAdd = (Button) view;
    view = finder.findRequiredView(source, R.id.lv_search, "field 'mLvSearch'");
    target.mLvSearch = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
    target.mLvResult = (ListView) view;
    view = finder.findRequiredView(source, R.id.tv_add_goods, "field 'mTvAddTitle'");
    target.mTvAddTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_add, "field 'mLlAdd'");
    target.mLlAdd = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject set, so the target no longer holds views after its layout is
   * torn down.
   */
  public static void reset(com.wb.mdy.activity.ChooseMessageCustomerAcitivity target) {
    target.mBack = null;
    target.mEtSearchKeywords = null;
    target.mDelete = null;
    target.mTvSearch = null;
    target.mNoKc = null;
    target.mBtnAdd = null;
    target.mLvSearch = null;
    target.mLvResult = null;
    target.mTvAddTitle = null;
    target.mLlAdd = null;
  }
}
