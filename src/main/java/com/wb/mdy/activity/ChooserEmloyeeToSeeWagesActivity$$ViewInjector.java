/*
 * Binds the employee wage chooser screen's views to the activity's fields and sends their clicks
 * back to it. inject looks up each id in source through the finder, casts the view to the field's
 * type and stores it. Four of the views (back, delete, search and the history toggle) also get a
 * click listener that forwards to target.onViewClicked, which tells them apart by view id. reset
 * nulls every one of the eleven fields that inject filled, so it belongs after inject, when the
 * views are released.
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

public class ChooserEmloyeeToSeeWagesActivity$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, which fails with the quoted description when the id is
     * missing from source, so a layout lacking any of these ids stops injection at that lookup.
     */
    public static void inject(final ButterKnife.Finder finder, final ChooserEmloyeeToSeeWagesActivity target, Object source) {
        View view;
        // The single local view is reused for each lookup, and each listener is attached right
        // after its cast, so it always goes on the view just found.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = (ImageView) view;
        // The listener captures target, hence the final parameter; all four listeners call the
        // same handler, which branches only on clickedView's id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        target.onViewClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
        target.mEtInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
        target.mDelete = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        target.onViewClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
        target.mLlInputLine = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        target.onViewClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag' and method 'onViewClicked'");
        target.mLlShowTag = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        target.onViewClicked(clickedView);
                    }
                });
        view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
        // The cast assumes fl_keyword is the custom FlowLayout; any other widget type under that
        // id throws ClassCastException here.
        target.mFlKeyword = (FlowLayout) view;
        view = finder.findRequiredView(source, R.id.ll_top_lay, "field 'mLlTopLay'");
        target.mLlTopLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
        target.mLvResult = (ListView) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView) view;
    }

    /**
     * Drops the activity's references to its views; the click listeners stay attached to the views
     * themselves.
     */
    public static void reset(ChooserEmloyeeToSeeWagesActivity target) {
        target.mIvBack = null;
        target.mEtInput = null;
        target.mDelete = null;
        target.mLlInputLine = null;
        target.mTvSearch = null;
        target.mIvIcon = null;
        target.mLlShowTag = null;
        target.mFlKeyword = null;
        target.mLlTopLay = null;
        target.mLvResult = null;
        target.mNoKc = null;
    }
}
