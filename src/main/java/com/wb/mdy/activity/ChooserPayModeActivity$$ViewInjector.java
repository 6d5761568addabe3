/*
 * Binds the views of a ChooserPayModeActivity to its fields by resource id, and sends clicks on
 * five of them (back, delete, tag toggle, all, search) to the activity's one onViewClicked method.
 * inject must run after the activity's layout is set, because every lookup goes through
 * findRequiredView. reset later sets the same fourteen fields back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.FlowLayout;

public class ChooserPayModeActivity$$ViewInjector {
  /**
   * Each step finds a view by id in source through the finder, casts it to the field's type and
   * stores it on target, so a view of another type at that id fails the cast. The third argument
   * to findRequiredView names the field and method, for the message it reports when the id is not
   * found.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooserPayModeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = (ImageView) view;
    // Every clickable view gets its own listener that passes the clicked view on, so onViewClicked
    // tells the views apart by their id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Views bound without a listener, like this input box, are only stored; the activity attaches
    // its own text watcher to it later.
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
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag' and method 'onViewClicked'");
    target.mLlShowTag = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
    target.mFlKeyword = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onViewClicked'");
    target.mTvAll = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_all_lines, "field 'mLlAllLines'");
    target.mLlAllLines = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
    target.mLvResult = (ListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
    target.mLlContainer = (LinearLayout) view;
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
    view = finder.findRequiredView(source, R.id.ll_father_container, "field 'mLlFatherContainer'");
    target.mLlFatherContainer = (LinearLayout) view;
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on the views.
   */
  public static void reset(com.wb.mdy.activity.ChooserPayModeActivity target) {
    target.mIvBack = null;
    target.mEtInput = null;
    target.mDelete = null;
    target.mLlInputLine = null;
    target.mIvIcon = null;
    target.mLlShowTag = null;
    target.mFlKeyword = null;
    target.mTvAll = null;
    target.mLlAllLines = null;
    target.mLvResult = null;
    target.mNoKc = null;
    target.mLlContainer = null;
    target.mTvSearch = null;
    target.mLlFatherContainer = null;
  }
}
