/*
 * Binds OnlineServiceActivity's back label, list and hint views from the source by id, and routes
 * clicks on the back view to onViewClicked. reset sets those three fields back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class OnlineServiceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.OnlineServiceActivity target, Object source) {
    View view;
    // The description string names the field and method bound to this id and is used to report a
    // missing view.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.tishi, "field 'mTishi'");
    target.mTishi = (TextView) view;
  }

  public static void reset(com.wb.mdy.activity.OnlineServiceActivity target) {
    target.mBack = null;
    target.mListView = null;
    target.mTishi = null;
  }
}
