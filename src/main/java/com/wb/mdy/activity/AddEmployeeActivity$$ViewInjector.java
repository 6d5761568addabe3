/*
 * Binds the four views of AddEmployeeActivity: inject looks each one up by id through the
 * ButterKnife finder and casts it into the matching field, and reset sets the same fields back to
 * null.
 */
package com.wb.mdy.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStripExtends;
import com.wb.mdy.R;

public class AddEmployeeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AddEmployeeActivity target, Object source) {
    View view;
    // findRequiredView stops injection with an error naming the quoted field when the id is absent
    // from the source.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.vp_container, "field 'mVpContainer'");
    target.mVpContainer = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = (PagerSlidingTabStripExtends) view;
  }

  /**
   * Clearing these fields drops the view references.
   */
  public static void reset(AddEmployeeActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mVpContainer = null;
    target.mTabs = null;
  }
}
