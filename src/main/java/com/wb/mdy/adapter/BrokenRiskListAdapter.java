/*
 * Lists screen-insurance policies, turning each policy's step code into a status label and colour
 * and showing the repair or claim controls that fit its state. An attached claim overrides the
 * step-based visibility. Repair and view-claim taps go to the subclass through two abstract
 * callbacks, while the express link opens ExpressDetailsActivity directly with the claim's id.
 * refreshData replaces the data and redraws the list.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.activity.ExpressDetailsActivity;
import com.wb.mdy.model.BrokenScreenRiskListItemData;

import java.util.ArrayList;
import java.util.List;

/**保单列表适配器*/
public abstract class BrokenRiskListAdapter extends BaseAdapter {

	/**资源管理器*/
	private LayoutInflater inflater = null;
	
	/**程序上下文*/
	private Context mContext;

	/**
	 * Backing list, replaced as a whole by refreshData.
	 */
	private List<BrokenScreenRiskListItemData> mTitleArray = new ArrayList<BrokenScreenRiskListItemData>();

	public BrokenRiskListAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mTitleArray.size();
	}

	@Override
	public BrokenScreenRiskListItemData getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups run once per inflated row. Recycled rows reuse the holder stored in the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.broken_screen_risk_list_item, null);
			holder.insuranceName = (TextView) convertView.findViewById(R.id.insuranceName);
			holder.mGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.mGoodsImei = (TextView) convertView.findViewById(R.id.goods_imei);
			holder.mStatus = (TextView) convertView.findViewById(R.id.status);
			holder.mBillId = (TextView) convertView.findViewById(R.id.bill_id);
			holder.mBottomLay = (LinearLayout) convertView.findViewById(R.id.bottom_lay);
			holder.mLipeiLay = (LinearLayout) convertView.findViewById(R.id.lipei_lay);
			holder.mToSeeClaimsInfo = (TextView) convertView.findViewById(R.id.to_see_claims_info);
			holder.mToSeeExpress = (TextView) convertView.findViewById(R.id.to_see_express);
			holder.mButtonRepair = (TextView) convertView.findViewById(R.id.button_repair);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BrokenScreenRiskListItemData item = getItem(position);

		holder.insuranceName.setText(item.getInsuranceName());
		holder.mGoodsName.setText("手机：" + item.getNameSpec());
		// An empty or null IMEI or policy code shows only the label with nothing after it.
		holder.mGoodsImei.setText("串码："+(TextUtils.isEmpty(item.getImei()) ? "" : item.getImei()));
		holder.mBillId.setText("保单号："+ (!TextUtils.isEmpty(item.getPolicyCode()) ? item.getPolicyCode() : ""));

		// Steps "0" (draft), "1" (rejected) and "2" (under review) hide both the repair button and
		// the bottom bar. Step "10" (posted) shows both.
		if ("0".equals(item.getStep())){
			holder.mStatus.setText("草稿");
			holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_787878));
			holder.mButtonRepair.setVisibility(View.GONE);
			holder.mBottomLay.setVisibility(View.GONE);
		}else if ("1".equals(item.getStep())){
			holder.mStatus.setText("被驳回");
			holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.actionbar_bgcolor));
			holder.mButtonRepair.setVisibility(View.GONE);
			holder.mBottomLay.setVisibility(View.GONE);
		}else if ("2".equals(item.getStep())){
			holder.mStatus.setText("审核中");
			holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.allot_color));
			holder.mButtonRepair.setVisibility(View.GONE);
			holder.mBottomLay.setVisibility(View.GONE);
		}else if ("10".equals(item.getStep())){
			holder.mStatus.setText("已过账");
			holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_787878));
			holder.mBottomLay.setVisibility(View.VISIBLE);
			holder.mButtonRepair.setVisibility(View.VISIBLE);
		}

		// Runs after the step mapping so that an attached claim takes precedence. The repair
		// button is hidden and the bottom bar and claim section are shown, whatever the step.
		if (item.getInsureItemClaims() != null){
			holder.mButtonRepair.setVisibility(View.GONE);
			holder.mBottomLay.setVisibility(View.VISIBLE);
			holder.mLipeiLay.setVisibility(View.VISIBLE);
		}else {
			holder.mLipeiLay.setVisibility(View.GONE);

		}

		// Listeners are set on every bind so that a recycled row's buttons act on the item it now
		// shows, captured through the final local.
		holder.mButtonRepair.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				mButtonRepairOnClick(item);
			}
		});
		holder.mToSeeClaimsInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mButtonSeeClaimsInfoOnClick(item);
			}
		});
		holder.mToSeeExpress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the claim record's id under the extra key "id".
				Intent intent = new Intent(mContext, ExpressDetailsActivity.class);
				intent.putExtra("id",item.getInsureItemClaims().getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Implemented by the subclass to show claim details for the tapped policy.
	 */
	public abstract void mButtonSeeClaimsInfoOnClick(BrokenScreenRiskListItemData item);

	/**
	 * Implemented by the subclass to start a repair. Without a claim, the button is made visible
	 * only for step "10".
	 */
	public abstract void mButtonRepairOnClick(BrokenScreenRiskListItemData item);

	/**刷新数据源*/
	public void refreshData(List<BrokenScreenRiskListItemData> array){
		// Clears the old entries before adding the new ones, so the list holds exactly the given
		// policies. A null argument makes addAll throw.
		if (mTitleArray.size()>0) {
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);
		this.notifyDataSetChanged();
	}

	/**
	 * Caches each row's view lookups for reuse across binds.
	 */
	static class ViewHolder {
		TextView insuranceName;
		TextView mGoodsName;
		TextView mGoodsImei;
		TextView mBillId;
		TextView mStatus;
		LinearLayout mBottomLay;
		LinearLayout mLipeiLay;
		TextView mToSeeClaimsInfo;
		TextView mToSeeExpress;
		TextView mButtonRepair;

	}

}
