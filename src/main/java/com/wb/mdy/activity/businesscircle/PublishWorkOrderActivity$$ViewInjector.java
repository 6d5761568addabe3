/*
 * Binds the work order screen's views onto the activity, including three parallel five-element
 * arrays for the image slots. inject fills back and pwoa_content and sends clicks on back and
 * pwoa_chat to onViewClicked. reset nulls every bound field.
 */
package com.wb.mdy.activity.businesscircle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.RadiuImageView;

public class PublishWorkOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.businesscircle.PublishWorkOrderActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.pwoa_content, "field 'pwoa_content'");
    target.pwoa_content = (EditText) view;
    // pwoa_chat fills no field and is looked up only to get the click listener.
    view = finder.findRequiredView(source, R.id.pwoa_chat, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The arrays keep the order of the ids 1 to 5, and rivs, dels and tvs share indexes. The
    // activity relies on this: index i in each array belongs to image slot i.
    target.rivs = ButterKnife.Finder.arrayOf(new RadiuImageView[] {
        (RadiuImageView) finder.findRequiredView(source, R.id.pwoa_riv1, "rivs"), 
        (RadiuImageView) finder.findRequiredView(source, R.id.pwoa_riv2, "rivs"), 
        (RadiuImageView) finder.findRequiredView(source, R.id.pwoa_riv3, "rivs"), 
        (RadiuImageView) finder.findRequiredView(source, R.id.pwoa_riv4, "rivs"), 
        (RadiuImageView) finder.findRequiredView(source, R.id.pwoa_riv5, "rivs"), 
    });
    target.dels = ButterKnife.Finder.arrayOf(new ImageView[] {
        (ImageView) finder.findRequiredView(source, R.id.pwoa_del1, "dels"), 
        (ImageView) finder.findRequiredView(source, R.id.pwoa_del2, "dels"), 
        (ImageView) finder.findRequiredView(source, R.id.pwoa_del3, "dels"), 
        (ImageView) finder.findRequiredView(source, R.id.pwoa_del4, "dels"), 
        (ImageView) finder.findRequiredView(source, R.id.pwoa_del5, "dels"), 
    });
    target.tvs = ButterKnife.Finder.arrayOf(new TextView[] {
        (TextView) finder.findRequiredView(source, R.id.pwoa_addtext1, "tvs"), 
        (TextView) finder.findRequiredView(source, R.id.pwoa_addtext2, "tvs"), 
        (TextView) finder.findRequiredView(source, R.id.pwoa_addtext3, "tvs"), 
        (TextView) finder.findRequiredView(source, R.id.pwoa_addtext4, "tvs"), 
        (TextView) finder.findRequiredView(source, R.id.pwoa_addtext5, "tvs"), 
    });
  }

  /**
   * Clears the fields and arrays but leaves the click listeners on the views.
   */
  public static void reset(com.wb.mdy.activity.businesscircle.PublishWorkOrderActivity target) {
    target.back = null;
    target.pwoa_content = null;
    target.rivs = null;
    target.dels = null;
    target.tvs = null;
  }
}
