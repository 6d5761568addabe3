/*
 * Binds the views of AfterServiceSearchActivity's layout to its package-visible fields and sends
 * their clicks back to the activity. inject looks up each view by id in source through the
 * ButterKnife finder, casts it to the field's type and stores it on target. Nine of the fourteen
 * views also get a listener that forwards to target.onViewClicked, which tells them apart by view
 * id. reset nulls the same fourteen fields. inject needs the layout to be in place first, which is
 * why onCreate calls it right after setContentView.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AfterServiceSearchActivity$$ViewInjector {
    /**
     * findRequiredView fails when the id is missing from source, and the quoted string names the
     * field and method in that error. A layout that drops one of these ids therefore stops
     * injection instead of leaving a null field. Each cast throws ClassCastException if the view
     * at that id is a different widget type.
     */
    public static void inject(ButterKnife.Finder finder, final AfterServiceSearchActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        // The anonymous listener captures target, which is why the parameter is final. Every
        // clickable view shares the single onViewClicked dispatch, so a new clickable id also
        // needs a case there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mTvClear gets no listener here because the activity attaches its own click listener to
        // it in onCreate.
        target.mTvClear = (TextView) finder.findRequiredView(source, R.id.tv_clear, "field 'mTvClear'");
        target.mTvCustomerName = (TextView) finder.findRequiredView(source, R.id.tv_customer_name, "field 'mTvCustomerName'");
        View view2 = finder.findRequiredView(source, R.id.ll_customer_name, "field 'mLlCustomerName' and method 'onViewClicked'");
        target.mLlCustomerName = (LinearLayout) view2;
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvCustomerPhone = (TextView) finder.findRequiredView(source, R.id.tv_customer_phone, "field 'mTvCustomerPhone'");
        View view3 = finder.findRequiredView(source, R.id.ll_customer_phone, "field 'mLlCustomerPhone' and method 'onViewClicked'");
        target.mLlCustomerPhone = (LinearLayout) view3;
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvGoodsName = (TextView) finder.findRequiredView(source, R.id.tv_goods_name, "field 'mTvGoodsName'");
        View view4 = finder.findRequiredView(source, R.id.ll_add_goods_name, "field 'mLlAddGoodsName' and method 'onViewClicked'");
        target.mLlAddGoodsName = (LinearLayout) view4;
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvGoodsImei = (TextView) finder.findRequiredView(source, R.id.tv_goods_imei, "field 'mTvGoodsImei'");
        // The scan icon and its enclosing row mLlGoodsImei both forward clicks, but onViewClicked
        // sends them to different screens: the icon opens the scanner and the row opens the IMEI
        // search.
        View view5 = finder.findRequiredView(source, R.id.iv_saomiao, "field 'mIvSaomiao' and method 'onViewClicked'");
        target.mIvSaomiao = (ImageView) view5;
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view6 = finder.findRequiredView(source, R.id.ll_goods_imei, "field 'mLlGoodsImei' and method 'onViewClicked'");
        target.mLlGoodsImei = (LinearLayout) view6;
        view6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The start and end date labels are clickable themselves, with no surrounding row, so
        // their ids are what onViewClicked matches to pick a date picker.
        View view7 = finder.findRequiredView(source, R.id.tv_choose_start_time, "field 'mTvChooseStartTime' and method 'onViewClicked'");
        target.mTvChooseStartTime = (TextView) view7;
        view7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view8 = finder.findRequiredView(source, R.id.tv_choose_end_time, "field 'mTvChooseEndTime' and method 'onViewClicked'");
        target.mTvChooseEndTime = (TextView) view8;
        view8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_search is the only bound view whose click ends the activity with a result, so the
        // caller receives filters only through this binding.
        View view9 = finder.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onViewClicked'");
        target.mTvSearch = (TextView) view9;
        view9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * reset clears only the fields; the listeners set in inject stay attached to the views and
     * still hold target.
     */
    public static void reset(AfterServiceSearchActivity target) {
        target.mBack = null;
        target.mTvClear = null;
        target.mTvCustomerName = null;
        target.mLlCustomerName = null;
        target.mTvCustomerPhone = null;
        target.mLlCustomerPhone = null;
        target.mTvGoodsName = null;
        target.mLlAddGoodsName = null;
        target.mTvGoodsImei = null;
        target.mIvSaomiao = null;
        target.mLlGoodsImei = null;
        target.mTvChooseStartTime = null;
        target.mTvChooseEndTime = null;
        target.mTvSearch = null;
    }
}
