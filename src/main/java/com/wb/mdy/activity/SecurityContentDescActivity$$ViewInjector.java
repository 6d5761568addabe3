/*
 * Binds the three views of the security content detail screen to fields of
 * SecurityContentDescActivity by resource id, and clears those fields again.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.ui.widget.MyListView;

public class SecurityContentDescActivity$$ViewInjector {
  /**
   * Each id is looked up in source and cast to the field's declared type. A missing view makes
   * findRequiredView fail with the quoted field name, and a view of another class fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, final SecurityContentDescActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.security_content_list_view, "field 'mSecurityContentListView'");
    target.mSecurityContentListView = (MyListView) view;
    view = finder.findRequiredView(source, R.id.level_list_view, "field 'mLevelListView'");
    target.mLevelListView = (MyGridView) view;
  }

  /**
   * Nulls the same three fields so the activity no longer holds its views.
   */
  public static void reset(SecurityContentDescActivity target) {
    target.mBack = null;
    target.mSecurityContentListView = null;
    target.mLevelListView = null;
  }
}
