/*
 * Binds the view fields of ChooseSellerActivity to the views in the given source, and clears them
 * again. inject and reset each handle the same 18 fields. The activity's mListSearch field is not
 * touched by either method.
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

public class ChooseSellerActivity$$ViewInjector {
  /**
   * Looks up each field by its resource id and casts it to the field's declared widget type.
   * findRequiredView fails when an id is absent, and the quoted text names the field in that
   * failure. A view of another class makes the cast throw a ClassCastException.
   * ChooseSellerActivity calls this through ButterKnife.inject right after setContentView, so
   * every id must exist in activity_chooser_color before any listener in initView runs.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseSellerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag'");
    target.mLlShowTag = (LinearLayout) view;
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
   * Sets every field that inject filled back to null, so the activity stops holding its views. Any
   * later use of these fields, before inject runs again, hits a null reference.
   */
  public static void reset(com.wb.mdy.activity.ChooseSellerActivity target) {
    target.mIvIcon = null;
    target.mLlShowTag = null;
    target.mFlKeyword = null;
    target.mLlContainer = null;
    target.mTvAll = null;
    target.mLlAllLines = null;
    target.mAddNew = null;
    target.mLvResult = null;
    target.mNoKc = null;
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
