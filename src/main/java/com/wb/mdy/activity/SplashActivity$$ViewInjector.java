/*
 * Binds the splash screen's twelve widget fields to views found by resource id, and clears them
 * again. inject looks up each id in the given source through the ButterKnife finder and casts the
 * view to the field's declared widget type. reset sets the same twelve fields back to null, so the
 * activity no longer holds its view references.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class SplashActivity$$ViewInjector {
    /**
     * findRequiredView fails instead of returning null when an id is missing from the source, and
     * the quoted field name labels that failure. Must run after the layout is set, because every
     * view is looked up in source.
     */
    public static void inject(ButterKnife.Finder finder, final SplashActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.oneshot_image, "field 'mOneshotImage'");
        // The cast must match the widget type in the layout; a mismatch throws ClassCastException
        // here, before any later field is bound.
        target.mOneshotImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.app_logo, "field 'mAppLogo'");
        target.mAppLogo = (ImageView) view;
        view = finder.findRequiredView(source, R.id.splash_holder, "field 'splashHolder'");
        target.splashHolder = (ImageView) view;
        view = finder.findRequiredView(source, R.id.splash_container, "field 'container'");
        target.container = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.skip_view, "field 'skipView'");
        target.skipView = (TextView) view;
        view = finder.findRequiredView(source, R.id.preload_view, "field 'mPreloadView'");
        target.mPreloadView = (TextView) view;
        view = finder.findRequiredView(source, R.id.splash_main, "field 'mSplashMain'");
        target.mSplashMain = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.splash_load_ad_close, "field 'mSplashLoadAdClose'");
        target.mSplashLoadAdClose = (Button) view;
        view = finder.findRequiredView(source, R.id.splash_load_ad_refresh, "field 'mSplashLoadAdRefresh'");
        target.mSplashLoadAdRefresh = (Button) view;
        view = finder.findRequiredView(source, R.id.splash_load_ad_display, "field 'mSplashLoadAdDisplay'");
        target.mSplashLoadAdDisplay = (Button) view;
        view = finder.findRequiredView(source, R.id.splash_load_ad_status, "field 'mSplashLoadAdStatus'");
        target.mSplashLoadAdStatus = (TextView) view;
        view = finder.findRequiredView(source, R.id.splash_load_ad_only, "field 'mSplashLoadAdOnly'");
        target.mSplashLoadAdOnly = (LinearLayout) view;
    }

    /**
     * Nulls exactly the fields that inject sets, in the same order; a field added to inject needs
     * a matching line here.
     */
    public static void reset(SplashActivity target) {
        target.mOneshotImage = null;
        target.mAppLogo = null;
        target.splashHolder = null;
        target.container = null;
        target.skipView = null;
        target.mPreloadView = null;
        target.mSplashMain = null;
        target.mSplashLoadAdClose = null;
        target.mSplashLoadAdRefresh = null;
        target.mSplashLoadAdDisplay = null;
        target.mSplashLoadAdStatus = null;
        target.mSplashLoadAdOnly = null;
    }
}
