/*
 * Binds the activity's seven view fields to their layout views and clears them again: inject looks
 * up each id through the finder on the given source and casts the view to the field's type, and
 * reset sets the same seven fields back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.SectionPinListView;

// Generated code from Butter Knife. Do not modify!
public class TodaySalesVolumeActivity$$ViewInjector {
  /**
   * The quoted string names the field for the finder's error when a required id is absent, and
   * each cast fails if the layout holds a view of another type.
   */
  public static void inject(ButterKnife.Finder finder, final TodaySalesVolumeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
    target.mSpinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_section_pin, "field 'mListSectionPin'");
    target.mListSectionPin = (SectionPinListView) view;
    view = finder.findRequiredView(source, R.id.ll_type_title, "field 'mLlTypeTitle'");
    target.mLlTypeTitle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_kc1, "field 'mNoKc1'");
    target.mNoKc1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_list_view, "field 'mRlListView'");
    target.mRlListView = (FrameLayout) view;
  }

  /**
   * After this runs, every bound field is null, so code that touches these views must not run
   * until inject is called again.
   */
  public static void reset(TodaySalesVolumeActivity target) {
    target.mBack = null;
    target.mSpinner = null;
    target.mTvSave = null;
    target.mListSectionPin = null;
    target.mLlTypeTitle = null;
    target.mNoKc1 = null;
    target.mRlListView = null;
  }
}
