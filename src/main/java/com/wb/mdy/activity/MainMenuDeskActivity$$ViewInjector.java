/*
 * Binds the views of a MainMenuDeskActivity to its fields through a ButterKnife Finder, and later
 * drops those references. inject looks up each id in source, casts the view it finds to the
 * field's type and stores it on target. Five of those views are the four "more" layouts and
 * set_more. Each of the five also gets a click listener that forwards to target.onViewClicked.
 * reset pairs with inject: it clears the same 27 fields that inject fills.
 */
package com.wb.mdy.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.AdLoopView;
import com.wb.mdy.ui.widget.MyGridView;

public class MainMenuDeskActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView. If the layout in source lacks any of these ids, binding
   * stops with an exception whose message carries the quoted field description. Fields assigned
   * before that point stay set.
   */
  public static void inject(ButterKnife.Finder finder, final MainMenuDeskActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tit, "field 'mTit'");
    // The cast follows the lookup directly, so a view of a different class under this id fails
    // here with a ClassCastException.
    target.mTit = (TextView) view;
    view = finder.findRequiredView(source, R.id.check_fx, "field 'mCheckFx'");
    target.mCheckFx = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_zj, "field 'mLlZj'");
    target.mLlZj = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_CRM, "field 'mLlCRM'");
    target.mLlCRM = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_tj, "field 'mLlTj'");
    target.mLlTj = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_jxc_more, "field 'mTvJxcMore' and method 'onViewClicked'");
    target.mTvJxcMore = (RelativeLayout) view;
    // Clicks on this layout go to the single onViewClicked, as do clicks on the other three "more"
    // layouts and on set_more. The handler gets the clicked View itself as p0, so one method
    // serves all five.
    view.setOnClickListener(
      new android.view.View.OnClickListener() { 
        public void onClick(
          android.view.View p0) {
          // target is final so the anonymous listener can capture it; each listener keeps a
          // reference to the activity for as long as the view holds it.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_zj_more, "field 'mTvZjMore' and method 'onViewClicked'");
    target.mTvZjMore = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { 
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_crm_more, "field 'mTvCrmMore' and method 'onViewClicked'");
    target.mTvCrmMore = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { 
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tjsh_more, "field 'mTvTjshMore' and method 'onViewClicked'");
    target.mTvTjshMore = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { 
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    // The four grids are only bound here; no listener is attached to them by inject.
    view = finder.findRequiredView(source, R.id.gv_jxc, "field 'mGvJxc'");
    target.mGvJxc = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.gv_zj, "field 'mGvZj'");
    target.mGvZj = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.gv_CRM, "field 'mGvCRM'");
    target.mGvCRM = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.gv_tj, "field 'mGvTj'");
    target.mGvTj = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.set_more, "field 'mSetMore' and method 'onViewClicked'");
    target.mSetMore = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() { 
        public void onClick(
          android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zj_more_icon, "field 'mZjMoreIcon'");
    target.mZjMoreIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.crm_more_icon, "field 'mCrmMoreIcon'");
    target.mCrmMoreIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tjsh_more_icon, "field 'mTjshMoreIcon'");
    target.mTjshMoreIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.adloopview, "field 'mAdloopview'");
    target.mAdloopview = (AdLoopView) view;
    view = finder.findRequiredView(source, R.id.ll_cjx, "field 'mLlCjx'");
    target.mLlCjx = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.nav_view, "field 'mNavView'");
    target.mNavView = (NavigationView) view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawer'");
    target.mDrawer = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.tv_jxc, "field 'mTvJxc'");
    target.mTvJxc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_crm, "field 'mTvCrm'");
    target.mTvCrm = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_zj, "field 'mTvZj'");
    target.mTvZj = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tjsh, "field 'mTvTjsh'");
    target.mTvTjsh = (TextView) view;
    view = finder.findRequiredView(source, R.id.check_dk, "field 'mCheckDk'");
    target.mCheckDk = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_more_icon, "field 'mIvMoreIcon'");
    target.mIvMoreIcon = (ImageView) view;
  }

  /**
   * Nulls all 27 fields in the same order inject sets them. The click listeners set in inject stay
   * on the views themselves; only the activity's references are dropped.
   */
  public static void reset(MainMenuDeskActivity target) {
    target.mTit = null;
    target.mCheckFx = null;
    target.mLlZj = null;
    target.mLlCRM = null;
    target.mLlTj = null;
    target.mTvJxcMore = null;
    target.mTvZjMore = null;
    target.mTvCrmMore = null;
    target.mTvTjshMore = null;
    target.mGvJxc = null;
    target.mGvZj = null;
    target.mGvCRM = null;
    target.mGvTj = null;
    target.mSetMore = null;
    target.mZjMoreIcon = null;
    target.mCrmMoreIcon = null;
    target.mTjshMoreIcon = null;
    target.mAdloopview = null;
    target.mLlCjx = null;
    target.mNavView = null;
    target.mDrawer = null;
    target.mTvJxc = null;
    target.mTvCrm = null;
    target.mTvZj = null;
    target.mTvTjsh = null;
    target.mCheckDk = null;
    target.mIvMoreIcon = null;
  }
}
