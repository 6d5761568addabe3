/*
 * Binds the activity's view fields to views found by resource id, wires two click handlers, and
 * later clears those fields. inject looks up each required view through the ButterKnife finder,
 * casts it to the field's type and stores it on the target. The back arrow and the search text
 * both send clicks to the target's onViewClicked. reset nulls the eight view fields so the
 * activity no longer holds references to its views.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class ChooseCouponActivity$$ViewInjector {
    /**
     * Call this only after the layout is set, because every id is looked up in source. The string
     * passed with each id names the field or method that needs that view, and ButterKnife puts it
     * in the error message when a required view is missing.
     */
    public static void inject(ButterKnife.Finder finder, final ChooseCouponActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = (ImageView) view;
        // Each listener passes the clicked view through, so onViewClicked can tell the back arrow
        // and the search text apart by id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
        target.mEtInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
        target.mLlInputLine = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_tishi, "field 'mTvTishi'");
        target.mTvTishi = (TextView) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView) view;
        view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = (PullToRefreshListView) view;
    }

    /**
     * Only the activity's references are dropped here; the click listeners stay attached to the
     * views.
     */
    public static void reset(ChooseCouponActivity target) {
        target.mIvBack = null;
        target.mEtInput = null;
        target.mDelete = null;
        target.mLlInputLine = null;
        target.mTvSearch = null;
        target.mTvTishi = null;
        target.mNoKc = null;
        target.mPullToRefreshListView = null;
    }
}
