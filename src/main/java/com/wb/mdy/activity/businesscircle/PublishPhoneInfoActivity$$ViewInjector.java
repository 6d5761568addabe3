/*
 * Binds PublishPhoneInfoActivity's layout views to its fields and routes their clicks. inject
 * looks up each view by resource ID through the ButterKnife Finder and casts it to the field's
 * widget type. For clickable views it also installs a listener that passes the clicked View to the
 * activity's single onViewClicked handler. reset undoes the field half by nulling each field that
 * inject assigned. inject must run after the layout is in place, because every lookup is required.
 */
package com.wb.mdy.activity.businesscircle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.ui.widget.RadiuImageView;
import com.wb.mdy.ui.widget.WrapLayout;

public class PublishPhoneInfoActivity$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an ID is missing from source, so every
   * view listed here must exist in the inflated layout. The description string only names the
   * field or method in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final PublishPhoneInfoActivity target, Object source) {
    // view is reused for each lookup. Each listener captures target, not view, so reassigning view
    // does not change earlier bindings.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (TextView) view;
    // Every click listener in this method is identical and passes the clicked View on, so
    // onViewClicked must tell the sources apart by view.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_type_phone, "field 'ppia_type_phone' and method 'onViewClicked'");
    target.ppia_type_phone = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_type_flatbed, "field 'ppia_type_flatbed' and method 'onViewClicked'");
    target.ppia_type_flatbed = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Model and IMEI inputs are bound as fields only and get no click routing.
    view = finder.findRequiredView(source, R.id.ppia_phonemodel, "field 'ppia_phonemodel'");
    target.ppia_phonemodel = (EditText) view;
    view = finder.findRequiredView(source, R.id.ppia_imei, "field 'ppia_imei'");
    target.ppia_imei = (EditText) view;
    // The brand field is an EditText but is also click-routed, so tapping it opens the brand
    // picker in onViewClicked.
    view = finder.findRequiredView(source, R.id.ppia_brand, "field 'ppia_brand' and method 'onViewClicked'");
    target.ppia_brand = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_gv, "field 'ppia_gv'");
    target.ppia_gv = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.ppia_isfault, "field 'ppia_isfault'");
    target.ppia_isfault = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ppia_img_front, "field 'ppiaImgFront' and method 'onViewClicked'");
    target.ppiaImgFront = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_img_reverse, "field 'ppiaImgReverse' and method 'onViewClicked'");
    target.ppiaImgReverse = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_img_imei, "field 'ppiaImgImei' and method 'onViewClicked'");
    target.ppiaImgImei = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_img_more, "field 'ppiaImgMore' and method 'onViewClicked'");
    target.ppiaImgMore = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_img_video, "field 'ppiaImgVideo' and method 'onViewClicked'");
    // The video tile is cast to RadiuImageView, so the widget in the layout must be of that type
    // or the cast throws.
    target.ppiaImgVideo = (RadiuImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_img_video_text, "field 'ppia_img_video_text'");
    target.ppia_img_video_text = (TextView) view;
    view = finder.findRequiredView(source, R.id.ppia_expand, "field 'ppia_expand' and method 'onViewClicked'");
    target.ppia_expand = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_remark_layout, "field 'ppia_remark_layout'");
    target.ppia_remark_layout = (WrapLayout) view;
    view = finder.findRequiredView(source, R.id.ppia_remark_et, "field 'ppia_remark_et'");
    target.ppia_remark_et = (EditText) view;
    // ppia_brand_text and ppia_publish are bound for clicks only. No field holds them, so the
    // activity reaches them only through the ID passed to onViewClicked.
    view = finder.findRequiredView(source, R.id.ppia_brand_text, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ppia_publish, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The array order is front, reverse, IMEI, more. The activity indexes it by position: 0 to 2
    // when swapping type icons, and 0 to 3 when hiding a caption after a pick. Reordering these
    // entries changes which caption gets updated.
    target.ppidImgTexts = ButterKnife.Finder.arrayOf(new TextView[]{
          (TextView) finder.findRequiredView(source, R.id.ppia_img_front_text, "ppidImgTexts"),
          (TextView) finder.findRequiredView(source, R.id.ppia_img_reverse_text, "ppidImgTexts"),
          (TextView) finder.findRequiredView(source, R.id.ppia_img_imei_text, "ppidImgTexts"),
          (TextView) finder.findRequiredView(source, R.id.ppia_img_more_text, "ppidImgTexts")
        });
  }

  /**
   * Nulls every field that inject set, including the caption array. The click listeners stay
   * attached to the views, and the two click-only views have no field to clear.
   */
  public static void reset(PublishPhoneInfoActivity target) {
    target.back = null;
    target.ppia_type_phone = null;
    target.ppia_type_flatbed = null;
    target.ppia_phonemodel = null;
    target.ppia_imei = null;
    target.ppia_brand = null;
    target.ppia_gv = null;
    target.ppia_isfault = null;
    target.ppiaImgFront = null;
    target.ppiaImgReverse = null;
    target.ppiaImgImei = null;
    target.ppiaImgMore = null;
    target.ppiaImgVideo = null;
    target.ppia_img_video_text = null;
    target.ppia_expand = null;
    target.ppia_remark_layout = null;
    target.ppia_remark_et = null;
    target.ppidImgTexts = null;
  }
}
