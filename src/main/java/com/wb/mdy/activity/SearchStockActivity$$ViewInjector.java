/*
 * Binds the view fields of SearchStockActivity to the views in its layout, and clears them again.
 * inject finds each of the twelve fields by resource id through ButterKnife's Finder and casts the
 * view to the field's declared widget type. reset sets the same twelve fields back to null. inject
 * must run after the layout is set and before any code reads these fields.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class SearchStockActivity$$ViewInjector {
    /**
     * findRequiredView fails, rather than returning null, when an id is missing from source, and
     * uses the quoted field description in its error. A layout view of another widget type fails
     * at the cast, so these ids and types must match the activity's field declarations.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SearchStockActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.by_store, "field 'mByStore'");
        target.mByStore = (com.wb.mdy.ui.widget.MyRadioButtonC) view;
        view = finder.findRequiredView(source, R.id.by_color, "field 'mByColor'");
        target.mByColor = (com.wb.mdy.ui.widget.MyRadioButtonC) view;
        view = finder.findRequiredView(source, R.id.groupType, "field 'mGroupType'");
        target.mGroupType = (android.widget.RadioGroup) view;
        view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtSearchKeywords'");
        target.mEtSearchKeywords = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao'");
        target.mIvSaomiao = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
        target.mTvSearch = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_spec, "field 'tv_spec'");
        target.tv_spec = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.lv_stock_list, "field 'mLvStockList'");
        target.mLvStockList = (android.widget.ListView) view;
        view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
        target.mLvResult = (android.widget.ListView) view;
    }

    /**
     * After reset every bound field is null, so no listener that reads these fields may run
     * afterwards.
     */
    public static void reset(com.wb.mdy.activity.SearchStockActivity target) {
        target.mBack = null;
        target.mByStore = null;
        target.mByColor = null;
        target.mGroupType = null;
        target.mEtSearchKeywords = null;
        target.mIvSaomiao = null;
        target.mDelete = null;
        target.mTvSearch = null;
        target.mNoKc = null;
        target.tv_spec = null;
        target.mLvStockList = null;
        target.mLvResult = null;
    }
}
