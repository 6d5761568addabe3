/*
 * Binds the colour chooser layout's views onto the activity's fields and releases them again.
 * inject looks up each id in source through the ButterKnife finder, casts the view to the field's
 * widget type and stores it on target. For the five clickable views it also attaches a listener
 * that forwards to target.onViewClicked. reset nulls the same fields that inject set, so inject
 * must run once the layout exists and reset is its counterpart for when the views are no longer
 * needed.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.FlowLayout;

public class ChooserColorActivity$$ViewInjector {
    /**
     * Every lookup is a required one. The description string names the field, and the method where
     * there is one, so the finder's failure message points at the right binding when an id is
     * missing from the layout. Each cast assumes the layout's element type, so a mismatch surfaces
     * as a ClassCastException here rather than later in the activity.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooserColorActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = (ImageView) view;
        // The back, delete, tag-toggle, all and search views share one handler. onViewClicked
        // tells them apart by view id, so these listeners pass the clicked view through unchanged.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The input field gets no listener here; the activity attaches its own text watcher after
        // injection.
        view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
        target.mEtInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
        target.mDelete = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
        target.mLlInputLine = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag' and method 'onViewClicked'");
        target.mLlShowTag = (LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
        target.mFlKeyword = (FlowLayout) view;
        view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onViewClicked'");
        target.mTvAll = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_all_lines, "field 'mLlAllLines'");
        target.mLlAllLines = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
        target.mLvResult = (ListView) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
        target.mLlContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_father_container, "field 'mLlFatherContainer'");
        target.mLlFatherContainer = (LinearLayout) view;
    }

    /**
     * Clears exactly the fourteen fields inject assigns; the click listeners set in inject stay on
     * the views themselves.
     */
    public static void reset(com.wb.mdy.activity.ChooserColorActivity target) {
        target.mIvBack = null;
        target.mEtInput = null;
        target.mDelete = null;
        target.mLlInputLine = null;
        target.mIvIcon = null;
        target.mLlShowTag = null;
        target.mFlKeyword = null;
        target.mTvAll = null;
        target.mLlAllLines = null;
        target.mLvResult = null;
        target.mNoKc = null;
        target.mLlContainer = null;
        target.mTvSearch = null;
        target.mLlFatherContainer = null;
    }
}
