/*
 * Shows customer statistics rows using the same row layout and holder as the customer list, with
 * fixed content. Every row gets the same "customer" status label and badge, the left button is
 * hidden, and the right button is relabelled as a follow-up action. refreshData replaces the
 * backing list and redraws, and getView binds name, mobile, total spend and star rating. Clicks on
 * the right button go to mButtonRightListenner, and clicks on the rating or total go to
 * gotoSeeHistory, each with the row's CustomerDataBean.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.CustomerDataBean;
import com.wb.mdy.model.Friend;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class CustomerStatisticsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	private List<CustomerDataBean> mTitleArray = new ArrayList<CustomerDataBean>();

	static class ViewHolder {
		public Friend friend;
		public TextView name;
		public TextView mobile;
		public TextView headTile;
		public TextView status;
		public TextView totalPrice;
		public TextView unreadnum;
		public RatingBar mRatingBar;
		public Button button_right;
		public Button button_left;
	}

	public CustomerStatisticsAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTitleArray.size();
	}

	@Override
	public CustomerDataBean getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.customer_list2, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_customer_name);
			holder.mobile = (TextView) convertView.findViewById(R.id.tv_customer_phone);
			holder.headTile = (TextView) convertView.findViewById(R.id.headIcon); // 客户头像
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.totalPrice);
			holder.unreadnum = (TextView) convertView.findViewById(R.id.de_unread_num);
			holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.button_right = (Button) convertView.findViewById(R.id.button_right);
			holder.button_left = (Button) convertView.findViewById(R.id.button_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 给滑动类绑定值
		final CustomerDataBean item = getItem(position);
		// This adapter shows getCustomerName, while the customer list adapter shows getName from
		// the same bean type.
		holder.name.setText(item.getCustomerName());
		holder.mobile.setText(item.getMobile());
		// The status label, badge text and background are set on every bind, regardless of the
		// item's status.
		holder.status.setText("客户");
		holder.headTile.setText("客");
		holder.headTile.setBackgroundResource(R.drawable.circle_zixun);

		DecimalFormat df = new DecimalFormat("#.##");
		// The total is shown as coloured HTML trimmed to at most two decimals, so 56520.5 shows as
		// "56520.5" and 300.0 shows as "300".
		if (String.valueOf(item.getTotalPrice()) != null) {
			// 累计消费：￥ 56520
			String str = "累计消费：￥ <font color='#ff6a3f'>" + df.format(item.getTotalPrice()) + "<font>";
			holder.totalPrice.setText(Html.fromHtml(str));
		}

		// A non-empty level is parsed as the star count and must be numeric, or parseInt throws. A
		// null or empty level gives 0 stars.
		if (item.getCustomerLevel() != null && !"".equals(item.getCustomerLevel())) {
			int level = Integer.parseInt(item.getCustomerLevel());
			holder.mRatingBar.setRating(level);
		} else {
			holder.mRatingBar.setRating(0);
		}

		// 绑定点击事件
		holder.button_left.setVisibility(View.GONE);
		// The left button is hidden and the right button relabelled on every bind, because the
		// shared layout carries both buttons for the customer list.
		holder.button_right.setText("回访跟单");

		holder.button_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mButtonRightListenner(item);
			}
		});

		// The rating and total-price listeners both capture the row's final item and open its
		// history.
		holder.mRatingBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSeeHistory(item);

			}
		});

		holder.totalPrice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSeeHistory(item);
			}
		});

		return convertView;
	}

	/**
	 * Replaces the rows with the given non-null list and redraws.
	 */
	public void refreshData(List<CustomerDataBean> array) {
		if (mTitleArray.size() > 0) {
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);
		this.notifyDataSetChanged();
	}

	protected abstract void mButtonRightListenner(CustomerDataBean customer);

	protected abstract void gotoSeeHistory(CustomerDataBean customer);

}
