/*
 * Binds every widget field of SendMessageByGroupActivity to its view by id, and clears those
 * bindings again. inject looks up each id through the ButterKnife finder against the given source
 * and casts the result to the type the field is declared with. reset sets the same fields back to
 * null. Both methods cover the same 32 fields in the same order, so a field added to one must be
 * added to the other.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

/**
 * Holds no state of its own. Both methods are static and act only on the activity passed to them,
 * which keeps its widget fields package-private so this class can assign them.
 */
public class SendMessageByGroupActivity$$ViewInjector
{
	/**
	 * findRequiredView fails instead of returning null when an id is not found under source. Its
	 * third argument only describes the field for that failure message. Each cast assumes the
	 * layout gives the id the matching widget type; a mismatch throws ClassCastException here,
	 * while the screen is being set up. The activity calls this after setContentView, so the ids
	 * resolve against its content view.
	 */
	public static void inject(ButterKnife.Finder finder, final SendMessageByGroupActivity target, Object source)
	{
		// A single temporary is reused for every lookup. Each result is stored on the target right
		// away, before the next lookup overwrites it.
		View view;
		view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
		target.mBack = (TextView) view;
		view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
		target.mMenuNum = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
		target.mTvSave = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
		target.mTvId = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
		target.mTvName = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_restSmsQty, "field 'mTvRestSmsQty'");
		target.mTvRestSmsQty = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
		target.mTvCustomerName = (TextView) view;
		view = finder.findRequiredView(source, R.id.iv_customer_name, "field 'mIvCustomerName'");
		target.mIvCustomerName = (ImageView) view;
		view = finder.findRequiredView(source, R.id.ll_choose_customer, "field 'mLlChooseCustomer'");
		target.mLlChooseCustomer = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
		target.mTvPhone = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_sendQty, "field 'mTvSendQty'");
		target.mTvSendQty = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_sendQty, "field 'mLlSendQty'");
		target.mLlSendQty = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.tv_message_model, "field 'mTvMessageModel'");
		target.mTvMessageModel = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_sendTemplate, "field 'mTvSendTemplate'");
		target.mTvSendTemplate = (TextView) view;
		view = finder.findRequiredView(source, R.id.et_exchangeQty, "field 'mEtExchangeQty'");
		target.mEtExchangeQty = (EditText) view;
		view = finder.findRequiredView(source, R.id.ll_exchangeQty, "field 'mLlExchangeQty'");
		target.mLlExchangeQty = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.et_exchangeGoods, "field 'mEtExchangeGoods'");
		target.mEtExchangeGoods = (EditText) view;
		view = finder.findRequiredView(source, R.id.ll_exchangeGoods, "field 'mLlExchangeGoods'");
		target.mLlExchangeGoods = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.et_companyPhone, "field 'mEtCompanyPhone'");
		target.mEtCompanyPhone = (EditText) view;
		view = finder.findRequiredView(source, R.id.ll_companyPhone, "field 'mLlCompanyPhone'");
		target.mLlCompanyPhone = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.et_companyName, "field 'mEtCompanyName'");
		target.mEtCompanyName = (EditText) view;
		view = finder.findRequiredView(source, R.id.ll_companyName, "field 'mLlCompanyName'");
		target.mLlCompanyName = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.et_remarks, "field 'mEtRemarks'");
		target.mEtRemarks = (EditText) view;
		view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
		target.mLastSaleTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
		target.mTvCreator = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
		target.mTvCreateTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
		target.mTvReviser = (TextView) view;
		// The result is cast to TextView because the field is declared as TextView in the
		// activity, whatever its prefix suggests.
		view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
		target.mIvReviseTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
		target.mLlBottomDesc = (LinearLayout) view;
		// The draft and submit buttons use the custom DrawableLeftCenterTextView type. The layout
		// must declare them with that class for these casts to succeed.
		view = finder.findRequiredView(source, R.id.draft, "field 'mDraft'");
		target.mDraft = (DrawableLeftCenterTextView) view;
		view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
		target.mSubmit = (DrawableLeftCenterTextView) view;
		view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
		target.mLlButtonGroup = (LinearLayout) view;
	}


	/**
	 * Only the target's references to the views are dropped; the views themselves are not touched.
	 * Any field used after this call is null until inject runs again.
	 */
	public static void reset(SendMessageByGroupActivity target)
	{
		target.mBack = null;
		target.mMenuNum = null;
		target.mTvSave = null;
		target.mTvId = null;
		target.mTvName = null;
		target.mTvRestSmsQty = null;
		target.mTvCustomerName = null;
		target.mIvCustomerName = null;
		target.mLlChooseCustomer = null;
		target.mTvPhone = null;
		target.mTvSendQty = null;
		target.mLlSendQty = null;
		target.mTvMessageModel = null;
		target.mTvSendTemplate = null;
		target.mEtExchangeQty = null;
		target.mLlExchangeQty = null;
		target.mEtExchangeGoods = null;
		target.mLlExchangeGoods = null;
		target.mEtCompanyPhone = null;
		target.mLlCompanyPhone = null;
		target.mEtCompanyName = null;
		target.mLlCompanyName = null;
		target.mEtRemarks = null;
		target.mLastSaleTime = null;
		target.mTvCreator = null;
		target.mTvCreateTime = null;
		target.mTvReviser = null;
		target.mIvReviseTime = null;
		target.mLlBottomDesc = null;
		target.mDraft = null;
		target.mSubmit = null;
		target.mLlButtonGroup = null;
	}
}
