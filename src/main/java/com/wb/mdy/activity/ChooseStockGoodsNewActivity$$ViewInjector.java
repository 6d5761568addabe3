/*
 * Binds the activity's view fields to the views in its layout, and clears them again. inject looks
 * up each id through the ButterKnife finder and casts the view to the field's declared type.
 * findRequiredView fails when a view is missing. reset sets the same twenty-three fields back to
 * null. The activity calls ButterKnife.inject(this) in onCreate, and ButterKnife resolves this
 * class by its name. Its listeners and adapters can therefore use these fields only after that
 * call.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.ui.widget.Workspace;

public class ChooseStockGoodsNewActivity$$ViewInjector {
  /**
   * Each lookup is followed by a cast. If the layout holds a view of another type under one of
   * these ids, the cast throws ClassCastException. The third argument only names the field in the
   * error message raised for a missing view.
   */
  public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseStockGoodsNewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.radio1, "field 'mRadio1'");
    target.mRadio1 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.radio2, "field 'mRadio2'");
    target.mRadio2 = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.groupType, "field 'mGroupType'");
    target.mGroupType = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao'");
    target.mIvSaomiao = (ImageView) view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
    target.mLlInputLine = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
    target.mTvSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tishi, "field 'mTvTishi'");
    target.mTvTishi = (TextView) view;
    view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
    target.mNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
    target.mResultListView = (ListView) view;
    // Both pull-to-refresh lists are stored as the wrapper widgets. The activity reaches the inner
    // ListView of each through getRefreshableView.
    view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.lv_coupon_result, "field 'mCouponPullToRefreshListView'");
    target.mCouponPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.coupon_no_kc, "field 'mCouponNoKc'");
    target.mCouponNoKc = (TextView) view;
    view = finder.findRequiredView(source, R.id.work, "field 'mWork'");
    target.mWork = (Workspace) view;
    view = finder.findRequiredView(source, R.id.can_use_price, "field 'mCanUsePrice'");
    target.mCanUsePrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_available_balance, "field 'mLlAvailableBalance'");
    target.mLlAvailableBalance = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.company_credit_pb, "field 'mCompanyCreditPb'");
    target.mCompanyCreditPb = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.company_gv, "field 'mCompanyGv'");
    target.mCompanyGv = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.my_credit_pb, "field 'mMyCreditPb'");
    target.mMyCreditPb = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.my_gv, "field 'mMyGv'");
    target.mMyGv = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.ll_credit_lay, "field 'mLlCreditLay'");
    target.mLlCreditLay = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject sets. After this call, the activity must not touch these views
   * until inject runs again.
   */
  public static void reset(com.wb.mdy.activity.ChooseStockGoodsNewActivity target) {
    target.mIvBack = null;
    target.mRadio1 = null;
    target.mRadio2 = null;
    target.mGroupType = null;
    target.mEtInput = null;
    target.mIvSaomiao = null;
    target.mDelete = null;
    target.mLlInputLine = null;
    target.mTvSearch = null;
    target.mTvTishi = null;
    target.mNoKc = null;
    target.mResultListView = null;
    target.mPullToRefreshListView = null;
    target.mCouponPullToRefreshListView = null;
    target.mCouponNoKc = null;
    target.mWork = null;
    target.mCanUsePrice = null;
    target.mLlAvailableBalance = null;
    target.mCompanyCreditPb = null;
    target.mCompanyGv = null;
    target.mMyCreditPb = null;
    target.mMyGv = null;
    target.mLlCreditLay = null;
  }
}
