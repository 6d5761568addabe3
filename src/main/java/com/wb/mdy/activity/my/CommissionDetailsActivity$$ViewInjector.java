/*
 * Binds CommissionDetailsActivity's views: inject looks up each required view from source, casts
 * it into the target's fields, and routes clicks on the date text and the back control to
 * target.onViewClicked. reset nulls the three fields afterward so the views are released.
 */
package com.wb.mdy.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class CommissionDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.my.CommissionDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amcd_layout, "field 'amcd_layout'");
    target.amcd_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.amcd_date, "field 'amcd_date' and method 'onViewClicked'");
    target.amcd_date = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.amcd_totalCharge, "field 'amcd_totalCharge'");
    target.amcd_totalCharge = (TextView) view;
    // The back control is looked up only to attach the click listener; no field keeps it, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(com.wb.mdy.activity.my.CommissionDetailsActivity target) {
    target.amcd_layout = null;
    target.amcd_date = null;
    target.amcd_totalCharge = null;
  }
}
