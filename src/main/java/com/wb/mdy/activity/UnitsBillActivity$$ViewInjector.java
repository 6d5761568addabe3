/*
 * Binds seven of UnitsBillActivity's view fields to views looked up by id, and sends clicks on
 * four of them to onViewClicked; reset clears the same seven fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class UnitsBillActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, whose description text names the field and method in the
     * error raised when the id is missing. The view is then cast to the field's declared type, so
     * a view of another type fails with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final UnitsBillActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        // back, tv_save, tv_store_name and tv_choose_date each get a listener that passes the
        // clicked view to target.onViewClicked, which switches on the view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_store_name, "field 'mTvStoreName' and method 'onViewClicked'");
        target.mTvStoreName = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_choose_date, "field 'mTvChooseDate' and method 'onViewClicked'");
        target.mTvChooseDate = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // These two views are bound without any click handling.
        view = finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore'");
        target.mLlChooseStore = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView) view;
    }

    /**
     * Nulls every field that inject set, so the activity no longer holds those views.
     */
    public static void reset(UnitsBillActivity target) {
        target.mPullToRefreshListView = null;
        target.mBack = null;
        target.mTvSave = null;
        target.mTvStoreName = null;
        target.mTvChooseDate = null;
        target.mLlChooseStore = null;
        target.mNoKc = null;
    }
}
