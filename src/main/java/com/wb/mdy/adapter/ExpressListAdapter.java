/*
 * Feeds a list view with logistics tracking entries, one row for each ExpressInfoList in an
 * internal list that refreshData replaces as a whole. getView reuses recycled rows through a
 * ViewHolder stored as the view tag. It writes the accept time twice, as a month-day text and an
 * hour-minute text. It then picks a status icon and a default label from the entry's opcode, using
 * the "_1" icon variant for the current entry in every branch except signed-for. A non-empty
 * opcode name from the data overrides that default label.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.ExpressInfoList;
import com.wb.mdy.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流列表适配器
 */

public class ExpressListAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;

    /**
     * Starts empty, so getCount is 0 until refreshData runs; refreshData copies the caller's
     * elements in with addAll and does not keep the caller's list itself.
     */
    private List<ExpressInfoList> mTitleArray = new ArrayList<ExpressInfoList>(); //显示数据的列表



    public ExpressListAdapter(Context context) {
        mContext = context;
        // The inflater is fetched once here and reused for every row that getView inflates.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public ExpressInfoList getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot and not the entry once
        // refreshData replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a null convertView is inflated; a recycled view is cast from its tag, which holds
        // the ViewHolder set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.express_item, null);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);//日期
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);//时间
            viewHolder.mIvStatus = (ImageView) convertView.findViewById(R.id.iv_status);//状态图标
            viewHolder.mOpcodeName = (TextView) convertView.findViewById(R.id.opcode_name);//状态名称
            viewHolder.remarks = (TextView) convertView.findViewById(R.id.remarks);//描述
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
       ExpressInfoList expressInfoList =getItem(position);
        // The same accept time goes through DateUtils twice with different patterns, so the date
        // and the time fill two separate text views.
        String date=DateUtils.getTimeFormatStr(expressInfoList.getAcceptTime(),"MM-dd");
        String time=DateUtils.getTimeFormatStr(expressInfoList.getAcceptTime(),"HH:mm");
        viewHolder.date.setText(date);
        viewHolder.time.setText(time);
        // Each comparison puts the literal first, so a null opcode fails every test without
        // throwing and ends in the in-transit branch at the bottom.
        if("647".equals(expressInfoList.getOpcode())){
            if(expressInfoList.isCurrent()){
                viewHolder.mIvStatus.setImageResource(R.drawable.express_ddsmqj_1);
            }else{
                viewHolder.mIvStatus.setImageResource(R.drawable.express_ddsmqj);
            }
           viewHolder.mOpcodeName.setText("等待上门取件");
        }else if("41".equals(expressInfoList.getOpcode())||"46".equals(expressInfoList.getOpcode())||"50".equals(expressInfoList.getOpcode())
                ||"607".equals(expressInfoList.getOpcode())){
            if(expressInfoList.isCurrent()){
                viewHolder.mIvStatus.setImageResource(R.drawable.express_yilanjian_1);
            }else{
                viewHolder.mIvStatus.setImageResource(R.drawable.express_yilanjian);
            }
            viewHolder.mOpcodeName.setText("已揽件");
        } else if("99".equals(expressInfoList.getOpcode())||"631".equals(expressInfoList.getOpcode())){
            if(expressInfoList.isCurrent()){
                viewHolder.mIvStatus.setImageResource(R.drawable.express_yituihui_1);
            }else{
                viewHolder.mIvStatus.setImageResource(R.drawable.express_yituihui);
            }
            viewHolder.mOpcodeName.setText("已退回");
        }else if("630".equals(expressInfoList.getOpcode())||"70A".equals(expressInfoList.getOpcode())
                ||"33".equals(expressInfoList.getOpcode())||"642".equals(expressInfoList.getOpcode())
                ){
            if(expressInfoList.isCurrent()){
                viewHolder.mIvStatus.setImageResource(R.drawable.express_paidanzhong_1);
            }else{
                viewHolder.mIvStatus.setImageResource(R.drawable.express_paidanzhong);
            }
            viewHolder.mOpcodeName.setText("派件中");
        }else if("80".equals(expressInfoList.getOpcode())){
            viewHolder.mIvStatus.setImageResource(R.drawable.express_check);
            viewHolder.mOpcodeName.setText("已签收");
        }else{
            if(expressInfoList.isCurrent()){
                viewHolder.mIvStatus.setImageResource(R.drawable.express_yunshuzhong_1);
            }else{
                viewHolder.mIvStatus.setImageResource(R.drawable.express_yunshuzhong);
            }
            viewHolder.mOpcodeName.setText("运输中");
        }
        // The opcode-derived label is written first and replaced only here, so a server-supplied
        // name wins, while a null or empty name keeps the default.
        if(!TextUtils.isEmpty(expressInfoList.getOpcodeName())){
            viewHolder.mOpcodeName.setText(expressInfoList.getOpcodeName());
        }
        // Empty remarks clear the recycled row's previous text.
        if(!TextUtils.isEmpty(expressInfoList.getRemarks())){
            viewHolder.remarks.setText(expressInfoList.getRemarks());
        }else{
            viewHolder.remarks.setText("");
        }
        return convertView;
    }

    /**
     * Holds the five row views found once at inflation, so rebinding a recycled row skips the
     * findViewById calls.
     */
    static class ViewHolder {
        TextView date;
        TextView time;
        ImageView mIvStatus;
        TextView mOpcodeName;
        TextView remarks;
    }



    /**
     * 刷新适配器数据
     *
     * @param array 数据列表
     */
    public void refreshData(List<ExpressInfoList> array) {
        // The size check only skips clearing an empty list; the result matches an unconditional
        // clear.
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        // array must not be null, because addAll reads it.
        mTitleArray.addAll(array);
        // Makes the attached list view query getCount again and rebind its visible rows.
        notifyDataSetChanged();
    }
}
