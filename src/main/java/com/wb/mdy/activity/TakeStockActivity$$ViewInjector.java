/*
 * Binds the views of TakeStockActivity's layout to its fields and sends clicks on the interactive
 * ones to its single onViewClicked handler. inject looks up each id through the ButterKnife Finder
 * in the given source, casts it to the field's declared type and, for clickable views, attaches a
 * listener that forwards the clicked view. reset nulls the same seventeen fields. inject must run
 * after the layout is set, because findRequiredView fails when an id is not present in the source.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class TakeStockActivity$$ViewInjector
{
  /**
   * source is the object the Finder searches; TakeStockActivity passes itself through
   * ButterKnife.inject(this) right after setContentView. The text passed with each id only names
   * the field and method, for the error raised when that view is missing.
   */
  public static void inject(final ButterKnife.Finder finder, final TakeStockActivity target, Object source)
  {
    // One local is reused for every view that needs both a field and a listener, so each field
    // must be assigned before view is overwritten by the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // All clickable views share the same handler, and onViewClicked tells them apart by view id.
    // This is why a text view and its surrounding layout, such as tv_choose_store and
    // ll_choose_store, can fall into one case there.
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });
    view= finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = (TextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });

    // Views bound without a listener are only read or updated by the activity.
    target.mMenuNum = ((TextView)finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'"));
    target.mTvId = ((TextView)finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'"));
    view=finder.findRequiredView(source, R.id.tv_entering_real_num, "field 'mTvEnteringRealNum' and method 'onViewClicked'");
    target.mTvEnteringRealNum = (TextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });
    view=finder.findRequiredView(source, R.id.tv_save_next, "field 'mTvSaveNext' and method 'onViewClicked'");
    target.mTvSaveNext = (TextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });
    view= finder.findRequiredView(source, R.id.tv_choose_store, "field 'mTvChooseStore' and method 'onViewClicked'");
    target.mTvChooseStore = (TextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });
    view= finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore' and method 'onViewClicked'");
    // Each cast must match the widget type in the layout; a LinearLayout here and a TextView in
    // the XML would throw ClassCastException at inject time.
    target.mLlChooseStore = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });

    view= finder.findRequiredView(source, R.id.tv_choose_goods, "field 'mTvChooseGoods' and method 'onViewClicked'");
    target.mTvChooseGoods = (TextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });

    view=finder.findRequiredView(source, R.id.ll_choose_goods, "field 'mLlChooseGoods' and method 'onViewClicked'");
    target.mLlChooseGoods = (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });

    view=finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onViewClicked'");
    target.mTvAll = (TextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });
    target.mLlContains = ((LinearLayout)finder.findRequiredView(source, R.id.ll_contains, "field 'mLlContains'"));
    target.mCodeList = ((ListView)finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'"));
    target.mNoKc = ((TextView)finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'"));
    // mRl takes the view with id ll_cache_units_lay; the field name does not follow the id.
    target.mRl = ((LinearLayout)finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'"));
    view=finder.findRequiredView(source, R.id.tv_save_take, "field 'mTvSaveTake' and method 'onViewClicked'");
    target.mTvSaveTake = (TextView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      public void onClick(android.view.View p0) {
        target.onViewClicked( p0);
      }
    });

    target.mResultList = ((ListView)finder.findRequiredView(source, R.id.result_list_view, "field 'mResultList'"));

  }
  
  /**
   * Nulls every field that inject set, so the activity no longer holds the views; the click
   * listeners stay attached to the views themselves.
   */
  public static void reset(TakeStockActivity target) {
    target.mBack = null;
    target.mTvSave = null;
    target.mMenuNum = null;
    target.mTvId = null;
    target.mTvEnteringRealNum = null;
    target.mTvSaveNext = null;
    target.mTvChooseStore = null;
    target.mLlChooseStore = null;
    target.mTvChooseGoods = null;
    target.mLlChooseGoods = null;
    target.mTvAll = null;
    target.mLlContains = null;
    target.mCodeList = null;
    target.mNoKc = null;
    target.mRl = null;
    target.mTvSaveTake = null;
    target.mResultList = null;
  }
}
