/*
 * Binds a list of employee records to rows of the employee_item layout for an AdapterView.
 * refreshData replaces the backing list and notifies observers, and getCount and getItem then read
 * that list. getView fills a recycled or newly inflated row through a cached ViewHolder. Each row
 * shows name, sex and mobile, first role, commission setting, salary figures, employment state,
 * entry date and a star rating. All texts turn light grey when the employee's delFlag is not "0".
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.EmloyeeData;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EmloyeeAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Backing rows in display order; a position indexes straight into it, so getItem throws for
     * any index outside 0 to size-1.
     */
    private List<EmloyeeData> mTitleArray = new ArrayList<EmloyeeData>();

    public EmloyeeAdapter(Context context) {
        super();
        this.mContext = context;
        // The inflater is fetched once here and reused by every getView call.
        inflater = (android.view.LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public EmloyeeData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new view is inflated only when convertView is null, and its child views are looked up once
     * and stored as the tag. Every field below must therefore be set on each call, or a reused row
     * keeps the previous item's value.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ViewHolder holder = null;
        if(convertView == null) {
        	holder = new ViewHolder();
        	// Inflating with a null parent means the row root's layout parameters from the XML are
        	// not applied.
        	convertView = inflater.inflate(R.layout.employee_item,null);
        	 holder.mEmployeeName = (TextView) convertView.findViewById(R.id.employee_name);
             holder.mEmployeeSexPhone = (TextView) convertView.findViewById(R.id.employee_sex_phone);
             holder.mTvZhiwei =  (TextView) convertView.findViewById(R.id.tv_zhiwei);
             holder.mTvBjtcpp =  (TextView) convertView.findViewById(R.id.tv_bjtcpp);
             holder.mTvDx =  (TextView) convertView.findViewById(R.id.tv_dx);
             holder.mTvZzqk =  (TextView) convertView.findViewById(R.id.tv_zzqk);
             holder.mTvBt =  (TextView) convertView.findViewById(R.id.tv_bt);
             holder.mTvRzrq =  (TextView) convertView.findViewById(R.id.tv_rzrq);
             holder.mTvHjgz =  (TextView) convertView.findViewById(R.id.tv_hjgz);
            holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        
        EmloyeeData item = getItem(position);
        
        holder.mEmployeeName.setText(item.getName());
        // A null sex shows only the mobile after two spaces; "1" shows 男, and any other non-null
        // value shows 女.
        if (item.getSex() ==null){
            holder.mEmployeeSexPhone.setText("  " + item.getMobile());
        }else if ("1".equals(item.getSex())){
            holder.mEmployeeSexPhone.setText("男      " + item.getMobile());
        }else {
            holder.mEmployeeSexPhone.setText("女      " + item.getMobile());
        }
        String str = item.getRoleNames();
        // Only the first role is shown, followed by "...". For example, "A,B,C" becomes "A...". A
        // null role string shows as empty text.
        if (str != null && str.contains(",")) {
            int indexStart = str.indexOf(",");
            str = str.substring(0, indexStart) + "...";
            holder.mTvZhiwei.setText(str);
        }else {
            holder.mTvZhiwei.setText(str);
        }



        // Commission flag: "T" and "F" show fixed texts, "0" lists the brand names from
        // getGoodsTypeNames, and any other value sets no text.
        if ("T".equals(item.getIsCommission())){
            holder.mTvBjtcpp.setText("不计提成品牌：全部计提成");
        }else if ("F".equals(item.getIsCommission())){
            holder.mTvBjtcpp.setText("不计提成品牌：全部不计提成");
        }else if ("0".equals(item.getIsCommission())){
            holder.mTvBjtcpp.setText("不计提成品牌："+item.getGoodsTypeNames());
        }


        // "####.##" prints at most two decimals, drops trailing zeros and uses no grouping: 3000.0
        // prints as "3000" and 2500.456 as "2500.46".
        DecimalFormat df = new DecimalFormat("####.##");
        // getBasicSalary must hold a numeric string, because Double.parseDouble throws on null or
        // non-numeric text and the row is then not built.
        holder.mTvDx.setText("底薪：￥" + df.format(Double.parseDouble(item.getBasicSalary())));

        // "0" marks an employee as in service and uses dark grey texts with a white role label;
        // any other delFlag shows 离职 and sets all texts to #999999. Both branches set every colour
        // so a recycled row does not carry the other state's colours.
        if ("0".equals(item.getDelFlag())){
            holder.mTvZzqk.setText("在职情况：在职");
            holder.mEmployeeName.setTextColor(Color.parseColor("#333333"));
            holder.mEmployeeSexPhone.setTextColor(Color.parseColor("#666666"));
            holder.mTvZhiwei.setTextColor(Color.parseColor("#ffffff"));
            holder.mTvBjtcpp.setTextColor(Color.parseColor("#666666"));
            holder.mTvDx.setTextColor(Color.parseColor("#666666"));
            holder.mTvZzqk.setTextColor(Color.parseColor("#666666"));
            holder.mTvBt.setTextColor(Color.parseColor("#666666"));
            holder.mTvRzrq.setTextColor(Color.parseColor("#666666"));
            holder.mTvHjgz.setTextColor(Color.parseColor("#666666"));
        }else {
            holder.mTvZzqk.setText("在职情况：离职");
            holder.mEmployeeName.setTextColor(Color.parseColor("#999999"));
            holder.mEmployeeSexPhone.setTextColor(Color.parseColor("#999999"));
            holder.mTvZhiwei.setTextColor(Color.parseColor("#999999"));
            holder.mTvBjtcpp.setTextColor(Color.parseColor("#999999"));
            holder.mTvDx.setTextColor(Color.parseColor("#999999"));
            holder.mTvZzqk.setTextColor(Color.parseColor("#999999"));
            holder.mTvBt.setTextColor(Color.parseColor("#999999"));
            holder.mTvRzrq.setTextColor(Color.parseColor("#999999"));
            holder.mTvHjgz.setTextColor(Color.parseColor("#999999"));
        }

        holder.mTvBt.setText("补贴：￥" + df.format(Double.parseDouble(item.getOtherAllowance())));
        // The entry date string is parsed as a long and handed to DateUtils.getTimeFormatStr with
        // pattern yyyy-MM-dd; a null date leaves only the label.
        if(null!=item.getEntryDate()){
            holder.mTvRzrq.setText("入职日期：" + DateUtils.getTimeFormatStr(Long.parseLong(item.getEntryDate()),"yyyy-MM-dd"));
        }else{
            holder.mTvRzrq.setText("入职日期：");
        }

        // Total pay is basic salary plus allowance, both parsed again: "3000" and "500.5" give
        // 3500.5, shown as "合计工资：3500.5".
        double sumDouBleHjgz = Double.parseDouble(item.getBasicSalary()) + Double.parseDouble(item.getOtherAllowance());
        holder.mTvHjgz.setText("合计工资：" + df.format(sumDouBleHjgz));
        // starId is parsed as a float rating; a null starId falls back to 1.5 stars.
        if(null!=item.getStarId()){
            float star = Float.parseFloat(item.getStarId());
            holder.mRatingBar.setRating(star);
        }else{
            holder.mRatingBar.setRating(1.5f);
        }
        return convertView;
    }
    

    /**
     * Replaces the rows with the given list's contents and calls notifyDataSetChanged so the list
     * redraws. The argument must not be null, since ArrayList.addAll throws on null.
     */
    public void refreshData(List<EmloyeeData> array) {
        if (mTitleArray.size() > 0){
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    /**
     * Holds the child views found once per inflated row, stored as that row's tag.
     */
    static class ViewHolder {

        TextView mEmployeeName;
        TextView mEmployeeSexPhone;
        TextView mTvZhiwei;
        TextView mTvBjtcpp;
        TextView mTvDx;
        TextView mTvZzqk;
        TextView mTvBt;
        TextView mTvRzrq;
        TextView mTvHjgz;

        RatingBar mRatingBar;
    }
}
