/*
 * Binds RecycleWorkOrderActivity's views by resource id and sends clicks on the back view and the
 * reply view to the activity's single onViewClicked handler. reset nulls the four bound fields so
 * the activity keeps no view references. inject must run after the layout is set, because
 * findRequiredView looks each id up in the given source and fails when it is not found.
 */
package com.wb.mdy.activity.businesscircle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class RecycleWorkOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.businesscircle.RecycleWorkOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rwoa_title, "field 'rwoa_title'");
    target.rwoa_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.rwoa_createdate, "field 'rwoa_createdate'");
    target.rwoa_createdate = (TextView) view;
    view = finder.findRequiredView(source, R.id.rwoda_layout, "field 'rwoda_layout'");
    target.rwoda_layout = (LinearLayout) view;
    // The reply view gets only a click listener and no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.rwoa_reply, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(com.wb.mdy.activity.businesscircle.RecycleWorkOrderActivity target) {
    target.back = null;
    target.rwoa_title = null;
    target.rwoa_createdate = null;
    target.rwoda_layout = null;
  }
}
