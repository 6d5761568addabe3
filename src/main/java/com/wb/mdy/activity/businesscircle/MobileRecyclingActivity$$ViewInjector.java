/*
 * Binds the recycling list screen's views onto the activity and routes its three clickable views
 * to one shared click handler. inject looks up each id in the source view tree, fills the back and
 * mraRv fields, and gives back, mra_publish and mra_date listeners that all call
 * target.onViewClicked. reset clears the two bound fields.
 */
package com.wb.mdy.activity.businesscircle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

import me.shihao.library.XRecyclerView;

public class MobileRecyclingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.businesscircle.MobileRecyclingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mra_rv, "field 'mraRv'");
    target.mraRv = (XRecyclerView) view;
    // mra_publish and mra_date fill no field; they are looked up only to get the listener, and
    // onViewClicked tells all three apart by view id.
    view = finder.findRequiredView(source, R.id.mra_publish, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mra_date, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(com.wb.mdy.activity.businesscircle.MobileRecyclingActivity target) {
    target.back = null;
    target.mraRv = null;
  }
}
