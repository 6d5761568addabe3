/*
 * Binds the reminder settings activity's eight fields to views found by id through ButterKnife's
 * Finder, and sends back-button clicks to onViewClicked. inject must run after the activity's
 * layout is set, and reset clears every field that inject assigned.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class NewMessageReminderActicity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.NewMessageReminderActicity target, Object source) {
    View view;
    // findRequiredView uses the description string in the error it raises when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (ImageButton) view;
    // This is the only listener the injector sets; every other view is just stored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
    target.mTvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.tb_new_message, "field 'mTbNewMessage'");
    target.mTbNewMessage = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.jsxxxtz_lay, "field 'mJsxxxtzLay'");
    target.mJsxxxtzLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tb_sound, "field 'mTbSound'");
    target.mTbSound = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.sy_lay, "field 'mSyLay'");
    target.mSyLay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tb_shock, "field 'mTbShock'");
    target.mTbShock = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.zd_lay, "field 'mZdLay'");
    target.mZdLay = (LinearLayout) view;
  }

  /**
   * Nulls the same eight fields so the activity no longer refers to the views.
   */
  public static void reset(com.wb.mdy.activity.NewMessageReminderActicity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mTbNewMessage = null;
    target.mJsxxxtzLay = null;
    target.mTbSound = null;
    target.mSyLay = null;
    target.mTbShock = null;
    target.mZdLay = null;
  }
}
