/*
 * Binds the fifteen views of the unit chooser screen to the activity's fields and sets up click
 * handling. inject looks up each view by id in source through the finder, casts it to the field's
 * widget type and assigns it. For five of those views it also sets a listener that forwards the
 * click to the activity's single onViewClicked handler. reset sets the same fifteen fields back to
 * null.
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

public class ChooseUnitsActivity$$ViewInjector {
  /**
   * The finder searches source for each id. The quoted string names the field, and the handler
   * where there is one, so that the error raised for an id missing from the layout says which
   * member needed it.
   */
  public static void inject(ButterKnife.Finder finder, final ChooseUnitsActivity target, Object source) {
    View view;
    // Each cast relies on the layout giving the id the same widget class as the field. A mismatch
    // fails with a ClassCastException during injection, not later.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = (ImageView) view;
    // target is declared final so that the anonymous listeners can capture it and call back into
    // the activity after inject returns.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // All five listeners call the same method, which tells the clicked views apart by their
          // ids.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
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
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
    // fl_keyword must be declared in the layout as the app's own FlowLayout class, or this cast
    // fails.
    target.mFlKeyword = (FlowLayout) view;
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onViewClicked'");
    target.mTvAll = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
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
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // add_new is bound as a field only and gets no click listener here.
    view = finder.findRequiredView(source, R.id.add_new, "field 'mAddNew'");
    target.mAddNew = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_father_container, "field 'mLlFatherContainer'");
    target.mLlFatherContainer = (LinearLayout) view;
  }

  /**
   * Sets every field that inject assigned back to null, leaving the activity with no references to
   * the injected views.
   */
  public static void reset(ChooseUnitsActivity target) {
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
    target.mAddNew = null;
    target.mLlFatherContainer = null;
  }
}
