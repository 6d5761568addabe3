/*
 * Binds the express-details screen's views into the activity's fields and wires its click
 * handling. inject looks up each view by resource id in source through the finder, casts it to the
 * field's widget type and stores it. The back and tracking-number views also get listeners that
 * forward to target.onViewClicked, so that method must tell them apart by view id. reset nulls the
 * same six fields so the activity no longer references the views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ExpressDetailsActivity$$ViewInjector {
  /**
   * target is final because the anonymous listeners capture it. A required view missing from the
   * layout makes findRequiredView fail, and the quoted description names the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ExpressDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.express_name, "field 'mExpressName'");
    target.mExpressName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_id, "field 'mExpressId' and method 'onViewClicked'");
    target.mExpressId = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.wb.mdy.activity.ExpressDetailsActivity target) {
    target.mBack = null;
    target.mExpressName = null;
    target.mTvStatus = null;
    target.mExpressId = null;
    target.mAddress = null;
    target.mListView = null;
  }
}
