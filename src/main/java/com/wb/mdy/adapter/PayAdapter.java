/*
 * Shows payment lines in a RecyclerView. Each row holds the payment mode, the amount with a ￥ sign
 * and at most two decimals, optional remarks and a paid marker. Tapping the mode, or the remarks
 * when there are any, flips the bean's own showAll flag and redraws the whole list, so the expand
 * state lives in the data and survives view recycling. The list is held as given to the
 * constructor or upData.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.BiItemsBean;

import java.text.DecimalFormat;
import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {
	private Context mContext;
	/**
	 * Held by reference, not copied, so changes the caller makes show after the next notify call.
	 */
	private List<BiItemsBean> mBiItemsBeen;
	/**
	 * Defaults to false, so remark text stays blank until setShowRemark(true).
	 */
	private boolean isShowRemark;

	public boolean isShowRemark() {
		return isShowRemark;
	}

	public void setShowRemark(boolean showRemark) {
		isShowRemark = showRemark;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		DecimalFormat df = new DecimalFormat("#.##");
		final BiItemsBean biItemsBean = mBiItemsBeen.get(position);
		holder.mPayModel.setText(biItemsBean.getPaymentModeName());
		// showAll lifts the single-line limit on both the mode and the remarks text.
		if (biItemsBean.isShowAll()){
			holder.mTvRemarks.setSingleLine(false);
			holder.mPayModel.setSingleLine(false);
		}else {
			holder.mTvRemarks.setSingleLine(true);
			holder.mPayModel.setSingleLine(true);
		}
		if (!TextUtils.isEmpty(biItemsBean.getRemarks())){
			// Remarks are written only when isShowRemark is on. Otherwise, and for beans with
			// empty remarks, the remark text is cleared.
			if (isShowRemark()){
				holder.mTvRemarks.setText(biItemsBean.getRemarks());
			}else {
				holder.mTvRemarks.setText("");
			}
			// Toggles this bean's showAll and rebinds every row so the new line mode applies.
			holder.mTvRemarks.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (biItemsBean.isShowAll()){
						biItemsBean.setShowAll(false);
					}else {
						biItemsBean.setShowAll(true);
					}
					notifyDataSetChanged();
				}
			});
		}else {
			holder.mTvRemarks.setText("");
			// Clearing the listener stops a recycled row from toggling the bean it was bound to
			// before.
			holder.mTvRemarks.setOnClickListener(null);
		}
		// The bankroll price must parse as a number: "12.50" shows as ￥12.5, while null or
		// non-numeric text throws.
		holder.mTvPrice.setText("￥" + df.format(Double.parseDouble(biItemsBean.getBankrollPrice())));
		holder.mPayModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (biItemsBean.isShowAll()){
					biItemsBean.setShowAll(false);
				}else {
					biItemsBean.setShowAll(true);
				}
				notifyDataSetChanged();
			}
		});
		// The paid marker needs both a non-empty trade id and trade status "SUCCESS".
		if (!TextUtils.isEmpty(biItemsBean.getOrderTradeId())&&"SUCCESS".equals(biItemsBean.getTradeStatus())){
			holder.mIspaid.setVisibility(View.VISIBLE);
		}else {
			holder.mIspaid.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return mBiItemsBeen == null ? 0 : mBiItemsBeen.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView mPayModel;
		TextView mTvPrice;
		TextView mTvRemarks;
		ImageView mIspaid;

		public ViewHolder(View view) {
			super(view);
			mPayModel = (TextView) view.findViewById(R.id.tv_pay_model);
			mTvPrice = (TextView) view.findViewById(R.id.tv_price);
			mTvRemarks = (TextView) view.findViewById(R.id.tv_remarks);
			mIspaid = (ImageView) view.findViewById(R.id.iv_ispaid);
		}
	}

	public PayAdapter(Context context, List<BiItemsBean> mBookList) {
		mContext = context;
		mBiItemsBeen = mBookList;
	}

	public void upData(List<BiItemsBean> mList) {
		mBiItemsBeen = mList;
		notifyDataSetChanged();
	}

}
