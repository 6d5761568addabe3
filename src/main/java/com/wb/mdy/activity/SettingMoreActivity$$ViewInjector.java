/*
 * Binds the views of a SettingMoreActivity's layout to the activity's fields and routes taps on
 * the back button and fourteen row layouts to its single onViewClicked handler. inject resolves
 * each id through the ButterKnife Finder against the given source, casts the view to the field's
 * declared widget type and stores it on the target; views named together with a method also get a
 * click listener. reset later clears every field that inject set. inject only works once the
 * layout holding these ids is in place on the source.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

/**
 * Holds no state of its own; both static methods act only on the target passed in, so one injector
 * serves any number of activity instances.
 */
public class SettingMoreActivity$$ViewInjector {
  /**
   * The target parameter is final because each anonymous listener captures it and calls back into
   * that same activity when clicked.
   */
  public static void inject(ButterKnife.Finder finder, final SettingMoreActivity target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent from the source, and the
    // description string names the field and method in that error, so a renamed or removed view in
    // the layout breaks here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // The cast must match the widget type in the layout; a different view class at this id throws
    // ClassCastException during injection.
    target.mBack = (ImageButton) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        // p0 is the clicked view itself, so the handler can tell rows apart by id even though all
        // listeners look the same.
        @Override public void onClick(
          View p0
        ) {
          // Every listener forwards to the one handler, so adding a row means both a listener here
          // and a matching case in onViewClicked.
          target.onViewClicked(p0);
        }
      });
    // Bound as a field only; with no listener set, taps on this view never reach onViewClicked.
    view = finder.findRequiredView(source, R.id.save_lay, "field 'mSaveLay'");
    target.mSaveLay = (TextView) view;
    // Each text view in a row is bound for reading or writing only and gets no listener; the click
    // target is the enclosing layout bound next.
    view = finder.findRequiredView(source, R.id.tv_spmc, "field 'mTvSpmc'");
    target.mTvSpmc = (TextView) view;
    // Each row layout is bound and given its own listener, repeating the same pattern as the back
    // button for all fourteen rows down to the last.
    view = finder.findRequiredView(source, R.id.spmc_lay, "field 'mSpmcLay' and method 'onViewClicked'");
    target.mSpmcLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ppfl, "field 'mTvPpfl'");
    target.mTvPpfl = (TextView) view;
    view = finder.findRequiredView(source, R.id.ppfl_lay, "field 'mPpflLay' and method 'onViewClicked'");
    target.mPpflLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ys, "field 'mTvYs'");
    target.mTvYs = (TextView) view;
    view = finder.findRequiredView(source, R.id.ys_lay, "field 'mYsLay' and method 'onViewClicked'");
    target.mYsLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zyxx, "field 'mTvZyxx'");
    target.mTvZyxx = (TextView) view;
    view = finder.findRequiredView(source, R.id.zyxx_lay, "field 'mZyxxLay' and method 'onViewClicked'");
    target.mZyxxLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wldw, "field 'mTvWldw'");
    target.mTvWldw = (TextView) view;
    view = finder.findRequiredView(source, R.id.wldw_lay, "field 'mWldwLay' and method 'onViewClicked'");
    target.mWldwLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Same pair pattern: a field-only text view followed by a clickable layout that forwards to
    // the shared handler.
    view = finder.findRequiredView(source, R.id.tv_qtsrlx, "field 'mTvQtsrlx'");
    target.mTvQtsrlx = (TextView) view;
    view = finder.findRequiredView(source, R.id.qtsrlx_lay, "field 'mQtsrlxLay' and method 'onViewClicked'");
    target.mQtsrlxLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ybfylx, "field 'mTvYbfylx'");
    target.mTvYbfylx = (TextView) view;
    view = finder.findRequiredView(source, R.id.ybfylx_lay, "field 'mYbfylxLay' and method 'onViewClicked'");
    target.mYbfylxLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_gdzcmc, "field 'mTvGdzcmc'");
    target.mTvGdzcmc = (TextView) view;
    view = finder.findRequiredView(source, R.id.gdzcmc_lay, "field 'mGdzcmcLay' and method 'onViewClicked'");
    target.mGdzcmcLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mdsz, "field 'mTvMdsz'");
    target.mTvMdsz = (TextView) view;
    view = finder.findRequiredView(source, R.id.mdsz_lay, "field 'mMdszLay' and method 'onViewClicked'");
    target.mMdszLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zwqx, "field 'mTvZwqx'");
    target.mTvZwqx = (TextView) view;
    view = finder.findRequiredView(source, R.id.zwqx_lay, "field 'mZwqxLay' and method 'onViewClicked'");
    target.mZwqxLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_dxpz, "field 'mTvDxpz'");
    target.mTvDxpz = (TextView) view;
    view = finder.findRequiredView(source, R.id.dxpz_lay, "field 'mDxpzLay' and method 'onViewClicked'");
    target.mDxpzLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_dypz, "field 'mTvDypz'");
    target.mTvDypz = (TextView) view;
    view = finder.findRequiredView(source, R.id.dypz_lay, "field 'mDypzLay' and method 'onViewClicked'");
    target.mDypzLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_khjfpz, "field 'mTvKhjfpz'");
    target.mTvKhjfpz = (TextView) view;
    view = finder.findRequiredView(source, R.id.khjfpz_lay, "field 'mKhjfpzLay' and method 'onViewClicked'");
    target.mKhjfpzLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_gszd, "field 'mTvGszd'");
    target.mTvGszd = (TextView) view;
    // Last row bound; after this call returns, all thirty fields are non-null or injection has
    // already thrown.
    view = finder.findRequiredView(source, R.id.gszd_lay, "field 'mGszdLay' and method 'onViewClicked'");
    target.mGszdLay = (RelativeLayout) view;
    ((View) view).setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Sets each field that inject filled back to null so the activity no longer holds these view
   * references; the click listeners set on the views are not removed here.
   */
  public static void reset(SettingMoreActivity target) {
    target.mBack = null;
    target.mSaveLay = null;
    target.mTvSpmc = null;
    target.mSpmcLay = null;
    target.mTvPpfl = null;
    target.mPpflLay = null;
    target.mTvYs = null;
    target.mYsLay = null;
    target.mTvZyxx = null;
    target.mZyxxLay = null;
    target.mTvWldw = null;
    target.mWldwLay = null;
    target.mTvQtsrlx = null;
    target.mQtsrlxLay = null;
    target.mTvYbfylx = null;
    target.mYbfylxLay = null;
    target.mTvGdzcmc = null;
    target.mGdzcmcLay = null;
    target.mTvMdsz = null;
    target.mMdszLay = null;
    target.mTvZwqx = null;
    target.mZwqxLay = null;
    target.mTvDxpz = null;
    target.mDxpzLay = null;
    target.mTvDypz = null;
    target.mDypzLay = null;
    target.mTvKhjfpz = null;
    target.mKhjfpzLay = null;
    target.mTvGszd = null;
    target.mGszdLay = null;
  }
}
