/*
 * Binds each view that MessageSettingActivity declares to the widget with the matching id, casting
 * it to the field's type, and clears those fields again. inject must run after the activity's
 * content view is set, because the finder looks the views up in source. reset undoes every
 * assignment that inject makes.
 */
package com.wb.mdy.activity.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class MessageSettingActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a missing id fails at once with an error
     * naming the field from the description string instead of leaving the field null. A view of
     * another class fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final MessageSettingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (TextView) view;
        view = finder.findRequiredView(source, R.id.spinner, "field 'mSpinner'");
        target.mSpinner = (Spinner) view;
        view = finder.findRequiredView(source, R.id.et_search_keywords, "field 'mEt1'");
        target.mEt1 = (EditText) view;
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = (ImageView) view;
        view = finder.findRequiredView(source, R.id.code_list, "field 'mCodeList'");
        target.mCodeList = (ListView) view;
        view = finder.findRequiredView(source, R.id.no_kc, "field 'mNoKc'");
        target.mNoKc = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_cache_units_lay, "field 'mRl'");
        target.mRl = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
        target.mAdd = (LinearLayout) view;
    }

    public static void reset(MessageSettingActivity target) {
        target.mBack = null;
        target.mSpinner = null;
        target.mEt1 = null;
        target.mDelete = null;
        target.mCodeList = null;
        target.mNoKc = null;
        target.mRl = null;
        target.mAdd = null;
    }
}
