/*
 * Generated view binding for SeeImeiActivity. It copies seven views from the inflated layout into
 * the activity's fields, casting each one to the field's widget type. It also clears those fields
 * again when the views are released.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class SeeImeiActivity$$ViewInjector {
  /**
   * Looks up each view by id through the finder; ButterKnife fails with the quoted field
   * description if a required view is absent. Each view is cast to the field's declared type, so
   * the layout's widget types must match: a list, an edit field, two images and three text views.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SeeImeiActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mDeSearchList'");
    target.mDeSearchList = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
    target.mEtGoodsName = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao'");
    target.mIvSaomiao = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
  }

  /**
   * Sets every bound field to null so the activity no longer holds the old views after unbinding.
   */
  public static void reset(com.wb.mdy.activity.SeeImeiActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mDeSearchList = null;
    target.mNoKc = null;
    target.mEtGoodsName = null;
    target.mIvSaomiao = null;
    target.mDelete = null;
  }
}
