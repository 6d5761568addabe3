/*
 * Binds the four views of the commission detail screen onto the activity's fields and clears them
 * again; inject must run after the layout is set, reset once the views are no longer used.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class EmployeeWagesCommissionDescActivity$$ViewInjector {
    /**
     * Each lookup is required, so an id missing from source fails with the quoted field name; each
     * found view is cast to the field's declared type.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.EmployeeWagesCommissionDescActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.pulltorefreshlistview, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.no_data, "field 'mNoData'");
        target.mNoData = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_list_view, "field 'mRlListView'");
        target.mRlListView = (RelativeLayout) view;
    }

    /**
     * Nulls the same four fields that inject fills.
     */
    public static void reset(com.wb.mdy.activity.EmployeeWagesCommissionDescActivity target) {
        target.mBack = null;
        target.mPullToRefreshListView = null;
        target.mNoData = null;
        target.mRlListView = null;
    }
}
