/*
 * Fills RecordFilter's eleven widget fields from its inflated layout and clears them again, using
 * a required lookup for every id. inject must run after the layout is set, as
 * RecordFilter.onCreate does, and reset nulls the same fields afterwards.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class RecordFilter$$ViewInjector
{
    /**
     * Stops with Butter Knife's required-view exception at the first id the source lacks, naming
     * the field from its description text; fields after that one remain unassigned.
     */
    public static void inject(ButterKnife.Finder finder, RecordFilter target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
        target.mTvSave = (TextView) view;
        view = finder.findRequiredView(source, R.id.brand, "field 'mBrand'");
        target.mBrand = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_goods_brand, "field 'mLlGoodsBrand'");
        target.mLlGoodsBrand = (LinearLayout) view;
        // The order number and IMEI inputs are bound as EditText, so RecordFilter can read their
        // typed text directly.
        view = finder.findRequiredView(source, R.id.et_order_number, "field 'mEtOrderNumber'");
        target.mEtOrderNumber = (EditText) view;
        view = finder.findRequiredView(source, R.id.confirmDate_title, "field 'mConfirmDateTitle'");
        target.mConfirmDateTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_choose_date, "field 'mTvChooseDate'");
        target.mTvChooseDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_choose_confirmDate, "field 'mLlChooseConfirmDate'");
        target.mLlChooseConfirmDate = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.et_goods_imei, "field 'mEtGoodsImei'");
        target.mEtGoodsImei = (EditText) view;
        view = finder.findRequiredView(source, R.id.ll_goods_imei, "field 'mLlGoodsImei'");
        target.mLlGoodsImei = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_enter, "field 'mTvEnter'");
        target.mTvEnter = (TextView) view;
    }

    /**
     * Leaves all eleven fields null, so RecordFilter code that touches them afterwards fails until
     * inject runs again.
     */
    public static void reset(RecordFilter target)
    {
        target.mBack = null;
        target.mTvSave = null;
        target.mBrand = null;
        target.mLlGoodsBrand = null;
        target.mEtOrderNumber = null;
        target.mConfirmDateTitle = null;
        target.mTvChooseDate = null;
        target.mLlChooseConfirmDate = null;
        target.mEtGoodsImei = null;
        target.mLlGoodsImei = null;
        target.mTvEnter = null;
    }
}
