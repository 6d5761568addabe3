/*
 * Binds the express-company chooser activity's view fields to the views in its layout, and clears
 * them again. inject looks up each resource id in the source through the ButterKnife Finder, casts
 * the view to the field's declared type and stores it on the target. reset sets the same fields
 * back to null. inject must run after the layout is inflated: the activity calls
 * ButterKnife.inject right after setContentView, so any code that touches these fields earlier
 * sees null.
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

public class ChooserExpressCompanyActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes ButterKnife
   * throw instead of leaving a field null. The activity can therefore use all twenty-one fields
   * without null checks once inject has returned.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooserExpressCompanyActivity target, Object source) {
    View view;
    // The quoted field name is only used in the error message when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'mTvStoreName'");
    target.mTvStoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore'");
    target.mLlChooseStore = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag'");
    target.mLlShowTag = (LinearLayout) view;
    // The cast is to the project's own FlowLayout widget; a view of another class under this id
    // throws ClassCastException here rather than later.
    view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
    target.mFlKeyword = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_all_lines, "field 'mLlAllLines'");
    target.mLlAllLines = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_new, "field 'mAddNew'");
    target.mAddNew = (Button) view;
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
    target.mLvResult = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_bottom_lay, "field 'mLlBottomLay'");
    target.mLlBottomLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_father_container, "field 'mLlFatherContainer'");
    target.mLlFatherContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
    target.mLlInputLine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total_num, "field 'mTvTotalNum'");
    target.mTvTotalNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_total_num, "field 'mLlTotalNum'");
    target.mLlTotalNum = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_enter, "field 'mLlEnter'");
    target.mLlEnter = (LinearLayout) view;
  }

  /**
   * Clears exactly the twenty-one fields that inject assigns, so the target stops holding
   * references to the old view hierarchy. Any field added to inject must also be added here.
   */
  public static void reset(com.wb.mdy.activity.ChooserExpressCompanyActivity target) {
    target.mTvStoreName = null;
    target.mLlChooseStore = null;
    target.mIvIcon = null;
    target.mLlShowTag = null;
    target.mFlKeyword = null;
    target.mLlContainer = null;
    target.mTvAll = null;
    target.mLlAllLines = null;
    target.mAddNew = null;
    target.mLvResult = null;
    target.mNoKc = null;
    target.mLlBottomLay = null;
    target.mLlFatherContainer = null;
    target.mIvBack = null;
    target.mEtInput = null;
    target.mDelete = null;
    target.mLlInputLine = null;
    target.mTvSearch = null;
    target.mTvTotalNum = null;
    target.mLlTotalNum = null;
    target.mLlEnter = null;
  }
}
