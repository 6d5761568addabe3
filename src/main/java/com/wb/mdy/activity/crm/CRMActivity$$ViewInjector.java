/*
 * Binds CRMActivity's views for ButterKnife. inject looks up the title text view and the grid in
 * the given source, and wires the two check buttons so that each click goes to the activity's
 * onViewClicked. reset clears the two view fields again.
 */
package com.wb.mdy.activity.crm;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyGridView;

public class CRMActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CRMActivity target, Object source) {
    View view;
    // The description string names the field or method this view serves, so that ButterKnife can
    // report it if the id is not found in the source.
    view = finder.findRequiredView(source, R.id.tit, "field 'mTit'");
    target.mTit = (TextView) view;
    view = finder.findRequiredView(source, R.id.gv_CRM, "field 'mGvCRM'");
    target.mGvCRM = (MyGridView) view;
    // Both buttons share one handler, and onViewClicked tells them apart by view id.
    view = finder.findRequiredView(source, R.id.check_fx, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_dk, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the two fields are nulled here; the click listeners stay on their views.
   */
  public static void reset(CRMActivity target) {
    target.mTit = null;
    target.mGvCRM = null;
  }
}
