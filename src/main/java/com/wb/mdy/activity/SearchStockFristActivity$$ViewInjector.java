/*
 * Binds the views of the stock search screen's layout to the fields of a SearchStockFristActivity
 * and clears them again. inject looks up each id in the given source through the ButterKnife
 * Finder and casts it to that field's widget type, while reset sets the same fields back to null.
 * inject must run after the layout is in place, because every lookup is required; reset is its
 * counterpart for releasing the views.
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

public class SearchStockFristActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, which in ButterKnife fails with an error naming
     * the quoted field when the id is missing from source. A layout lacking any one of these ids
     * therefore stops the binding instead of leaving a null field. The cast after each lookup must
     * match the widget type used in the layout, otherwise a ClassCastException follows.
     */
    public static void inject(ButterKnife.Finder finder, final SearchStockFristActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_store_name, "field 'mTvStoreName'");
        target.mTvStoreName = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore'");
        target.mLlChooseStore = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag'");
        target.mLlShowTag = (LinearLayout) view;
        // The keyword area is the app's own FlowLayout, so the view with id fl_keyword must be
        // that widget for this cast to hold.
        view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
        target.mFlKeyword = (FlowLayout) view;
        view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
        target.mLlContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
        target.mTvAll = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_all_lines, "field 'mLlAllLines'");
        target.mLlAllLines = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.add_new, "field 'mAddNew'");
        target.mAddNew = (Button) view;
        view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
        target.mLvResult = (ListView) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_bottom_lay, "field 'mLlBottomLay'");
        target.mLlBottomLay = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_father_container, "field 'mLlFatherContainer'");
        target.mLlFatherContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mIvBack = (ImageView) view;
        view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
        target.mEtInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
        target.mLlInputLine = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
        target.mTvSearch = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_total_num, "field 'mTvTotalNum'");
        target.mTvTotalNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_total_num, "field 'mLlTotalNum'");
        target.mLlTotalNum = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_enter, "field 'mLlEnter'");
        target.mLlEnter = (LinearLayout) view;
    }

    /**
     * Nulls every field that inject assigned, one per lookup, so the activity no longer holds the
     * views; after this call the fields must not be used until inject runs again.
     */
    public static void reset(SearchStockFristActivity target) {
        target.mTvStoreName = null;
        target.mLlChooseStore = null;
        target.mIvIcon = null;
        target.mLlShowTag = null;
        target.mFlKeyword = null;
        target.mLlContainer = null;
        target.mTvAll = null;
        target.mLlAllLines = null;
        target.mAddNew = null;
        target.mLvResult = null;
        target.mNoKc = null;
        target.mLlBottomLay = null;
        target.mLlFatherContainer = null;
        target.mIvBack = null;
        target.mEtInput = null;
        target.mDelete = null;
        target.mLlInputLine = null;
        target.mTvSearch = null;
        target.mTvTotalNum = null;
        target.mLlTotalNum = null;
        target.mLlEnter = null;
    }
}
