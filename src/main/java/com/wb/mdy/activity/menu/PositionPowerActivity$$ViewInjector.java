/*
 * Binds the seven views that PositionPowerActivity declares, including a second list and an
 * empty-state text, to widgets by id. reset nulls the same seven fields. inject must run after the
 * content view is set.
 */
package com.wb.mdy.activity.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class PositionPowerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PositionPowerActivity target, Object source) {
        View view;
        // findRequiredView fails at once with the field name from its description when an id is
        // absent, and a cast fails if the widget has another class. So activity_position_power
        // must contain all seven ids with matching widget types.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
        target.mSpinner = (Spinner) view;
        view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
        target.mCodeList = (ListView) view;
        view = finder.findRequiredView(source, R.id.auto_list, "field 'mAutoList'");
        target.mAutoList = (ListView) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
        target.mRl = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
        target.mAdd = (LinearLayout) view;
    }

    public static void reset(PositionPowerActivity target) {
        target.mBack = null;
        target.mSpinner = null;
        target.mCodeList = null;
        target.mAutoList = null;
        target.mNoKc = null;
        target.mRl = null;
        target.mAdd = null;
    }
}
