/*
 * Binds the wage-history screen's views to its fields. Each required view is looked up by id and
 * cast to its widget type, and the back and date views also get click listeners that forward to
 * the screen's onViewClicked. reset clears the same four references.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class EmployeeWagesBeforeActivity$$ViewInjector {
    /**
     * findRequiredView takes a description naming the field and method, which ButterKnife uses in
     * its error when the id is missing. The anonymous listeners capture target, so every click
     * reaches that activity instance.
     */
    public static void inject(ButterKnife.Finder finder, final EmployeeWagesBeforeActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.date_picker, "field 'mDatePicker' and method 'onViewClicked'");
        target.mDatePicker = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.lv_result, "field 'mLvResult'");
        target.mLvResult = (ListView) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView) view;
    }

    /**
     * Nulls only the four view fields set by inject; the listeners stay attached to the views
     * themselves.
     */
    public static void reset(EmployeeWagesBeforeActivity target) {
        target.mBack = null;
        target.mDatePicker = null;
        target.mLvResult = null;
        target.mNoKc = null;
    }
}
