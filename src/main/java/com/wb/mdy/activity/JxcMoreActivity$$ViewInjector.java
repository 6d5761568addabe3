package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.topdragview.DragGrid;
import com.wb.mdy.ui.widget.MyGridView;

public class JxcMoreActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final JxcMoreActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_wc, "field 'mTvWc' and method 'onViewClicked'");
        target.mTvWc = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_gl, "field 'mTvGl' and method 'onViewClicked'");
        target.mTvGl = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.gv_a, "field 'mGvA'");
        target.mGvA = (MyGridView) view;
        view = finder.findRequiredView(source, R.id.ll_tc_a, "field 'mLlTcA'");
        target.mLlTcA = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_title_b, "field 'mTvTitleB'");
        target.mTvTitleB = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_b, "field 'mTvB'");
        target.mTvB = (TextView) view;
        view = finder.findRequiredView(source, R.id.gv_b, "field 'mGvB'");
        target.mGvB = (DragGrid) view;
        view = finder.findRequiredView(source, R.id.ll_tc_b, "field 'mLlTcB'");
        target.mLlTcB = (LinearLayout) view;
    }

    public static void reset(JxcMoreActivity target) {
        target.mBack = null;
        target.mTvWc = null;
        target.mTvGl = null;
        target.mTvTitle = null;
        target.mGvA = null;
        target.mLlTcA = null;
        target.mTvTitleB = null;
        target.mTvB = null;
        target.mGvB = null;
        target.mLlTcB = null;
    }
}
