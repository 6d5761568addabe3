/*
 * Binds the four views that OtherRevenueActivity declares to widgets by id, and clears them again.
 * inject needs the content view already set, and reset nulls exactly the fields that inject fills.
 */
package com.wb.mdy.activity.menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class OtherRevenueActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OtherRevenueActivity target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with the field name from the description
        // string, so the layout and the activity must keep the same ids.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
        target.mSpinner = (Spinner) view;
        view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
        target.mCodeList = (ListView) view;
        view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
        target.mAdd = (LinearLayout) view;
    }

    public static void reset(OtherRevenueActivity target) {
        target.mBack = null;
        target.mSpinner = null;
        target.mCodeList = null;
        target.mAdd = null;
    }
}
