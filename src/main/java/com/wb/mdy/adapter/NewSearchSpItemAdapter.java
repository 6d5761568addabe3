/*
 * Shows goods search results as rows, with each title filled in by a subclass through
 * setTitleView. An arrow on each row is hidden for entries of query type "1". The list starts
 * empty and is filled only by refreshData, which copies the given items in and redraws. Row views
 * are reused through a holder stored in the view tag.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *新货源选择商品
 */

public  abstract  class NewSearchSpItemAdapter extends android.widget.BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<MerchandiseInventoryDataZxing> mResults = new ArrayList<>();

    public NewSearchSpItemAdapter(Context context) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public MerchandiseInventoryDataZxing getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder tempViewHolder = null;

        DecimalFormat df = new DecimalFormat("#.##");

        // Read before the view is prepared, so a position outside the list throws here.
        final MerchandiseInventoryDataZxing item = mResults.get(position);
        if (convertView == null) {
            tempViewHolder = new ViewHolder();
            // Inflated without a parent, so root layout params from the XML are not applied.
            convertView = mLayoutInflater.inflate(R.layout.new_goodsearch_item, null);
            tempViewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            tempViewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(tempViewHolder);
        } else {

            tempViewHolder = (ViewHolder) convertView.getTag();

        }

        // Query type "1" hides the arrow and every other value, null included, shows it; both
        // branches set it so a recycled row never keeps a stale state.
        if ("1".equals(item.getQueryType())){
            tempViewHolder.iv_arrow.setVisibility(View.GONE);
        }else{
            tempViewHolder.iv_arrow.setVisibility(View.VISIBLE);
        }

        if (tempViewHolder != null) {
          setTitleView(tempViewHolder.titleTv,item);
        }
        return convertView;
    }



    /**
     * Called on each bind with that row's item, so the subclass must set the full title text here
     * every time.
     */
    protected abstract void   setTitleView(TextView tv,MerchandiseInventoryDataZxing item);


    //刷新列表
    public void refreshData(List<MerchandiseInventoryDataZxing> array) {
        // Copies the items instead of keeping the caller's list, so later changes to that list
        // need another refreshData call to appear.
        if (mResults.size() > 0) {
            mResults.clear();
        }
        mResults.addAll(array);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView titleTv;
        ImageView iv_arrow;

    }
}
