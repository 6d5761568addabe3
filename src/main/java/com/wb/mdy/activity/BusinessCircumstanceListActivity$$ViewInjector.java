/*
 * Binds the activity's thirteen view fields to views found in a layout source through
 * ButterKnife's Finder, and releases them again. inject looks up each id with findRequiredView and
 * casts the result to the field's declared type. reset sets the same fields back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyRadioButtonC;

public class BusinessCircumstanceListActivity$$ViewInjector {
	/**
	 * source is whatever holds the views, such as the activity itself. The string passed with each
	 * id only names the field in the error raised when that id is absent from the layout.
	 */
	public static void inject(ButterKnife.Finder finder,
			final BusinessCircumstanceListActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
		target.mBack = (TextView) view;
		view = finder.findRequiredView(source, R.id.radio1, "field 'mRadio1'");
		// The cast throws ClassCastException if the layout's view under this id is not a
		// MyRadioButtonC, so the layout and field types must stay in step.
		target.mRadio1 = (MyRadioButtonC) view;
		view = finder.findRequiredView(source, R.id.radio2, "field 'mRadio2'");
		target.mRadio2 = (MyRadioButtonC) view;
		view = finder.findRequiredView(source, R.id.radio4, "field 'mRadio4'");
		target.mRadio4 = (MyRadioButtonC) view;
		view = finder
				.findRequiredView(source, R.id.groupType, "field 'mGroupType'");
		target.mGroupType = (RadioGroup) view;
		view = finder.findRequiredView(source, R.id.tv_lay, "field 'mTvLay'");
		target.mTvLay = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.tv_handler_title,
				"field 'mTvHandlerTitle'");
		target.mTvHandlerTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_handler, "field 'mTvHandler'");
		target.mTvHandler = (TextView) view;
		view = finder.findRequiredView(source, R.id.iv_handler, "field 'mIvHandler'");
		target.mIvHandler = (ImageView) view;
		view = finder.findRequiredView(source, R.id.ll_handler, "field 'mLlHandler'");
		target.mLlHandler = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.job, "field 'mJob'");
		target.mJob = (TextView) view;
		view = finder.findRequiredView(source, R.id.de_search_list,
				"field 'mDeSearchList'");
		target.mDeSearchList = (ListView) view;
		view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
		target.mNoKc = (TextView) view;
	}

	/**
	 * Must null exactly the fields inject assigns; a field added to inject needs a matching line
	 * here.
	 */
	public static void reset(BusinessCircumstanceListActivity target) {
		target.mBack = null;
		target.mRadio1 = null;
		target.mRadio2 = null;
		target.mRadio4 = null;
		target.mGroupType = null;
		target.mTvLay = null;
		target.mTvHandlerTitle = null;
		target.mTvHandler = null;
		target.mIvHandler = null;
		target.mLlHandler = null;
		target.mJob = null;
		target.mDeSearchList = null;
		target.mNoKc = null;
	}
}
