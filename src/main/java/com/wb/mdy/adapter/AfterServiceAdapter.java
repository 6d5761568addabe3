/*
 * Lists after-sales service records. Each row shows the receive date split into year and day, the
 * customer, goods, serial code, fault, stage status and office, plus a status text whose wording
 * and color come from the status, the stage status and several "T" flags. The print and delete
 * buttons pass the row position to abstract methods that a subclass implements, and delete is
 * offered only on the current user's own drafts. refreshData replaces the list and redraws.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.AfterServiceListData;
import com.wb.mdy.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AfterServiceAdapter extends android.widget.BaseAdapter {

    private boolean mIsCanDel;
    private Context mContext;
    private LayoutInflater inflater = null;
    private List<AfterServiceListData> mTitleArray = new ArrayList<AfterServiceListData>();
    /**
     * Current user id, read once from shared preferences when the adapter is built; it is compared
     * with each item's creator id to decide whether delete is offered.
     */
    private final String mUserId;

    public AfterServiceAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUserId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
    }

    @Override
    public int getCount() {
        return mTitleArray == null ? 0 : mTitleArray.size();
    }

    @Override
    public AfterServiceListData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;
        if(convertView == null) {

            mHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.after_service_item, null);

            mHolder.mDate = (TextView) convertView.findViewById(R.id.date);
            mHolder.mYear = (TextView) convertView.findViewById(R.id.year);
            mHolder.mTvCustomerInfo = (TextView) convertView.findViewById(R.id.tv_customer_info);
            mHolder.mTvGoodsImei = (TextView) convertView.findViewById(R.id.tv_goods_imei);
            mHolder.mTvGoodsInfo = (TextView) convertView.findViewById(R.id.tv_goods_info);
            mHolder.mTvGoodsReason = (TextView) convertView.findViewById(R.id.tv_goods_reason);
            mHolder.mTvServiceStatus = (TextView) convertView.findViewById(R.id.tv_service_status);
            mHolder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            mHolder.mTvOfficeName = (TextView) convertView.findViewById(R.id.tv_officeName);
            mHolder.mButtonPrint = (Button) convertView.findViewById(R.id.button_print);
            mHolder.mButtonDel = (Button) convertView.findViewById(R.id.button_del);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final AfterServiceListData item = getItem(position);
        String timeStr = "";
        if (String.valueOf(item.getReceiveDate()) != null) {
            timeStr = DateUtils.getTimeStr(item.getReceiveDate());
        }
        // Year and date are split only when the formatted string has at least 10 characters: for
        // yyyy-MM-dd, the first four characters give the year and index 5 onward gives MM-dd.
        if (timeStr.length() > 9) {
            mHolder.mYear.setText(timeStr.substring(0, 4));
            mHolder.mDate.setText(timeStr.substring(5));
        }
        // An empty or null customer name or phone becomes blank text rather than "null".
        mHolder.mTvCustomerInfo.setText("顾客  " + (TextUtils.isEmpty(item.getCustomerName()) ? "" : item.getCustomerName()) + "  " + (TextUtils.isEmpty(item.getCustomerPhone()) ? "" : item.getCustomerPhone()));
        mHolder.mTvGoodsInfo.setText("商品  " + item.getNameSpecColor());
        mHolder.mTvGoodsImei.setText("串码  " + (TextUtils.isEmpty(item.getImei()) ? "" : item.getImei()) + "");
        mHolder.mTvGoodsReason.setText("故障  " + (TextUtils.isEmpty(item.getServiceTypeName()) ? "" : item.getServiceTypeName()+ "  ") + (TextUtils.isEmpty(item.getBug()) ? "" : item.getBug()));
        mHolder.mTvServiceStatus.setText(item.getStageStatusName());

        // Status text: auditing shows 审核中; audited shows 已审核 unless the stage is
        // customerServiceSuccess; new shows 草稿; anything else is blank. The flag checks below can
        // replace this text.
        if ("auditing".equals(item.getStatus())) {
            mHolder.mTvStatus.setText("审核中");
        } else if ("audited".equals(item.getStatus())) {
            if ("customerServiceSuccess".equals(item.getStageStatus())) {
                mHolder.mTvStatus.setText("");
            } else {
                mHolder.mTvStatus.setText("已审核");
            }
        } else if ("new".equals(item.getStatus())) {
            mHolder.mTvStatus.setText("草稿");
        } else {
            mHolder.mTvStatus.setText("");
        }

        // Print is hidden for records with an empty or null status and shown for any other.
        if (TextUtils.isEmpty(item.getStatus())) {
            mHolder.mButtonPrint.setVisibility(View.GONE);
        } else {
            mHolder.mButtonPrint.setVisibility(View.VISIBLE);
        }

        // A backFlag of "T" replaces the status text with 驳回 in the highlight color; otherwise the
        // status text keeps its wording and turns grey.
        if ("T".equals(item.getBackFlag())) {
            mHolder.mTvServiceStatus.setTextColor(Color.parseColor("#FF6A3F"));
            mHolder.mTvStatus.setTextColor(Color.parseColor("#FF6A3F"));
            mHolder.mTvStatus.setText("驳回");
        } else {
            mHolder.mTvStatus.setTextColor(Color.parseColor("#787878"));
            mHolder.mTvServiceStatus.setTextColor(Color.parseColor("#36c335"));
        }

        // This overwrites the service status color set just above, so its final color depends on
        // recoilFlag alone: highlight for "T", green otherwise.
        if ("T".equals(item.getRecoilFlag())) {
            mHolder.mTvServiceStatus.setTextColor(Color.parseColor("#FF6A3F"));
        } else {
            mHolder.mTvServiceStatus.setTextColor(Color.parseColor("#36c335"));
        }

        // Checked last, so an isAllot of "T" replaces any earlier status text, including 驳回, with
        // 调拨中.
        if ("T".equals(item.getIsAllot())) {
            mHolder.mTvStatus.setTextColor(Color.parseColor("#FF6A3F"));
            mHolder.mTvStatus.setText("调拨中");
        }

        // Delete is visible only on drafts whose creator id matches the current user. INVISIBLE
        // rather than GONE keeps the button's space in the layout.
        if ("new".equals(item.getStatus()) && mUserId.equals(item.getCreateId())) {
            mHolder.mButtonDel.setVisibility(View.VISIBLE);
            mHolder.mButtonDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is passed rather than the item; it indexes the adapter's
                    // current list.
                    mButtonDelOnClickListenner(position);
                }
            });
        } else {
            mHolder.mButtonDel.setVisibility(View.INVISIBLE);
        }

        mHolder.mTvOfficeName.setText(item.getOfficeName());

        mHolder.mButtonPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonPrintOnClickListenner(position);
            }
        });
        return convertView;
    }

    static   class ViewHolder{
        TextView mDate;
        TextView mYear;
        TextView mTvCustomerInfo;
        TextView mTvGoodsImei;
        TextView mTvGoodsInfo;
        TextView mTvGoodsReason;
        TextView mTvServiceStatus;
        TextView mTvStatus;
        Button mButtonPrint;
        Button mButtonDel;
        TextView mTvOfficeName;
    }

    public void refreshData(List<AfterServiceListData> array) {
        if(mTitleArray.size()>0){
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);

        notifyDataSetChanged();
    }


    /**
     * 打印
     * @param position
     */
    public abstract void mButtonPrintOnClickListenner(int position);
    /**
     * 删除
     * @param position
     */
    public abstract void mButtonDelOnClickListenner(int position);
}
