/*
 * Binds the activity's widgets from its layout and wires their clicks. inject looks up each
 * required view by id and casts it into the matching field of the target. For seven of the
 * fourteen views it also installs a click listener that forwards to target.onViewClicked, which
 * tells the views apart by id. reset sets all fourteen fields back to null. inject must run after
 * the target's layout is set, because every lookup needs the view to exist in source.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooseCapitalUnitsDescActivity$$ViewInjector {
  /**
   * Lookups run in declaration order, and findRequiredView fails the whole call when an id is
   * absent. The description string names the field, and the method if any, for that failure, so
   * renaming or removing a view in the layout breaks binding here first.
   */
  public static void inject(ButterKnife.Finder finder, final ChooseCapitalUnitsDescActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // Each cast must match the widget type in the layout, or binding throws ClassCastException.
    // For example, turning back into an ImageView would fail on this line.
    target.mBack = (TextView) view;
    // The anonymous listener captures the final target, so clicks keep reaching this activity
    // instance. The seven listeners are identical and differ only by the view they sit on.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_icon, "field 'mPhoneIcon'");
    target.mPhoneIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.units_name, "field 'mUnitsName'");
    target.mUnitsName = (TextView) view;
    view = finder.findRequiredView(source, R.id.payables_receivables, "field 'mPayablesReceivables'");
    target.mPayablesReceivables = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_capital_type, "field 'mChooseCapitalType' and method 'onViewClicked'");
    target.mChooseCapitalType = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.receipt_info, "field 'mReceiptInfo'");
    target.mReceiptInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_price, "field 'mGoodsPrice'");
    // The price field is the only EditText bound here; the activity reads and edits its text.
    target.mGoodsPrice = (EditText) view;
    view = finder.findRequiredView(source, R.id.zhidao_price, "field 'mZhidaoPrice'");
    target.mZhidaoPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.price_delete, "field 'mPriceDelete' and method 'onViewClicked'");
    target.mPriceDelete = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_hint, "field 'mGoodsHint'");
    target.mGoodsHint = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.add_remarks, "field 'mAddRemarks' and method 'onViewClicked'");
    target.mAddRemarks = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_return, "field 'mTvReturn' and method 'onViewClicked'");
    target.mTvReturn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'mTvEnter' and method 'onViewClicked'");
    target.mTvEnter = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_purchase_order, "field 'mLlChoosePurchaseOrder' and method 'onViewClicked'");
    target.mLlChoosePurchaseOrder = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set by inject stay attached to the views.
   */
  public static void reset(ChooseCapitalUnitsDescActivity target) {
    target.mBack = null;
    target.mPhoneIcon = null;
    target.mUnitsName = null;
    target.mPayablesReceivables = null;
    target.mChooseCapitalType = null;
    target.mReceiptInfo = null;
    target.mGoodsPrice = null;
    target.mZhidaoPrice = null;
    target.mPriceDelete = null;
    target.mGoodsHint = null;
    target.mAddRemarks = null;
    target.mTvReturn = null;
    target.mTvEnter = null;
    target.mLlChoosePurchaseOrder = null;
  }
}
