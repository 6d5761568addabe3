/*
 * Binds PayActivity's webView field to the R.id.webview view when inject is called, with
 * findRequiredView failing if that view is absent, and clears the field again in reset.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class PayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.PayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(com.wb.mdy.activity.PayActivity target) {
    target.webView = null;
  }
}
