/*
 * Connects AfterServiceDescActivity's layout widgets to its fields and wires its sixteen tappable
 * widgets to a single click handler. inject looks up each view by resource id in the given source
 * through the ButterKnife Finder, casts it to the field's declared widget type and stores it on
 * the target. For tappable views it also attaches a listener that forwards the tapped View to
 * target.onViewClicked, which tells them apart by id. reset nulls the same fields again. inject
 * needs the layout to be inflated first, which is why the activity calls setContentView before
 * ButterKnife.inject.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

/**
 * Holds only static methods and no state; each call works entirely on the target and source it is
 * given.
 */
public class AfterServiceDescActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any one of these ids stops
   * injection with an error whose text includes the quoted field/method description, and fields
   * assigned before that point stay set. The single local view is reused for every lookup, so each
   * listener must be attached right after its own lookup and before view is reassigned.
   */
  public static void inject(ButterKnife.Finder finder, final AfterServiceDescActivity target, Object source) {
    View view;
    // R.id.back is the first tappable view; onViewClicked finishes the activity for it.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
    // The cast is checked only at run time: if the layout declares a different widget class under
    // this id, a ClassCastException is thrown here.
    target.mBack = (TextView) view;
    // Each listener captures the final target, so clicks keep calling the activity instance passed
    // to inject. setOnClickListener also makes the view clickable, so the activity's later
    // setClickable(false) calls only take effect because they run after injection.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Customer name, rating and points widgets are bound without listeners; only the two
    // containers ll_choose_customer and ll_choose_customer_phone react to taps in the customer
    // header.
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
    target.mTvCustomerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_customer_point, "field 'mTvCustomerPoint'");
    target.mTvCustomerPoint = (TextView) view;
    // Both customer pickers share onViewClicked with every other tappable view; the activity
    // ignores them once the customer is fixed for a viewed order.
    view = finder.findRequiredView(source, R.id.ll_choose_customer, "field 'mLlChooseCustomer' and method 'onViewClicked'");
    target.mLlChooseCustomer = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
    target.mTvCustomerPhone = (TextView) view;
    // tv_customer_history is bound both as a field and as a click target, because the activity
    // shows or hides it depending on whether the chosen customer has a stored id.
    view = finder.findRequiredView(source, R.id.tv_customer_history, "field 'mTvCustomerHistory' and method 'onViewClicked'");
    target.mTvCustomerHistory = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_choose_customer_phone, "field 'mLlChooseCustomerPhone' and method 'onViewClicked'");
    target.mLlChooseCustomerPhone = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The four step cards follow one pattern with suffixes 1 to 4. The icon, step label, date,
    // year, time row and three goods lines are plain fields, while each card's row gets the click
    // listener.
    view = finder.findRequiredView(source, R.id.tv_icon1, "field 'mTvIcon1'");
    target.mTvIcon1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_serviceType1, "field 'mTvServiceType1'");
    target.mTvServiceType1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.date1, "field 'mDate1'");
    target.mDate1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.year1, "field 'mYear1'");
    target.mYear1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_time1, "field 'mLlTime1'");
    target.mLlTime1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_goods_info1, "field 'mTvGoodsInfo1'");
    target.mTvGoodsInfo1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_imei1, "field 'mTvGoodsImei1'");
    target.mTvGoodsImei1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_guzhang1, "field 'mTvGoodsGuzhang1'");
    target.mTvGoodsGuzhang1 = (TextView) view;
    // ll_jieji is card 1's row; together with ll_fanchang, ll_fanhui and ll_quji these are the
    // rows whose clickability the activity switches per loaded step, which decides whether these
    // listeners can fire.
    view = finder.findRequiredView(source, R.id.ll_jieji, "field 'mLlJieji' and method 'onViewClicked'");
    target.mLlJieji = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_icon2, "field 'mTvIcon2'");
    target.mTvIcon2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_serviceType2, "field 'mTvServiceType2'");
    target.mTvServiceType2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.date2, "field 'mDate2'");
    target.mDate2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.year2, "field 'mYear2'");
    target.mYear2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_time2, "field 'mLlTime2'");
    target.mLlTime2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_goods_info2, "field 'mTvGoodsInfo2'");
    target.mTvGoodsInfo2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_imei2, "field 'mTvGoodsImei2'");
    target.mTvGoodsImei2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_guzhang2, "field 'mTvGoodsGuzhang2'");
    target.mTvGoodsGuzhang2 = (TextView) view;
    // ll_fanchang, ll_fanhui and ll_quji sit on cards 2 to 4. Which screen each opens depends on
    // the activity's isReplace value, not on the row id alone.
    view = finder.findRequiredView(source, R.id.ll_fanchang, "field 'mLlFanchang' and method 'onViewClicked'");
    target.mLlFanchang = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_icon3, "field 'mTvIcon3'");
    target.mTvIcon3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_serviceType3, "field 'mTvServiceType3'");
    target.mTvServiceType3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.date3, "field 'mDate3'");
    target.mDate3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.year3, "field 'mYear3'");
    target.mYear3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_time3, "field 'mLlTime3'");
    target.mLlTime3 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_goods_info3, "field 'mTvGoodsInfo3'");
    target.mTvGoodsInfo3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_imei3, "field 'mTvGoodsImei3'");
    target.mTvGoodsImei3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_guzhang3, "field 'mTvGoodsGuzhang3'");
    target.mTvGoodsGuzhang3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_fanhui, "field 'mLlFanhui' and method 'onViewClicked'");
    target.mLlFanhui = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_icon4, "field 'mTvIcon4'");
    target.mTvIcon4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_serviceType4, "field 'mTvServiceType4'");
    target.mTvServiceType4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.date4, "field 'mDate4'");
    target.mDate4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.year4, "field 'mYear4'");
    target.mYear4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_time4, "field 'mLlTime4'");
    target.mLlTime4 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_goods_info4, "field 'mTvGoodsInfo4'");
    target.mTvGoodsInfo4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_imei4, "field 'mTvGoodsImei4'");
    target.mTvGoodsImei4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_goods_guzhang4, "field 'mTvGoodsGuzhang4'");
    target.mTvGoodsGuzhang4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_quji, "field 'mLlQuji' and method 'onViewClicked'");
    target.mLlQuji = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The status and service-status labels of all four cards are bound with no listeners; the
    // activity only writes text and colour into them.
    view = finder.findRequiredView(source, R.id.tv_service_status1, "field 'mTvServiceStatus1'");
    target.mTvServiceStatus1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status1, "field 'mTvStatus1'");
    target.mTvStatus1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_service_status2, "field 'mTvServiceStatus2'");
    target.mTvServiceStatus2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status2, "field 'mTvStatus2'");
    target.mTvStatus2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_service_status3, "field 'mTvServiceStatus3'");
    target.mTvServiceStatus3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status3, "field 'mTvStatus3'");
    target.mTvStatus3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_service_status4, "field 'mTvServiceStatus4'");
    target.mTvServiceStatus4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status4, "field 'mTvStatus4'");
    target.mTvStatus4 = (TextView) view;
    // Red-recoil and allot history links come in pairs per card, with no suffix for card 1 and
    // suffixes 2 to 4 after that. All eight get listeners, and their visibility is set by the
    // activity when it renders each step.
    view = finder.findRequiredView(source, R.id.tv_redRecoil_history, "field 'mTvRedRecoilHistory' and method 'onViewClicked'");
    target.mTvRedRecoilHistory = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_allot_history, "field 'mTvAllotHistory' and method 'onViewClicked'");
    target.mTvAllotHistory = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_redRecoil_history2, "field 'mTvRedRecoilHistory2' and method 'onViewClicked'");
    target.mTvRedRecoilHistory2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_allot_history2, "field 'mTvAllotHistory2' and method 'onViewClicked'");
    target.mTvAllotHistory2 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_redRecoil_history3, "field 'mTvRedRecoilHistory3' and method 'onViewClicked'");
    target.mTvRedRecoilHistory3 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_allot_history3, "field 'mTvAllotHistory3' and method 'onViewClicked'");
    target.mTvAllotHistory3 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_redRecoil_history4, "field 'mTvRedRecoilHistory4' and method 'onViewClicked'");
    target.mTvRedRecoilHistory4 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_allot_history4, "field 'mTvAllotHistory4' and method 'onViewClicked'");
    target.mTvAllotHistory4 = (TextView) view;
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

  /**
   * Sets every field bound by inject back to null, covering the same fields in the same order. It
   * does not remove the click listeners from the views, so those still reference the target until
   * the views themselves are released.
   */
  public static void reset(AfterServiceDescActivity target) {
    target.mBack = null;
    target.mTvCustomerName = null;
    target.mRatingBar = null;
    target.mTvCustomerPoint = null;
    target.mLlChooseCustomer = null;
    target.mTvCustomerPhone = null;
    target.mTvCustomerHistory = null;
    target.mLlChooseCustomerPhone = null;
    target.mTvIcon1 = null;
    target.mTvServiceType1 = null;
    target.mDate1 = null;
    target.mYear1 = null;
    target.mLlTime1 = null;
    target.mTvGoodsInfo1 = null;
    target.mTvGoodsImei1 = null;
    target.mTvGoodsGuzhang1 = null;
    target.mLlJieji = null;
    target.mTvIcon2 = null;
    target.mTvServiceType2 = null;
    target.mDate2 = null;
    target.mYear2 = null;
    target.mLlTime2 = null;
    target.mTvGoodsInfo2 = null;
    target.mTvGoodsImei2 = null;
    target.mTvGoodsGuzhang2 = null;
    target.mLlFanchang = null;
    target.mTvIcon3 = null;
    target.mTvServiceType3 = null;
    target.mDate3 = null;
    target.mYear3 = null;
    target.mLlTime3 = null;
    target.mTvGoodsInfo3 = null;
    target.mTvGoodsImei3 = null;
    target.mTvGoodsGuzhang3 = null;
    target.mLlFanhui = null;
    target.mTvIcon4 = null;
    target.mTvServiceType4 = null;
    target.mDate4 = null;
    target.mYear4 = null;
    target.mLlTime4 = null;
    target.mTvGoodsInfo4 = null;
    target.mTvGoodsImei4 = null;
    target.mTvGoodsGuzhang4 = null;
    target.mLlQuji = null;
    target.mTvServiceStatus1 = null;
    target.mTvStatus1 = null;
    target.mTvServiceStatus2 = null;
    target.mTvStatus2 = null;
    target.mTvServiceStatus3 = null;
    target.mTvStatus3 = null;
    target.mTvServiceStatus4 = null;
    target.mTvStatus4 = null;
    target.mTvRedRecoilHistory = null;
    target.mTvAllotHistory = null;
    target.mTvRedRecoilHistory2 = null;
    target.mTvAllotHistory2 = null;
    target.mTvRedRecoilHistory3 = null;
    target.mTvAllotHistory3 = null;
    target.mTvRedRecoilHistory4 = null;
    target.mTvAllotHistory4 = null;
  }
}
