/*
 * Binds a list of ItemsBean records to editable wage rows. Each row shows saler, office name and
 * an underlined payable total, and has an editable cost price and remarks field. What happens on
 * delete, on edits and on tapping the total is left to subclass hooks. Each row's ViewHolder keeps
 * the TextWatchers it attached. Rebinding detaches them before writing new text and attaches fresh
 * ones afterwards, so text written by the adapter never reaches a watcher. refreshData replaces
 * the backing list and triggers a redraw.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.MyLinearLayout;
import com.wb.mdy.util.CashierInputFilter;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class WagesItemAdatper extends android.widget.BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater = null;

	/**
	 * One filter array is created per adapter and reused for the cost price field of every row.
	 */
	private InputFilter[] mInputFilter = {new CashierInputFilter()};
	
	/**
	 * Backing list; getCount, getItem and getView read it, and only refreshData changes its
	 * contents.
	 */
	private List<ItemsBean> mTitleArray = new ArrayList<ItemsBean>();
	
	public WagesItemAdatper(Context context) {
		this.mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mTitleArray.size();
	}

	public ItemsBean getItem(int position) {
		return mTitleArray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs every recycled view to come from wages_item, whose root must be a
		// MyLinearLayout, or it throws ClassCastException.
		MyLinearLayout dragListItem = (MyLinearLayout) convertView;
		ViewHolder holder;
		if(null == dragListItem) {
			dragListItem = (MyLinearLayout) inflater.inflate(R.layout.wages_item, parent, false);
			holder = new ViewHolder();
			holder.txtv_delete = dragListItem.findViewById(R.id.txtv_delete);
			holder.mTvSaler = dragListItem.findViewById(R.id.tv_saler);
			holder.mTvOfficeName = dragListItem.findViewById(R.id.tv_officeName);
			holder.mTvTotalPrice = dragListItem.findViewById(R.id.tv_totalPrice);
			holder.mTvCostPrice = dragListItem.findViewById(R.id.tv_costPrice);
			holder.mTvRemarks = dragListItem.findViewById(R.id.et_remarks);
			dragListItem.setTag(holder);
		}else{
			holder = (ViewHolder)dragListItem.getTag();
		}
		// Keeps at most two decimals and drops trailing zeros, so "12.50" shows as 12.5 and
		// "3.456" as 3.46.
		final DecimalFormat df = new DecimalFormat("#.##");
		final ItemsBean item = getItem(position);
		// Removing the old watchers before any setText keeps the text written below from firing a
		// watcher that still reports the row's previous position.
		holder.mTvCostPrice.removeTextChangedListener(holder.costPriceWatcher);
		holder.mTvRemarks.removeTextChangedListener(holder.remarksWatcher);

		// A long press on the row reports the same delete callback as the delete button.
		dragListItem.setLongClickListener(new MyLinearLayout.LongClickListener() {
			@Override
			public void OnLongClick() {
				delOnClickListener(position);
			}
		});

		// Null saler and office name clear the field, so a recycled row shows no text left over
		// from an earlier item.
		if(null!=item.getSaler()){
			holder.mTvSaler.setText(item.getSaler());
		}else{
			holder.mTvSaler.setText("");
		}
		if(null!=item.getOfficeName()){
			holder.mTvOfficeName.setText(item.getOfficeName());
		}else{
			holder.mTvOfficeName.setText("");
		}
		if(null!=item.getTotalPrice()){
			// The total string must parse as a double, or parseDouble throws
			// NumberFormatException; for example "100" renders as an underlined "应付：￥ 100".
			holder.mTvTotalPrice.setText(Html.fromHtml("<u>应付：￥ "+ df.format(Double.parseDouble(item.getTotalPrice())) +"</u>"));
		}
		holder.mTvTotalPrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				seeWagesDetails(item);
			}
		});
		// A missing or zero cost, such as "0.00", leaves the field empty rather than showing 0.
		if(null == item.getCostPrice()||0d == Double.parseDouble(item.getCostPrice())){
			holder.mTvCostPrice.setText("");
		}else{
			holder.mTvCostPrice.setText(df.format(Double.parseDouble(item.getCostPrice())));
			// The text of an EditText is Editable, so the cast holds; the caret is moved after the
			// last digit.
			Spannable spanText = (Spannable) holder.mTvCostPrice.getText();
			Selection.setSelection(spanText, spanText.length());
		}
		if(null!=item.getRemarks()){
			holder.mTvRemarks.setText(item.getRemarks());
		}else{
			holder.mTvRemarks.setText("");
		}

		// The watchers of the previous binding are removed above, so edits report only this
		// row's position.
		holder.mTvCostPrice.setFilters(mInputFilter);
		holder.costPriceWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field to empty fires no callback.
				if (!TextUtils.isEmpty(s))
				{
					// The position is the one captured by this getView call, which is why the
					// watcher is rebuilt on each bind.
					costPriceAfterTextChandgedThis(position,s);
				}
			}
		};
		holder.mTvCostPrice.addTextChangedListener(holder.costPriceWatcher);

		holder.remarksWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s))
				{
					remarksAfterTextChandgedThis(position,s);
				}
			}
		};
		holder.mTvRemarks.addTextChangedListener(holder.remarksWatcher);

		holder.txtv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				delOnClickListener(position);
			}
		});
		return dragListItem;
	}

	/**
	 * The incoming elements are copied into the adapter's own list, so later changes to the
	 * argument list do not show; a null argument throws from addAll.
	 */
	public void refreshData(List<ItemsBean> array) {
		if(mTitleArray.size()>0){
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}

	/**
	 * Hooks for subclasses: delete by row position, edited cost and remarks text with the row
	 * position, and the item whose total was tapped.
	 */
	protected abstract void delOnClickListener(int position);
	protected abstract void costPriceAfterTextChandgedThis(int position,Editable item);
	protected abstract void remarksAfterTextChandgedThis(int position,Editable item);
	protected abstract void seeWagesDetails(ItemsBean item);

	/**
	 * Caches row views so a recycled row skips findViewById and keeps its attached watchers for
	 * removal on the next bind.
	 */
	static class ViewHolder {
		TextView txtv_delete;
		TextView mTvSaler;//工号
		TextView mTvOfficeName;//部门名称
		TextView mTvTotalPrice;//金额
		EditText mTvCostPrice;//实付
		EditText mTvRemarks;//备注
		TextWatcher costPriceWatcher;
		TextWatcher remarksWatcher;
	}

}
