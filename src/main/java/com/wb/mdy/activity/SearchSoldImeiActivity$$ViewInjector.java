/*
 * Binds the views of the search-sold-code screen to the activity's fields by layout id and sends
 * clicks on four of them to its onViewClicked method. inject looks each id up through the
 * ButterKnife finder on source, casts the view to the field's widget type and stores it, so the
 * layout must already be inflated when it runs. reset later sets the same fifteen fields back to
 * null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ui.widget.FlowLayout;

public class SearchSoldImeiActivity$$ViewInjector {
    /**
     * The text passed with each id is the description used when a required view cannot be found.
     * Each cast must match the widget type in the layout, or it throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.SearchSoldImeiActivity target, Object source) {
        View view;
        // The back arrow is both stored and wired. Its listener forwards the view, so
        // onViewClicked can tell the four wired views apart by id.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = (ImageView) view;
        // The anonymous listener captures the final target, so the click is delivered to the same
        // activity instance that was injected.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                        
                    }
                });
        view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
        target.mEtInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao' and method 'onViewClicked'");
        target.mIvSaomiao = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                        
                    }
                });
        // mDelete gets no click method here; the activity attaches its own listener to it in
        // initData.
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_input_line, "field 'mLlInputLine'");
        target.mLlInputLine = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                        
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_showTag, "field 'mLlShowTag'");
        target.mLlShowTag = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.fl_keyword, "field 'mFlKeyword'");
        target.mFlKeyword = (FlowLayout) view;
        view = finder.findRequiredView(source, R.id.ll_container, "field 'mLlContainer'");
        target.mLlContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
        target.mTvAll = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_all_lines, "field 'mLlAllLines'");
        target.mLlAllLines = (LinearLayout) view;
        // The add button is wired like the back arrow, scan icon and search text: all four share
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.add_new, "field 'mAddNew' and method 'onViewClicked'");
        target.mAddNew = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                        
                    }
                });
        // Only the pull-to-refresh wrapper is bound; the activity takes the inner ListView from it
        // itself.
        view = finder.findRequiredView(source, R.id.mPullToRefreshListView, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView) view;
    }
    
    /**
     * After this runs, any code reading these fields gets null. Listeners already set on the views
     * are left on them.
     */
    public static void reset(com.wb.mdy.activity.SearchSoldImeiActivity target) {
        target.mIvBack = null;
        target.mEtInput = null;
        target.mIvSaomiao = null;
        target.mDelete = null;
        target.mLlInputLine = null;
        target.mTvSearch = null;
        target.mIvIcon = null;
        target.mLlShowTag = null;
        target.mFlKeyword = null;
        target.mLlContainer = null;
        target.mTvAll = null;
        target.mLlAllLines = null;
        target.mAddNew = null;
        target.mPullToRefreshListView = null;
        target.mNoKc = null;
    }
}
