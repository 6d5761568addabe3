/*
 * Binds the views of ChooseAddressActivity's layout to its fields and sends their clicks to its
 * onViewClicked method. inject looks up each required view id through the finder, casts it to the
 * field's type and stores it on the target. For the back, save, edit and choose-address views it
 * also adds a listener. reset clears the same eight fields, so inject has to run before the
 * activity uses them.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooseAddressActivity$$ViewInjector {

    /**
     * The text passed to findRequiredView names the field, and the method where one exists, for
     * the error ButterKnife raises when a required view is missing from the layout.
     */
    public static void inject(ButterKnife.Finder finder, final com.wb.mdy.activity.ChooseAddressActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (android.widget.TextView) view;
        // Every listener calls the same onViewClicked with the clicked view, so the activity must
        // tell the four clickable views apart by their ids.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                }
        );
        // The person and address texts, the empty-list notice and the list are display-only, so no
        // listener is attached to them.
        view = finder.findRequiredView(source, R.id.repair_return_person, "field 'mRepairReturnPerson'");
        target.mRepairReturnPerson = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.repair_return_address, "field 'mRepairReturnAddress'");
        target.mRepairReturnAddress = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.edit, "field 'mEdit' and method 'onViewClicked'");
        target.mEdit = (android.widget.TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.ll_choose_repair_return_address, "field 'mLlChooseRepairReturnAddress' and method 'onViewClicked'");
        target.mLlChooseRepairReturnAddress = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.auto_list, "field 'mAutoList'");
        target.mAutoList = (android.widget.ListView) view;
    }

    /**
     * Nulls each field that inject assigned, so the activity stops holding the views; the
     * listeners set on the views are left in place.
     */
    public static void reset(com.wb.mdy.activity.ChooseAddressActivity target) {
        target.mBack = null;
        target.mTvSave = null;
        target.mRepairReturnPerson = null;
        target.mRepairReturnAddress = null;
        target.mEdit = null;
        target.mLlChooseRepairReturnAddress = null;
        target.mNoKc = null;
        target.mAutoList = null;
    }
}
