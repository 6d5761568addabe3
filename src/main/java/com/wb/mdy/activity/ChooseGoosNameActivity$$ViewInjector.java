/*
 * Binds the activity's view fields by looking up each layout id through the ButterKnife finder and
 * casting the view to that field's widget type. The reset method clears those same fields. inject
 * must run after the layout has been set. Both methods list the same fields, so they have to
 * change together when a view is added or removed.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooseGoosNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseGoosNameActivity target, Object source) {
    View view;
   
    // Each lookup is required, so a missing id fails here. The quoted text only names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = (android.widget.TextView) view;
    
    view = finder.findRequiredView(source, R.id.et_goodsname, "field 'mEtSearch'");
    target.mEtSearch = (android.widget.EditText) view;
    
    view = finder.findRequiredView(source, R.id.delete, "field 'DeleteSearchIv'");
    target.DeleteSearchIv = (android.widget.ImageView) view;
    
    view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
    target.mCodeList = (android.widget.ListView) view;
    
    view = finder.findRequiredView(source, R.id.semblance_list, "field 'mSemblanceList'");
    target.mSemblanceList = (android.widget.ListView) view;
    
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (android.widget.TextView) view;
    
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (android.widget.TextView) view;
    
    view = finder.findRequiredView(source, R.id.tv_system_title, "field 'mTvSystemTitle'");
    target.mTvSystemTitle = (android.widget.TextView) view;
    
    view = finder.findRequiredView(source, R.id.tv_semblance_title, "field 'mTvSemblanceTitle'");
    target.mTvSemblanceTitle = (android.widget.TextView) view;
    
    view = finder.findRequiredView(source, R.id.fl_title, "field 'mFlTitle'");
    target.mFlTitle = (android.widget.FrameLayout) view;
  }

  /**
   * Nulls every field that inject assigned, releasing the views. The activity must not use them
   * again until inject runs.
   */
  public static void reset(com.wb.mdy.activity.ChooseGoosNameActivity target) {
    target.mBack = null;
    target.mEtSearch = null;
    target.DeleteSearchIv = null;
    target.mCodeList = null;
    target.mSemblanceList = null;
    target.mTvSearch = null;
    target.mTvSave = null;
    target.mTvSystemTitle = null;
    target.mTvSemblanceTitle = null;
    target.mFlTitle = null;
  }
}
