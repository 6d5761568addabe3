/*
 * Binds the views of the recycling details screen to the activity's fields and wires up its click
 * handling. inject looks up each view in source by its layout id, casts it to the field's type and
 * stores it on the target. The back view and the rda_video view also get a listener that forwards
 * to target.onViewClicked, which tells them apart by view id. reset clears every field that inject
 * set.
 */
package com.wb.mdy.activity.businesscircle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.RadiuImageView;
import com.wb.mdy.ui.widget.WrapLayout;

public class RecyclingDetailsActivity$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView fails when the id is not in the inflated layout,
   * and the quoted text names the field in that failure message. So inject can only run after the
   * layout has been set.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.businesscircle.RecyclingDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (TextView) view;
    // Both clickable views share one handler, and this listener passes the clicked view on
    // unchanged so the handler can switch on its id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rda_wl, "field 'rda_wl'");
    target.rda_wl = (WrapLayout) view;
    view = finder.findRequiredView(source, R.id.rda_layout1, "field 'rda_layout1'");
    target.rda_layout1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rda_brand, "field 'rda_brand'");
    target.rda_brand = (TextView) view;
    view = finder.findRequiredView(source, R.id.rda_itemModel, "field 'rda_itemModel'");
    target.rda_itemModel = (TextView) view;
    view = finder.findRequiredView(source, R.id.rda_imei, "field 'rda_imei'");
    target.rda_imei = (TextView) view;
    view = finder.findRequiredView(source, R.id.rda_itemCapacity, "field 'rda_itemCapacity'");
    target.rda_itemCapacity = (TextView) view;
    view = finder.findRequiredView(source, R.id.rda_remarks, "field 'rda_remarks'");
    target.rda_remarks = (TextView) view;
    view = finder.findRequiredView(source, R.id.rda_delivery_line, "field 'rda_delivery_line'");
    // rda_delivery_line is declared as a plain View, so the cast does not narrow it.
    target.rda_delivery_line = (View) view;
    view = finder.findRequiredView(source, R.id.rda_delivery_sele, "field 'rda_delivery_sele'");
    target.rda_delivery_sele = (TextView) view;
    view = finder.findRequiredView(source, R.id.rda_delivery_layout, "field 'rda_delivery_layout'");
    target.rda_delivery_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rda_video, "field 'rda_video' and method 'onViewClicked'");
    target.rda_video = (RadiuImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rda_video_text, "field 'rda_video_text'");
    target.rda_video_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.rda_video_layout, "field 'rda_video_layout'");
    target.rda_video_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rda_recyclers, "field 'rda_recyclers'");
    target.rda_recyclers = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rda_layout, "field 'rda_layout'");
    target.rda_layout = (LinearLayout) view;
  }

  /**
   * Sets the same sixteen fields that inject assigned back to null. The click listeners stay
   * attached to the views themselves.
   */
  public static void reset(com.wb.mdy.activity.businesscircle.RecyclingDetailsActivity target) {
    target.back = null;
    target.rda_wl = null;
    target.rda_layout1 = null;
    target.rda_brand = null;
    target.rda_itemModel = null;
    target.rda_imei = null;
    target.rda_itemCapacity = null;
    target.rda_remarks = null;
    target.rda_delivery_line = null;
    target.rda_delivery_sele = null;
    target.rda_delivery_layout = null;
    target.rda_video = null;
    target.rda_video_text = null;
    target.rda_video_layout = null;
    target.rda_recyclers = null;
    target.rda_layout = null;
  }
}
