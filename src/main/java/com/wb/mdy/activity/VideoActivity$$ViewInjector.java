/*
 * Binds the seven view fields of VideoActivity to views found by id in a given source, and clears
 * those fields again in reset.
 */
package com.wb.mdy.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.jmessage.utils.takevideo.camera.CameraProgressBar;
import com.wb.mdy.jmessage.utils.takevideo.camera.CameraView;

public class VideoActivity$$ViewInjector {
  /**
   * Each view is fetched with the finder's required-view lookup, so a layout lacking one of these
   * ids fails here instead of leaving a null field; the quoted text names the field in that
   * failure. Each cast must match the view's real type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final VideoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
    target.mIvClose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mProgressbar, "field 'mProgressbar'");
    target.mProgressbar = (CameraProgressBar) view;
    view = finder.findRequiredView(source, R.id.take_photo, "field 'mTakePhoto'");
    target.mTakePhoto = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_choice, "field 'mIvChoice'");
    target.mIvChoice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_tack, "field 'mTv_tack'");
    target.mTv_tack = (TextView) view;
    view = finder.findRequiredView(source, R.id.mTextureView, "field 'mTextureView'");
    target.mTextureView = (TextureView) view;
    view = finder.findRequiredView(source, R.id.mCameraView, "field 'mCameraView'");
    target.mCameraView = (CameraView) view;
  }

  /**
   * Drops every bound view reference, so any later use of these fields hits null.
   */
  public static void reset(VideoActivity target) {
    target.mIvClose = null;
    target.mProgressbar = null;
    target.mTakePhoto = null;
    target.mIvChoice = null;
    target.mTv_tack = null;
    target.mTextureView = null;
    target.mCameraView = null;
  }
}
