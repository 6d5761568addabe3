/*
 * Shows a wage list in which each row is either an office header with a total or a salesperson's
 * wage breakdown. Both kinds use the one employee_wages_office_item layout. setData copies the
 * entries and notifies observers, and getView picks which half of the layout to show from the
 * entry's isSaler flag. Because a single layout serves both kinds, any recycled row can take any
 * entry.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.EmployeeWagesData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EmployeeWagesOneAdapter extends android.widget.BaseAdapter {

    private List<EmployeeWagesData> mData = null;
    private Context mContext = null;

    public EmployeeWagesOneAdapter(Context mContext) {
        this.mContext = mContext;
        this.mData = new ArrayList<EmployeeWagesData>();
    }

    /**
     * A null list is ignored; otherwise the entries are replaced in order.
     */
    public void setData(List<EmployeeWagesData> data) {
        if (null != data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData==null?0:mData.size();
    }

    @Override
    public EmployeeWagesData getItem(int i) {
        return mData==null?null:mData.get(i);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
       ViewHolder holder;
       EmployeeWagesData item = getItem(i);
        // Figures use up to two decimals without trailing zeros: 1500.25 prints as "1500.25" and
        // 1500.0 as "1500".
        DecimalFormat df = new DecimalFormat("#.##");


        // A view without a holder tag is inflated afresh, so only rows made here are reused.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.employee_wages_office_item, null);
            holder.mLlTopLines = (LinearLayout) view.findViewById(R.id.ll_top_lines);
            holder.mCompanyName =  (TextView) view.findViewById(R.id.company_name);
            holder.mTotalprice = (TextView) view.findViewById(R.id.totalPrice);
            holder.nextIcon = (ImageView) view.findViewById(R.id.nextIcon);

            holder.mLlBottomLines = (RelativeLayout) view.findViewById(R.id.ll_bottom_lines);
            holder.mTvName = (TextView) view.findViewById(R.id.tv_name);
            holder.mOfficeName = (TextView) view.findViewById(R.id.office_name);
            holder.mBasicWages = (TextView) view.findViewById(R.id.basicWages);
            holder.mHandBill = (TextView)view.findViewById(R.id.hand_bill);
            holder.mCommission = (TextView)view.findViewById(R.id.commission);
            holder.mTotalCostprice = (TextView)view.findViewById(R.id.total_costPrice);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Salesperson rows hide the header half and show name, basic wages, a hand-bill amount
        // taken from getCostPrice, commission and total. The office name appears only when isShow
        // is true.
        if (item.isSaler()){
            holder.mLlBottomLines.setVisibility(View.VISIBLE);
            holder.mLlTopLines.setVisibility(View.GONE);
            holder.mTvName.setText(item.getSaler());
            holder.mBasicWages.setText("基本工资:" + df.format(item.getBasicWages()));
            holder.mHandBill.setText("手工制单:" + df.format(item.getCostPrice()));
            holder.mCommission.setText("提成:" + df.format(item.getCommission()));
            holder.mTotalCostprice.setText("￥" + df.format(item.getTotalPrice()));
            if (item.isShow()){
                holder.mOfficeName.setText(item.getOfficeName());
                holder.mOfficeName.setVisibility(View.VISIBLE);
            }else {
                holder.mOfficeName.setVisibility(View.GONE);
            }

        }else {
            // Header rows hide the wage half and show the entry's name with its price.
            holder.mLlBottomLines.setVisibility(View.GONE);
            holder.mLlTopLines.setVisibility(View.VISIBLE);
            holder.mCompanyName.setText(item.getName());
            holder.mTotalprice.setText(df.format(item.getPrice()));
        }
        return view;
    }

    /**
     * Views of both row halves, looked up once per inflated row and kept as its tag.
     */
    class ViewHolder{
        private LinearLayout mLlTopLines;
        private TextView mCompanyName;
        private TextView mTotalprice;
        private ImageView nextIcon;

        private RelativeLayout mLlBottomLines;
        private TextView mTvName;
        private TextView mOfficeName;
        private TextView mBasicWages;
        private TextView mHandBill;
        private TextView mCommission;
        private TextView mTotalCostprice;

    }
}
