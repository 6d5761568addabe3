/*
 * Binds the views of the unit-chooser activity's layout to its fields and wires their clicks, in
 * the form ButterKnife generates for an injector. inject looks up each view by id in the source,
 * casts it to the field's widget type and assigns it straight into the target, so those target
 * fields cannot be private. Four of the views forward their clicks to the target's onViewClicked.
 * reset clears every field that inject set.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooseCapitalUnitsMainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChooseCapitalUnitsMainActivity target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout; the quoted text names the
        // field and method that needed the view, for that error message.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        // The anonymous listener captures the final target and passes the clicked view on, so
        // onViewClicked can tell the four clickable views apart by id.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = (TextView) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // The input field, hint label, result list and cache layout are only bound, with no
        // listener attached.
        view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
        target.mEtInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.choose_units1, "field 'mSearchUnits' and method 'onViewClicked'");
        target.mSearchUnits = (LinearLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.choose_units2, "field 'mChooseUnitsLay' and method 'onViewClicked'");
        target.mChooseUnitsLay = (LinearLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_maybe, "field 'mTvMaybe'");
        target.mTvMaybe = (TextView) view;
        view = finder.findRequiredView(source, R.id.result_list_view, "field 'mResultListView'");
        target.mResultListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
        target.mRl = (LinearLayout) view;
    }

    /**
     * Nulls all eight bound fields so the target no longer holds references to its views.
     */
    public static void reset(ChooseCapitalUnitsMainActivity target) {
        target.mBack = null;
        target.mTvSave = null;
        target.mEtInput = null;
        target.mSearchUnits = null;
        target.mChooseUnitsLay = null;
        target.mTvMaybe = null;
        target.mResultListView = null;
        target.mRl = null;
    }
}
