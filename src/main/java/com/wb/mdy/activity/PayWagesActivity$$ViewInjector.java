/*
 * Looks up every widget that PayWagesActivity keeps as a field and stores it there, then gives ten
 * of them a click listener that hands the clicked view to the activity's onViewClicked, which
 * tells them apart by id. The activity calls ButterKnife.inject(this) right after setContentView,
 * so the layout is already in place when inject runs. reset sets the same fields back to null. The
 * order of the lookups only matters in that each field is assigned once.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.SideslipListView;

public class PayWagesActivity$$ViewInjector {
    /**
     * Fills every view field of target from source through the finder in one pass. The local view
     * is reused for each lookup and then cast to the field's declared type. findRequiredView stops
     * with an error carrying the given description when the layout lacks the id, so a new field
     * here needs the matching id in activity_pay_wages.
     */
    public static void inject(ButterKnife.Finder finder, final PayWagesActivity target, Object source) {
        View view;
        // The third argument is only the text used in that error. It names the field and, for
        // clickable views, the handler method.
        view = finder.findRequiredView(source, R.id.mScrollView, "field 'mScrollView'");
        target.mScrollView = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = (TextView) view;
        // The listener captures target rather than the view. Every click therefore reaches the
        // same onViewClicked, which switches on v.getId().
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        // Passing v on is what lets onViewClicked pick its case by R.id. A new
                        // clickable view also needs a case there, or its clicks fall through the
                        // switch and do nothing.
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.menu_num, "field 'mMenuNum'");
        target.mMenuNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
        target.mTvSave = (TextView) view;
        // Same forwarding as for the back view. For tv_save, onViewClicked starts OrderActivity
        // with TAG1 as its tag.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_id, "field 'mTvId'");
        target.mTvId = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_choose_store, "field 'mTvChooseStore'");
        target.mTvChooseStore = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_choose_store, "field 'mIvChooseStore'");
        target.mIvChooseStore = (ImageView) view;
        // The clickable part is the LinearLayout row, not its text or icon, so a tap anywhere in
        // the row reaches onViewClicked. Disabling the row, as setViewVisibile does, stops these
        // clicks.
        view = finder.findRequiredView(source, R.id.ll_choose_store, "field 'mLlChooseStore' and method 'onViewClicked'");
        target.mLlChooseStore = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_choose_date, "field 'mTvChooseDate'");
        target.mTvChooseDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_choose_date, "field 'mIvChooseDate'");
        target.mIvChooseDate = (ImageView) view;
        // The date row's click opens a year-and-month picker, and picking a month reloads the wage
        // rows.
        view = finder.findRequiredView(source, R.id.ll_choose_date, "field 'mLlChooseDate' and method 'onViewClicked'");
        target.mLlChooseDate = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_paymentMode, "field 'mTvPaymentMode'");
        target.mTvPaymentMode = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_paymentMode, "field 'mIvPaymentMode'");
        target.mIvPaymentMode = (ImageView) view;
        // The payment mode row starts a chooser with request code 101, which onActivityResult
        // answers.
        view = finder.findRequiredView(source, R.id.ll_paymentMode, "field 'mLlPaymentMode' and method 'onViewClicked'");
        target.mLlPaymentMode = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        // The wage list is a SideslipListView. The activity watches its touch events so the
        // surrounding ScrollView does not take horizontal drags away from it.
        view = finder.findRequiredView(source, R.id.lv_wages_list, "field 'mLvWagesList'");
        target.mLvWagesList = (SideslipListView) view;
        view = finder.findRequiredView(source, R.id.tv_handler_name, "field 'mTvHandlerName'");
        target.mTvHandlerName = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_handler_name, "field 'mIvHandlerName'");
        target.mIvHandlerName = (ImageView) view;
        // The handler row starts a chooser with request code 1; the result sets handleId and
        // handleName.
        view = finder.findRequiredView(source, R.id.ll_handler_name, "field 'mLlHandlerName' and method 'onViewClicked'");
        target.mLlHandlerName = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_handler_time, "field 'mTvHandlerTime'");
        target.mTvHandlerTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_handler_time, "field 'mIvHandlerTime'");
        target.mIvHandlerTime = (ImageView) view;
        // The handler time row opens a date and time picker that writes into mTvHandlerTime.
        view = finder.findRequiredView(source, R.id.ll_handler_time, "field 'mLlHandlerTime' and method 'onViewClicked'");
        target.mLlHandlerTime = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_entry_time, "field 'mTvEntryTime'");
        target.mTvEntryTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_entry_time, "field 'mIvEntryTime'");
        target.mIvEntryTime = (ImageView) view;
        // The entry time row opens a picker limited to a range that ends today.
        view = finder.findRequiredView(source, R.id.ll_entry_time, "field 'mLlEntryTime' and method 'onViewClicked'");
        target.mLlEntryTime = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        // The remark field gets no listener. Its text is only read when saveData builds the bill.
        view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
        target.mEtRemark = (EditText) view;
        view = finder.findRequiredView(source, R.id.ll_remark, "field 'mLlRemark'");
        target.mLlRemark = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.last_sale_time, "field 'mLastSaleTime'");
        target.mLastSaleTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_creator, "field 'mTvCreator'");
        target.mTvCreator = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_create_time, "field 'mTvCreateTime'");
        target.mTvCreateTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_reviser, "field 'mTvReviser'");
        target.mTvReviser = (TextView) view;
        // This field is cast to TextView because that is its declared type. Each cast here must
        // match the class used in the layout, or the cast throws ClassCastException at inject
        // time.
        view = finder.findRequiredView(source, R.id.iv_revise_time, "field 'mIvReviseTime'");
        target.mIvReviseTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_bottom_desc, "field 'mLlBottomDesc'");
        target.mLlBottomDesc = (LinearLayout) view;
        // draft and submit both forward to onViewClicked. There each does a save action or an
        // audit action, depending on isAudting.
        view = finder.findRequiredView(source, R.id.draft, "field 'mDraft' and method 'onViewClicked'");
        target.mDraft = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = (DrawableLeftCenterTextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        target.onViewClicked(v);
                    }
                });
        // The button group holding draft and submit is only bound here. Its visibility is set by
        // onCreate, setViewVisibile and getOrderSuccessOk.
        view = finder.findRequiredView(source, R.id.ll_button_group, "field 'mLlButtonGroup'");
        target.mLlButtonGroup = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_all_totalPrice, "field 'mTvAllTotalPrice'");
        target.mTvAllTotalPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_all_costPrice, "field 'mTvAllCostPrice'");
        target.mTvAllCostPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_restore_remarks, "field 'mTvRestoreRemarks'");
        target.mTvRestoreRemarks = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_totalPrice, "field 'mLlTotalPrice'");
        target.mLlTotalPrice = (LinearLayout) view;
    }

    /**
     * Nulls every field that inject assigned, dropping the activity's references to the views. It
     * covers the same fields as inject, so a field added there belongs here too. Listeners already
     * set on the views are not removed.
     */
    public static void reset(PayWagesActivity target) {
        target.mScrollView = null;
        target.mBack = null;
        target.mMenuNum = null;
        target.mTvSave = null;
        target.mTvId = null;
        target.mTvChooseStore = null;
        target.mIvChooseStore = null;
        target.mLlChooseStore = null;
        target.mTvChooseDate = null;
        target.mIvChooseDate = null;
        target.mLlChooseDate = null;
        target.mTvPaymentMode = null;
        target.mIvPaymentMode = null;
        target.mLlPaymentMode = null;
        target.mLvWagesList = null;
        target.mTvHandlerName = null;
        target.mIvHandlerName = null;
        target.mLlHandlerName = null;
        target.mTvHandlerTime = null;
        target.mIvHandlerTime = null;
        target.mLlHandlerTime = null;
        target.mTvEntryTime = null;
        target.mIvEntryTime = null;
        target.mLlEntryTime = null;
        target.mEtRemark = null;
        target.mLlRemark = null;
        target.mLastSaleTime = null;
        target.mTvCreator = null;
        target.mTvCreateTime = null;
        target.mTvReviser = null;
        target.mIvReviseTime = null;
        target.mLlBottomDesc = null;
        target.mDraft = null;
        target.mSubmit = null;
        target.mLlButtonGroup = null;
        target.mTvAllTotalPrice = null;
        target.mTvAllCostPrice = null;
        target.mTvRestoreRemarks = null;
        target.mLlTotalPrice = null;
    }
}
