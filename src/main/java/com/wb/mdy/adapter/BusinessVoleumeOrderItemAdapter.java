/*
 * Shows turnover records as list rows and leaves the remit action to a subclass. refreshData
 * copies a new list in and redraws. getView fills the date, office, turnover, remitted and
 * unremitted amounts for each row. A remit button appears only for rows whose status is the remit
 * prompt, and tapping it calls the abstract mButtonPrintOnClickListenner with that row's position.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.BusinessVoluemItem;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BusinessVoleumeOrderItemAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	private List<BusinessVoluemItem> mTitleArray = new ArrayList<BusinessVoluemItem>();

	public BusinessVoleumeOrderItemAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Treats a null list as empty; the field starts non-null, and refreshData only clears it
		// and appends to it.
		return mTitleArray == null ? 0 : mTitleArray.size();
	}

	@Override
	public BusinessVoluemItem getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * As a field initializer, this reads the shared preference once when the adapter is built,
     * before the constructor body runs, and falls back to "default" when the key is missing.
     */
    String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are inflated with no parent, so the item layout's root layout params are not
		// applied; reused rows come back with their holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.business_order_item, null);
			holder.mTvCreateDate = (TextView) convertView.findViewById(R.id.tv_createDate);
			holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.mTvBalancePrice = (TextView) convertView.findViewById(R.id.tv_balancePrice);
            holder.mTvReducePrice = (TextView) convertView.findViewById(R.id.tv_reducePrice);
            holder.mTvOfficeName = (TextView) convertView.findViewById(R.id.tv_officeName);
            holder.mTvTodayPrice = (TextView) convertView.findViewById(R.id.tv_todayPrice);
            holder.mButtonPrint = (Button) convertView.findViewById(R.id.button_print);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BusinessVoluemItem item = getItem(position);
        // Amounts lose trailing zeros and round to two decimals, so a turnover of 88.10 shows as
        // "营业额：88.1".
        DecimalFormat df =new DecimalFormat("#.##");

        if (String.valueOf(item.getBusinessPriceDate()) != null) {
			holder.mTvCreateDate.setText(DateUtils.getTimeStr(item.getBusinessPriceDate()));
		} else {
			holder.mTvCreateDate.setText("");

		}

        if (String.valueOf(item.getBalancePrice()) != null) {
            holder.mTvBalancePrice.setText("营业额：" + df.format(item.getBalancePrice()));
		} else {
            holder.mTvBalancePrice.setText("营业额：");
        }

        if (String.valueOf(item.getReducePrice()) != null) {
            holder.mTvReducePrice.setText("已上缴：" + df.format(item.getReducePrice()) );
		} else {
            holder.mTvReducePrice.setText("已上缴：");
		}

        if (String.valueOf(item.getReducePrice()) != null) {
            holder.mTvTodayPrice.setText("未缴金额：" + df.format(item.getTodayPrice()));
        } else {
            holder.mTvTodayPrice.setText("未缴金额：");
        }
        if (item.getOfficeName() != null) {
            holder.mTvOfficeName.setText(item.getOfficeName());
		}

		// Rows whose status equals the remit prompt show the button instead of status text; every
		// other status, null included, is shown as text with the button hidden.
		if ("我要上缴".equals(item.getStatus())) {
			holder.mTvStatus.setText("");
			holder.mButtonPrint.setVisibility(View.VISIBLE);
			holder.mButtonPrint.setText("我要上缴");
            holder.mButtonPrint.setBackgroundResource(R.drawable.rectangle_backgroud);
			// The listener is replaced on every bind, so a recycled row reports its current
			// position, not the one it was first created for.
			holder.mButtonPrint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                        mButtonPrintOnClickListenner(position);

				}
			});
		} else {
			holder.mTvStatus.setText(item.getStatus());
			holder.mButtonPrint.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mTvCreateDate;
		TextView mTvStatus;
		TextView mTvBalancePrice;
		TextView mTvReducePrice;
		TextView mTvOfficeName;
        TextView mTvTodayPrice;
		Button mButtonPrint;
	}

	/**
	 * Copies the elements into the adapter's own list and redraws; a null list throws from addAll.
	 */
	public void refreshData(List<BusinessVoluemItem> array) {
		if (mTitleArray.size() > 0)
			mTitleArray.clear();
		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}

    /**
     * Called from the button's click handler on the UI thread, with the adapter position of the
     * tapped row.
     */
    public abstract void mButtonPrintOnClickListenner(int position);
}
