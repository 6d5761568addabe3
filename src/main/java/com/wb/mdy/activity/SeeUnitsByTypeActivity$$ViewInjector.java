/*
 * Binds the activity's annotated view fields to views looked up by resource id, and clears them
 * again. `inject` must run after the content view is set so the lookups can succeed, and `reset`
 * drops the same references afterwards.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

public class SeeUnitsByTypeActivity$$ViewInjector
{
    /**
     * Each lookup goes through ButterKnife's `findRequiredView`, which fails when the id is absent
     * and uses the quoted field name in its error message. The cast after each lookup assumes the
     * layout declares that id with a matching widget type, otherwise a `ClassCastException`
     * follows.
     */
    public static void inject(ButterKnife.Finder finder, SeeUnitsByTypeActivity target, Object source)
    {
        View view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = ((TextView)view);
        view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
        target.mSpinner = ((Spinner)view);
        view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEtGoodsName'");
        target.mEtGoodsName = ((EditText)view);
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = ((ImageView)view);
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = ((TextView)view);
        view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
        target.mRl = ((LinearLayout)view);
        view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
        target.mAdd = ((LinearLayout)view);
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
        target.mTvSave = ((TextView)view);
        view = finder.findRequiredView(source, R.id.ll_enter, "field 'mLlEnter'");
        target.mLlEnter = ((LinearLayout)view);
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch'");
        target.mTvSearch = ((TextView)view);
        view = finder.findRequiredView(source, R.id.de_search_list, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = ((PullToRefreshListView)view);
        view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
        target.mTvAll = ((TextView)view);
        view = finder.findRequiredView(source, R.id.ll_contains, "field 'mLlContains'");
        target.mLlContains = ((LinearLayout)view);
    }

    /**
     * Nulls exactly the thirteen fields that `inject` assigns, so the activity keeps no view
     * references once the views are released.
     */
    public static void reset(SeeUnitsByTypeActivity target)
    {
        target.mBack = null;
        target.mSpinner = null;
        target.mEtGoodsName = null;
        target.mDelete = null;
        target.mNoKc = null;
        target.mRl = null;
        target.mAdd = null;
        target.mTvSave = null;
        target.mLlEnter = null;
        target.mTvSearch = null;
        target.mPullToRefreshListView = null;
        target.mTvAll = null;
        target.mLlContains = null;
    }
}
