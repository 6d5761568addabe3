/*
 * Binds the four views of CouponBillActivity's layout to its fields and routes clicks on three of
 * them to the activity's onViewClicked handler. inject must run after the layout is set, and reset
 * clears the same fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class CouponBillActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CouponBillActivity target, Object source) {
    View view;
    // findRequiredView fails with this description string when the id is missing from source, so a
    // layout that lacks any of these ids stops injection.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This is the only view that gets no click listener. Taps for selling reach the activity
    // through rl_choose_sale_coupon, which is bound below.
    view = finder.findRequiredView(source, R.id.choose_sale_coupon, "field 'mChooseSaleCoupon'");
    target.mChooseSaleCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.choose_use_coupon, "field 'mChooseUseCoupon' and method 'onViewClicked'");
    target.mChooseUseCoupon = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_choose_sale_coupon, "field 'mRlChooseSaleCoupon' and method 'onViewClicked'");
    target.mRlChooseSaleCoupon = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls each field that inject set but leaves the click listeners on the views.
   */
  public static void reset(CouponBillActivity target) {
    target.mBack = null;
    target.mChooseSaleCoupon = null;
    target.mChooseUseCoupon = null;
    target.mRlChooseSaleCoupon = null;
  }
}
