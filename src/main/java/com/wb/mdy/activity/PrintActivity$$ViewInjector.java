/*
 * Binds the print screen's views to fields of a PrintActivity by resource id, and later clears
 * those fields. inject looks up each id through the ButterKnife Finder, casts it to the field's
 * widget type and stores it on the target; reset sets the same thirteen fields to null.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class   PrintActivity$$ViewInjector
{
    /**
     * A missing id makes findRequiredView throw, leaving fields looked up before it bound and
     * those after it unchanged. code_layout and code_img appear under those exact names in the
     * error text.
     */
    public static void inject(ButterKnife.Finder finder, final PrintActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.bluetooth_status, "field 'mBluetoothStatus'");
        target.mBluetoothStatus = (TextView) view;
        view = finder.findRequiredView(source, R.id.choose_bluetooth, "field 'mChooseBluetooth'");
        target.mChooseBluetooth = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_textView_container, "field 'mLlTextViewContainer'");
        target.mLlTextViewContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.code_layout, "field 'code_layout'");
        target.code_layout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.code_img, "field 'code_img'");
        target.code_img = (ImageView) view;
        view = finder.findRequiredView(source, R.id.ll_no, "field 'mLlNo'");
        target.mLlNo = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_yes, "field 'mLlYes'");
        target.mLlYes = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_status, "field 'mIvStatus'");
        target.mIvStatus = (ImageView) view;
        view = finder.findRequiredView(source, R.id.officeName, "field 'mOfficeName'");
        target.mOfficeName = (TextView) view;
        view = finder.findRequiredView(source, R.id.billTypeName, "field 'mBillTypeName'");
        target.mBillTypeName = (TextView) view;
        view = finder.findRequiredView(source, R.id.get_again, "field 'mGetAgain'");
        target.mGetAgain = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_billCode, "field 'mTvBillCode'");
        target.mTvBillCode = (TextView) view;
    }

    /**
     * Clears each field that inject assigns, in the same order; the views themselves are not
     * touched.
     */
    public static void reset(PrintActivity target)
    {
        target.mBack = null;
        target.mBluetoothStatus = null;
        target.mChooseBluetooth = null;
        target.mLlTextViewContainer = null;
        target.code_layout = null;
        target.code_img = null;
        target.mLlNo = null;
        target.mLlYes = null;
        target.mIvStatus = null;
        target.mOfficeName = null;
        target.mBillTypeName = null;
        target.mGetAgain = null;
        target.mTvBillCode = null;
    }
}
