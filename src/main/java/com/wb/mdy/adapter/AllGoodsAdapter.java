/*
 * Shows up to five goods names from a list of SemblanceData. refreshData replaces the list and
 * redraws, and each row displays the item's name with spec.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.SemblanceData;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    private List<SemblanceData> mTitleArray = new ArrayList<SemblanceData>();

    public AllGoodsAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Caps the row count at five: a list of 8 items shows the first 5, and a list of 3 shows
        // all 3. Items beyond five stay in the list, but the list view never asks for them.
        return  mTitleArray.size() > 5 ? 5 :  mTitleArray.size();
    }

    @Override
    public SemblanceData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;
        // Rows are inflated only when nothing is recycled; a reused row's holder comes from its
        // tag.
        if(convertView == null) {

            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.all_goods_item, null);
            mHolder.mTvGoodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final SemblanceData semblanceData = getItem(position);
        mHolder.mTvGoodsname.setText(semblanceData.getNameSpec());
        return convertView;
    }
  static   class ViewHolder{
        TextView mTvGoodsname;
    }

    /**
     * The adapter keeps its own list and copies the elements in; the list passed in must not be
     * null.
     */
    public void refreshData(List<SemblanceData> array) {
        if(mTitleArray.size()>0){
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

}
