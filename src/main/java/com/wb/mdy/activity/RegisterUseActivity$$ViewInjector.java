/*
 * Binds the registration screen's views from a layout source onto RegisterUseActivity fields and
 * wires its click handling. inject looks up each view by id and casts it into the matching field.
 * For five of the views (back, province chooser, captcha image, agreement link and enter) it also
 * installs a listener that passes the clicked view to the target's single onViewClicked method,
 * which tells them apart by id. reset clears the same twelve fields, so it must be kept in step
 * with inject whenever a binding is added or removed.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class RegisterUseActivity$$ViewInjector {
    /**
     * The target is final so the anonymous listeners can capture it, and each listener keeps a
     * reference to the activity for as long as its view holds the listener.
     */
    public static void inject(ButterKnife.Finder finder, final RegisterUseActivity target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is absent from source, and
        // the description string names the field and method reported in that failure.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        // The cast must match the widget type declared in the layout, otherwise binding throws a
        // ClassCastException before the screen is usable.
        target.mBack = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.choose_province, "field 'mChooseProvince' and method 'onViewClicked'");
        target.mChooseProvince = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // Fields bound without a method get no listener, and the activity only reads their text
        // later.
        view = finder.findRequiredView(source, R.id.company_name, "field 'mCompanyName'");
        target.mCompanyName = (EditText) view;
        view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
        target.mPhoneNum = (EditText) view;
        view = finder.findRequiredView(source, R.id.et_verification_code, "field 'mEtVerificationCode'");
        target.mEtVerificationCode = (EditText) view;
        // The captcha image is clickable so that a tap reaches onViewClicked, which draws a new
        // code.
        view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'onViewClicked'");
        target.mVerificationCode = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_code_yes, "field 'mIvCodeYes'");
        target.mIvCodeYes = (ImageView) view;
        view = finder.findRequiredView(source, R.id.customer_name, "field 'mCustomerName'");
        target.mCustomerName = (EditText) view;
        view = finder.findRequiredView(source, R.id.password1, "field 'mPassword1'");
        target.mPassword1 = (EditText) view;
        view = finder.findRequiredView(source, R.id.password2, "field 'mPassword2'");
        target.mPassword2 = (EditText) view;
        view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'mTvXieyi' and method 'onViewClicked'");
        target.mTvXieyi = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.enter, "field 'mEnter' and method 'onViewClicked'");
        target.mEnter = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Nulls every field that inject set, dropping the view references; listeners already attached
     * to the views are left in place.
     */
    public static void reset(RegisterUseActivity target) {
        target.mBack = null;
        target.mChooseProvince = null;
        target.mCompanyName = null;
        target.mPhoneNum = null;
        target.mEtVerificationCode = null;
        target.mVerificationCode = null;
        target.mIvCodeYes = null;
        target.mCustomerName = null;
        target.mPassword1 = null;
        target.mPassword2 = null;
        target.mTvXieyi = null;
        target.mEnter = null;
    }
}
