/*
 * Binds OrderFilter's annotated view fields to the views of its inflated layout, and unbinds them
 * again. inject looks up each id in source through the ButterKnife Finder, casts the view to the
 * field's declared widget type and stores it on target. reset sets the same fields back to null.
 * inject needs the layout to be present in source already, so OrderFilter calls it right after
 * setContentView. The fields listed here must stay in step with the @InjectView fields declared in
 * OrderFilter.
 */
package com.wb.mdy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.wb.mdy.R;

/**
 * Holds no state of its own; both methods are static and work only through the target passed in.
 */
public class OrderFilter$$ViewInjector {
    /**
     * findRequiredView throws when the id is missing from source, and its message quotes the field
     * string, so every id below must exist in the layout. Each cast must match the widget type the
     * layout uses for that id, or a ClassCastException is thrown here.
     */
    public static void inject(ButterKnife.Finder finder, final OrderFilter target, Object source) {
        View view;
        // One view variable is reused for every lookup. Each pair of lines does a lookup and then
        // a cast-and-store into the target field.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave'");
        target.mTvSave = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.createDate_title, "field 'mCreateDateTitle'");
        target.mCreateDateTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.choose_createDate, "field 'mChooseCreateDate'");
        target.mChooseCreateDate = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_choose_createDate, "field 'mLlChooseCreateDate'");
        target.mLlChooseCreateDate = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.textView4, "field 'mTextView4'");
        target.mTextView4 = (android.widget.TextView) view;
        // et_order_number is the only id cast to EditText. The other et_ ids are cast to TextView,
        // matching their field types in OrderFilter, where clicks on them open picker screens
        // instead of accepting typed text.
        view = finder.findRequiredView(source, R.id.et_order_number, "field 'mEtOrderNumber'");
        target.mEtOrderNumber = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.spinner_status, "field 'mSpinnerStatus'");
        target.mSpinnerStatus = (android.widget.Spinner) view;
        view = finder.findRequiredView(source, R.id.textView5, "field 'mTextView5'");
        target.mTextView5 = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.et_order_creator, "field 'mEtOrderCreator'");
        target.mEtOrderCreator = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_officeId, "field 'mTvOfficeId'");
        target.mTvOfficeId = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.et_store, "field 'mEtStore'");
        target.mEtStore = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_in_store, "field 'mTvInStore'");
        target.mTvInStore = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.et_in_store, "field 'mEtInStore'");
        target.mEtInStore = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_in_store, "field 'mLlInStore'");
        target.mLlInStore = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_dealingsUnitsName, "field 'mTvDealingsUnitsName'");
        target.mTvDealingsUnitsName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.et_dealingsUnits, "field 'mEtDealingsUnits'");
        target.mEtDealingsUnits = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.textView3, "field 'mTextView3'");
        target.mTextView3 = (android.widget.TextView) view;
        // The layout id here is brand while the field is mEtBrand. The quoted string names the
        // field, not the id, so renaming either one needs care.
        view = finder.findRequiredView(source, R.id.brand, "field 'mEtBrand'");
        target.mEtBrand = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.et_goods_type, "field 'mEtGoodsType'");
        target.mEtGoodsType = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.et_confirm, "field 'mEtConfirm'");
        target.mEtConfirm = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.confirmDate_title, "field 'mConfirmDateTitle'");
        target.mConfirmDateTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.choose_confirmDate, "field 'mChooseConfirmDate'");
        target.mChooseConfirmDate = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_choose_confirmDate, "field 'mLlChooseConfirmDate'");
        target.mLlChooseConfirmDate = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_enter, "field 'mTvEnter'");
        target.mTvEnter = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.ll_status, "field 'mLlStatus'");
        target.mLlStatus = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_creator, "field 'mLlCreator'");
        target.mLlCreator = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_store, "field 'mLlStore'");
        target.mLlStore = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_units, "field 'mLlUnits'");
        target.mLlUnits = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_brand, "field 'mLlBrand'");
        target.mLlBrand = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_goods_type, "field 'mLlGoodsType'");
        target.mLlGoodsType = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.ll_confirm, "field 'mLlConfirm'");
        target.mLlConfirm = (android.widget.LinearLayout) view;
    }

    /**
     * Nulls every field that inject set, so target stops holding references to its views. It does
     * not remove listeners or change the views themselves.
     */
    public static void reset(OrderFilter target) {
        target.mBack = null;
        target.mTvSave = null;
        target.mCreateDateTitle = null;
        target.mChooseCreateDate = null;
        target.mLlChooseCreateDate = null;
        target.mTextView4 = null;
        target.mEtOrderNumber = null;
        target.mSpinnerStatus = null;
        target.mTextView5 = null;
        target.mEtOrderCreator = null;
        target.mTvOfficeId = null;
        target.mEtStore = null;
        target.mTvInStore = null;
        target.mEtInStore = null;
        target.mLlInStore = null;
        target.mTvDealingsUnitsName = null;
        target.mEtDealingsUnits = null;
        target.mTextView3 = null;
        target.mEtBrand = null;
        target.mEtGoodsType = null;
        target.mEtConfirm = null;
        target.mConfirmDateTitle = null;
        target.mChooseConfirmDate = null;
        target.mLlChooseConfirmDate = null;
        target.mTvEnter = null;
        target.mLlStatus = null;
        target.mLlCreator = null;
        target.mLlStore = null;
        target.mLlUnits = null;
        target.mLlBrand = null;
        target.mLlGoodsType = null;
        target.mLlConfirm = null;
    }
}
