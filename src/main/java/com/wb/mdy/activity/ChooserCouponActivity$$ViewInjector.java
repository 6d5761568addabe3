/*
 * Binds the coupon chooser's view fields to views found in a layout and wires their clicks. inject
 * looks up each ID in source through the finder, casts the view to the field's type and stores it
 * on the target. Five of the views (back, delete, tag toggle, all, search) get listeners that
 * forward to target.onViewClicked. reset sets each field stored by inject back to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.FlowLayout;

public class ChooserCouponActivity$$ViewInjector {
    /**
     * The finder resolves each ID against source. findRequiredView throws when an ID is absent,
     * and the quoted text names the field and method in that error. ChooserCouponActivity.onCreate
     * calls ButterKnife.inject(this) after setContentView, so every ID here must exist in that
     * layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooserCouponActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        // Each cast assumes the view has the field's type; a layout that uses another widget class
        // for this ID fails with ClassCastException during injection.
        target.mIvBack = (ImageView)view;
        // Every click listener passes the clicked view itself, so onViewClicked can tell the
        // sources apart by view ID.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
        target.mEtInput = (EditText)view;
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
        target.mDelete = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
        target.mLlInputLine = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = (ImageView)view;
        view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag' and method 'onViewClicked'");
        target.mLlShowTag = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        // mFlKeyword is the chip area that the activity fills from the stored pick history.
        view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
        target.mFlKeyword = (FlowLayout)view;
        view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onViewClicked'");
        target.mTvAll = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_all_lines, "field 'mLlAllLines'");
        target.mLlAllLines = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
        target.mLvResult = (ListView)view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView)view;
        view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
        target.mLlContainer = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
            ) {
                target.onViewClicked(p0);
            }
        });
        // mAddNew only gets a field; no click listener is attached to it here.
        view = finder.findRequiredView(source, R.id.add_new, "field 'mAddNew'");
        target.mAddNew = (Button)view;
        view = finder.findRequiredView(source, R.id.ll_father_container, "field 'mLlFatherContainer'");
        target.mLlFatherContainer = (LinearLayout)view;
    }

    /**
     * Clears only the field references; the click listeners set by inject stay on their views and
     * still hold target.
     */
    public static void reset(com.wb.mdy.activity.ChooserCouponActivity target) {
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
        target.mAddNew = null;
        target.mLlFatherContainer = null;
    }
}
