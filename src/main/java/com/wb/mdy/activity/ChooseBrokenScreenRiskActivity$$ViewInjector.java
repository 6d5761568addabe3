/*
 * Binds the broken-screen insurance screen's view fields to their layout views and detaches them
 * again. inject looks up each id in the layout through the finder, casts the result into the
 * matching field of the activity, and wires the four insurance-type tabs so that their clicks
 * reach onViewClicked; reset clears the same fields.
 */
package com.wb.mdy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyGridView;

public class ChooseBrokenScreenRiskActivity$$ViewInjector
{
    /**
     * Every lookup is required, so an id missing from the layout fails here instead of leaving a
     * null field in the activity; source is whatever the finder searches, such as the activity
     * itself when ButterKnife.inject(this) is called.
     */
    public static void inject(ButterKnife.Finder finder, final ChooseBrokenScreenRiskActivity target, Object source)
    {
        View view;
        // The quoted text is only the description used in the error reported when R.id.back is
        // absent; it names the field being filled.
        target.mBack = (TextView) finder.findRequiredView(source, R.id.back, "field \'mBack\'");
        target.mCanUsePrice = (TextView) finder.findRequiredView(source, R.id.can_use_price, "field \'mCanUsePrice\'");
        target.mLlAvailableBalance = (LinearLayout) finder.findRequiredView(source, R.id.ll_available_balance, "field \'mLlAvailableBalance\'");
        target.mCompanyCreditPb = (ProgressBar) finder.findRequiredView(source, R.id.company_credit_pb, "field \'mCompanyCreditPb\'");
        target.mCompanyGv = (MyGridView) finder.findRequiredView(source, R.id.company_gv, "field \'mCompanyGv\'");
        target.mMyCreditPb = (ProgressBar) finder.findRequiredView(source, R.id.my_credit_pb, "field \'mMyCreditPb\'");
        target.mMyGv = (MyGridView) finder.findRequiredView(source, R.id.my_gv, "field \'mMyGv\'");
        target.mLlCreditLay = (LinearLayout) finder.findRequiredView(source, R.id.ll_credit_lay, "field \'mLlCreditLay\'");
        target.mEtInput = (EditText) finder.findRequiredView(source, R.id.et_input, "field \'mEtInput\'");
        target.mDelete = (ImageView) finder.findRequiredView(source, R.id.delete, "field \'mDelete\'");
        target.mLlInputLine = (LinearLayout) finder.findRequiredView(source, R.id.ll_input_line, "field \'mLlInputLine\'");
        target.mTvSearch = (TextView) finder.findRequiredView(source, R.id.tv_search, "field \'mTvSearch\'");
        target.mSuipingxianResult = (PullToRefreshListView) finder.findRequiredView(source, R.id.suipingxian_result, "field \'mSuipingxianResult\'");
        target.mSuipingxianNoKc = (TextView) finder.findRequiredView(source, R.id.suipingxian_no_kc, "field \'mSuipingxianNoKc\'");
        // The four tab views are both stored and made clickable, so their descriptions name the
        // field and the onViewClicked method; the shared view variable is reused for each tab in
        // turn.
        view = finder.findRequiredView(source, R.id.all_type, "field \'mAllType\' and method \'onViewClicked\'");
        target.mAllType = (TextView) view;
        // Each tab gets its own listener, and all four forward the clicked view to the same
        // onViewClicked, which tells the tabs apart by view id.
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.zhihuan_type, "field \'mZhihuanType\' and method \'onViewClicked\'");
        target.mZhihuanType = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.picc_type, "field \'mPiccType\' and method \'onViewClicked\'");
        target.mPiccType = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.niuxiaobao_type, "field \'mNiuxiaobaoType\' and method \'onViewClicked\'");
        target.mNiuxiaobaoType = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Nulls the same eighteen fields that inject fills, so the activity no longer holds the views;
     * the listeners that were set on the tab views are not removed here.
     */
    public static void reset(ChooseBrokenScreenRiskActivity target)
    {
        target.mBack = null;
        target.mCanUsePrice = null;
        target.mLlAvailableBalance = null;
        target.mCompanyCreditPb = null;
        target.mCompanyGv = null;
        target.mMyCreditPb = null;
        target.mMyGv = null;
        target.mLlCreditLay = null;
        target.mEtInput = null;
        target.mDelete = null;
        target.mLlInputLine = null;
        target.mTvSearch = null;
        target.mSuipingxianResult = null;
        target.mSuipingxianNoKc = null;
        target.mAllType = null;
        target.mZhihuanType = null;
        target.mPiccType = null;
        target.mNiuxiaobaoType = null;
    }
}
