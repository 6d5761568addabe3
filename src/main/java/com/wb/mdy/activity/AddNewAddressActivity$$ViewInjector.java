/*
 * Connects the address-entry layout to AddNewAddressActivity. inject looks up each of twelve views
 * by id through the finder, casts it to its field's type and stores it. For seven of them (back,
 * enter, choose_province, choose_person, ll_name, ll_phone_num, ll_address) it also adds a click
 * listener that passes the clicked view to the activity's single onViewClicked handler, which then
 * switches on the view id. reset sets the same twelve fields back to null. inject needs the layout
 * to be in place already, which the activity ensures by calling ButterKnife.inject right after
 * setContentView.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AddNewAddressActivity$$ViewInjector {
  /**
   * source is the object the views are searched in, here the activity. Each cast must match the
   * widget type declared in the layout, or the assignment fails with a ClassCastException.
   */
  public static void inject(final ButterKnife.Finder finder, final AddNewAddressActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not found, and the quoted text names the field and
    // method in that error, so a missing view in add_return_address is reported at once.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = (TextView) view;
    // Every listener in this method forwards to the same onViewClicked, so adding a clickable view
    // also needs a matching case there, or its taps are ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
    target.mPhoneNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.province, "field 'mProvince'");
    target.mProvince = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tb_new_message, "field 'mTbNewMessage'");
    target.mTbNewMessage = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.enter, "field 'mEnter' and method 'onViewClicked'");
    target.mEnter = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_province, "field 'mChooseProvince' and method 'onViewClicked'");
    target.mChooseProvince = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.choose_person, "field 'mChoosePerson' and method 'onViewClicked'");
    target.mChoosePerson = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_name, "field 'mLlName' and method 'onViewClicked'");
    target.mLlName = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_phone_num, "field 'mLlPhoneNum' and method 'onViewClicked'");
    target.mLlPhoneNum = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_address, "field 'mLlAddress' and method 'onViewClicked'");
    target.mLlAddress = (LinearLayout) view;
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
   * Nulling the fields drops the references to the views; any use of these fields after reset
   * would throw a NullPointerException.
   */
  public static void reset(AddNewAddressActivity target) {
    target.mBack = null;
    target.mName = null;
    target.mPhoneNum = null;
    target.mProvince = null;
    target.mAddress = null;
    target.mTbNewMessage = null;
    target.mEnter = null;
    target.mChooseProvince = null;
    target.mChoosePerson = null;
    target.mLlName = null;
    target.mLlPhoneNum = null;
    target.mLlAddress = null;
  }
}
