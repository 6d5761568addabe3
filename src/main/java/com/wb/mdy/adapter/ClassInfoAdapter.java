/*
 * Shows RetPaperCardClassesDate entries as class_info_item rows, each with a name, a start time,
 * an end time and an on/off image. A delFlag of "1" draws the row greyed out with the off image;
 * any other value, null included, draws dark text and the on image. Tapping the image calls the
 * subclass's mStopOnClickListenner with the row position, which the subclass can pass to getItem
 * to reach the entry. refreshData replaces the rows and triggers a redraw.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.RetPaperCardClassesDate;

import java.util.ArrayList;
import java.util.List;

public abstract class ClassInfoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Rows in display order; replaced wholesale by refreshData.
     */
    private List<RetPaperCardClassesDate> mTitleArray = new ArrayList<>();

    public ClassInfoAdapter(Context context) {
        super();
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public RetPaperCardClassesDate getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is kept in the view's tag, so recycled rows reuse their looked-up views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.class_info_item, null, false);
            holder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.tv_start_tiem = (TextView) convertView.findViewById(R.id.tv_start_tiem);
            holder.tv_end_tiem = (TextView) convertView.findViewById(R.id.tv_end_tiem);
            holder.iv_stop = (ImageView) convertView.findViewById(R.id.iv_stop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RetPaperCardClassesDate retPaperCardClassesDate = getItem(position);
        // Colours and image are set in both branches, so a recycled view never keeps the on/off
        // look of the row it showed before.
        if("1".equals(retPaperCardClassesDate.getDelFlag())){
            holder.tv_class_name.setTextColor(Color.parseColor("#999999"));
            holder.tv_start_tiem.setTextColor(Color.parseColor("#999999"));
            holder.tv_end_tiem.setTextColor(Color.parseColor("#999999"));
            holder.iv_stop.setImageResource(R.drawable.off_button_b);
        }else{
            holder.tv_class_name.setTextColor(Color.parseColor("#333333"));
            holder.tv_start_tiem.setTextColor(Color.parseColor("#333333"));
            holder.tv_end_tiem.setTextColor(Color.parseColor("#333333"));
            holder.iv_stop.setImageResource(R.drawable.on_button_b);
        }
        if (retPaperCardClassesDate.getName() != null) {
            holder.tv_class_name.setText(retPaperCardClassesDate.getName());
        }

        if (retPaperCardClassesDate.getStartTimeStr() != null) {
            holder.tv_start_tiem.setText(retPaperCardClassesDate.getStartTimeStr());
        }

        if (retPaperCardClassesDate.getEndTimeStr() != null) {
            holder.tv_end_tiem.setText(retPaperCardClassesDate.getEndTimeStr());
        }

        // Re-created on each bind so that the captured position matches the row now shown in this
        // recycled view.
        holder.iv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStopOnClickListenner(position);
            }
        });
        return convertView;
    }

    /**
     * Copies the elements into the adapter's own list; a null argument makes addAll throw, and
     * later edits to the caller's list need another refresh to show.
     */
    public void refreshData(List<RetPaperCardClassesDate> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped row's position, an index into the current list that getItem accepts
     * until the next refreshData.
     */
    public abstract void mStopOnClickListenner(int position);


    static class ViewHolder {
        TextView tv_class_name;
        TextView tv_start_tiem;
        TextView tv_end_tiem;
        ImageView iv_stop;
    }

}
