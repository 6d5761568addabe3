/*
 * Binds the goods-type chooser screen's views to its fields through ButterKnife and sends taps on
 * five of them to the screen's single onViewClicked handler. inject looks up each view by id in
 * the given source, casts it to the field's type and stores it on the target. reset later nulls
 * all fifteen fields so the target stops holding the views.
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

public class ChooseGoodsTypeActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is missing from the inflated layout, and the quoted text
     * names the field and method in that error, so every id here must exist in the layout set on
     * the target before inject runs. Each cast also fails if the view's real type differs from its
     * field's type.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseGoodsTypeActivity target, Object source) {
        // One local variable is reused for every lookup, so each listener must be attached right
        // after its own lookup, before the variable is reassigned.
        View view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = (ImageView) view;
        // Each listener passes the tapped view itself, which is how onViewClicked tells the five
        // click sources apart by view id.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // Views whose description names only a field, such as this input box, get no listener
        // here; any handling they have is set up by the activity.
        view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
        target.mEtInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
        target.mDelete = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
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
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.add_new, "field 'mAddNew'");
        target.mAddNew = (Button) view;
        view = finder.findRequiredView(source, R.id.ll_father_container, "field 'mLlFatherContainer'");
        target.mLlFatherContainer = (LinearLayout) view;
    }

    /**
     * Nulls exactly the fifteen fields that inject assigned, leaving the listeners already
     * attached to the views themselves.
     */
    public static void reset(com.wb.mdy.activity.ChooseGoodsTypeActivity target) {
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
