/*
 * Binds six views of RegisterPayActivity by id into its fields and sends clicks on the back,
 * cancel and pay views to the target's onViewClicked, which tells them apart by view id. reset
 * nulls the fields again, but the click listeners set on the views stay in place.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class RegisterPayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // target is final so the anonymous listener can reach it; each listener passes the clicked
    // view on unchanged.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // R.id.discountsPrice is stored in mMoney, the field the activity writes both the placeholder
    // and server prices to.
    view = finder.findRequiredView(source, R.id.discountsPrice, "field 'mMoney'");
    target.mMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.huaxianjia, "field 'mHuaxianjia'");
    target.mHuaxianjia = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.pay_remarks, "field 'mPayRemarks'");
    target.mPayRemarks = (TextView) view;
    view = finder.findRequiredView(source, R.id.enter_goto_pay, "field 'mEnterGotoPay' and method 'onViewClicked'");
    target.mEnterGotoPay = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(RegisterPayActivity target) {
    target.mBack = null;
    target.mMoney = null;
    target.mHuaxianjia = null;
    target.mCancel = null;
    target.mPayRemarks = null;
    target.mEnterGotoPay = null;
  }
}
