/*
 * Binds the views of AllotOutActivity's layout to its package-visible fields and sends their
 * clicks back to the activity. inject looks up each view by id in source through the ButterKnife
 * finder, casts it to the field's type and stores it on target. Fifteen of the thirty-two views
 * also get a listener that forwards to target.onViewClicked, which must tell them apart by view
 * id. reset nulls the same thirty-two fields. Every lookup is required, so the whole layout must
 * already be reachable from source when inject runs.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;

public class AllotOutActivity$$ViewInjector {
    /**
     * An id missing from source stops injection with an error that names the quoted field and
     * method. A view of a different widget type throws ClassCastException at its cast. Either way,
     * the layout and these field types must change together.
     */
    public static void inject(ButterKnife.Finder finder, final AllotOutActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        // Each listener captures the final target and forwards the clicked view unchanged, so
        // onViewClicked receives the view itself and can switch on its id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view2 = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = (TextView) view2;
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvId = (TextView) finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
        // The warehouse label and its icon both forward to onViewClicked, so the handler sees two
        // ids for one choice. The saler, handler and outgoing warehouse rows follow the same
        // label-plus-icon pairing, and each pair needs matching cases there.
        View view3 = finder.findRequiredView(source, R.id.tv_warehouseName, "field 'mTvWarehouseName' and method 'onViewClicked'");
        target.mTvWarehouseName = (TextView) view3;
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4 = finder.findRequiredView(source, R.id.iv_warehouseName, "field 'mIvWarehouseName' and method 'onViewClicked'");
        target.mIvWarehouseName = (ImageView) view4;
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view5 = finder.findRequiredView(source, R.id.tv_saler, "field 'mTvSaler' and method 'onViewClicked'");
        target.mTvSaler = (TextView) view5;
        view5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view6 = finder.findRequiredView(source, R.id.iv_saler, "field 'mIvSaler' and method 'onViewClicked'");
        target.mIvSaler = (ImageView) view6;
        view6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title, toggle and goods container are bound without listeners, so any reaction to
        // them has to be attached by the activity itself.
        target.mTvGoodsTitle = (TextView) finder.findRequiredView(source, R.id.tv_goods_title, "field 'mTvGoodsTitle'");
        target.mTbNewMessage = (ToggleButton) finder.findRequiredView(source, R.id.tb_new_message, "field 'mTbNewMessage'");
        target.mLlGoodsContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_goods_container, "field 'mLlGoodsContainer'");
        // The view at et_goods is stored as a TextView and given a click listener, so a tap on it
        // goes through the same onViewClicked dispatch as the buttons. Any widget that extends
        // TextView satisfies the cast.
        View view7 = finder.findRequiredView(source, R.id.et_goods, "field 'mEtGoods' and method 'onViewClicked'");
        target.mEtGoods = (TextView) view7;
        view7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The scanner icon sits beside mEtGoods, and both forward to the same dispatch under their
        // own ids.
        View view8 = finder.findRequiredView(source, R.id.iv_scanner, "field 'mIvScanner' and method 'onViewClicked'");
        target.mIvScanner = (ImageView) view8;
        view8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlAddGoodsContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_add_goods, "field 'mLlAddGoodsContainer'");
        View view9 = finder.findRequiredView(source, R.id.tv_handler, "field 'mTvHandler' and method 'onViewClicked'");
        target.mTvHandler = (TextView) view9;
        view9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view10 = finder.findRequiredView(source, R.id.iv_handler, "field 'mIvHandler' and method 'onViewClicked'");
        target.mIvHandler = (ImageView) view10;
        view10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remark field and the rows from ll_remark to ll_bottom_desc are display or input
        // bindings without listeners. Their contents are read or set by the activity, not through
        // clicks.
        target.mEtRemark = (EditText) finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
        target.mLlRemark = (LinearLayout) finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
        target.mLlButtonContainer = (LinearLayout) finder.findRequiredView(source, R.id.ll_button_container, "field 'mLlButtonContainer'");
        target.mLastSaleTime = (TextView) finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
        target.mTvCreator = (TextView) finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
        target.mTvCreateTime = (TextView) finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
        target.mTvReviser = (TextView) finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
        target.mIvReviseTime = (TextView) finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
        target.mLlBottomDesc = (LinearLayout) finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
        // The three bottom actions are typed as DrawableLeftCenterTextView, the project's own
        // widget, so the layout must declare that class or a subclass at the draft, submit and
        // submit_sprint ids.
        View view11 = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
        target.mDraft = (DrawableLeftCenterTextView) view11;
        view11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view12 = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = (DrawableLeftCenterTextView) view12;
        view12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view13 = finder.findRequiredView(source, R.id.submit_sprint, "field 'mSubmitSprint' and method 'onViewClicked'");
        target.mSubmitSprint = (DrawableLeftCenterTextView) view13;
        view13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mLlButtonGroup and mMenuNum get no listener, so clicks inside the button group reach
        // onViewClicked only through the three buttons bound above.
        target.mLlButtonGroup = (LinearLayout) finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
        target.mMenuNum = (TextView) finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
        // llWarehouseNameOut is bound without a listener, while its label and icon below are
        // clickable. reset clears it under the same name.
        target.llWarehouseNameOut = (LinearLayout) finder.findRequiredView(source, R.id.ll_warehouseName_out, "field 'llWarehouseNameOut'");
        View view14 = finder.findRequiredView(source, R.id.tv_warehouseName_out, "field 'mTvWarehouseNameOut' and method 'onViewClicked'");
        target.mTvWarehouseNameOut = (TextView) view14;
        view14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view15 = finder.findRequiredView(source, R.id.iv_warehouseName_out, "field 'mIvWarehouseNameOut' and method 'onViewClicked'");
        target.mIvWarehouseNameOut = (ImageView) view15;
        view15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * reset clears the fields in the same order inject sets them but leaves all fifteen listeners
     * attached to their views, each still holding target.
     */
    public static void reset(AllotOutActivity target) {
        target.mBack = null;
        target.mTvSave = null;
        target.mTvId = null;
        target.mTvWarehouseName = null;
        target.mIvWarehouseName = null;
        target.mTvSaler = null;
        target.mIvSaler = null;
        target.mTvGoodsTitle = null;
        target.mTbNewMessage = null;
        target.mLlGoodsContainer = null;
        target.mEtGoods = null;
        target.mIvScanner = null;
        target.mLlAddGoodsContainer = null;
        target.mTvHandler = null;
        target.mIvHandler = null;
        target.mEtRemark = null;
        target.mLlRemark = null;
        target.mLlButtonContainer = null;
        target.mLastSaleTime = null;
        target.mTvCreator = null;
        target.mTvCreateTime = null;
        target.mTvReviser = null;
        target.mIvReviseTime = null;
        target.mLlBottomDesc = null;
        target.mDraft = null;
        target.mSubmit = null;
        target.mSubmitSprint = null;
        target.mLlButtonGroup = null;
        target.mMenuNum = null;
        target.llWarehouseNameOut = null;
        target.mTvWarehouseNameOut = null;
        target.mIvWarehouseNameOut = null;
    }
}
