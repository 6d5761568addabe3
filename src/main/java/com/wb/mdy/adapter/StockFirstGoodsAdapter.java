/*
 * Binds a list of inventory records to rows of the stock_goods_item layout, showing each record's
 * name, its goods code with an icon, and an IMEI section whose visibility depends on the record's
 * query type. refreshData replaces the whole list and asks the list view to redraw; getView then
 * binds one recycled row per position. Subclasses supply setTitleView and setImeiView, which run
 * last in each bind and so may overwrite the default name and IMEI text.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class StockFirstGoodsAdapter extends android.widget.BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * Owned by the adapter: refreshData copies the caller's elements into it, so later edits to
     * the caller's list are not shown until the next refresh.
     */
    private List<MerchandiseInventoryDataZxing> mResults = new ArrayList<MerchandiseInventoryDataZxing>();
    private Context mContext;

    public StockFirstGoodsAdapter(Context context) {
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
        ViewHolder viewHolder = null;
        DecimalFormat df = new DecimalFormat("#.##");
        final MerchandiseInventoryDataZxing item = mResults.get(position);
        // A new row is inflated and its child views looked up once; the ViewHolder stored as the
        // tag spares those lookups when the row is recycled.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.stock_goods_item, null);
            viewHolder.mGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
            viewHolder.mGoodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
            viewHolder.mGoodsImei = (TextView) convertView.findViewById(R.id.goods_imei);
            viewHolder.mGoodsQty = (TextView) convertView.findViewById(R.id.goods_qty);
            viewHolder.mTiaoIcon = (ImageView) convertView.findViewById(R.id.tiao_icon);
            viewHolder.mImeiIcon = (ImageView) convertView.findViewById(R.id.imei_icon);
            viewHolder.mIvArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.mLlImeiLay = (LinearLayout) convertView.findViewById(R.id.ll_imei_lay);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mGoodsName.setText(item.getName2SpecColor());

        // Both branches set the icon and text because a recycled row still holds the previous
        // record's values; an empty or null goods code hides the icon and clears the text.
        if (!TextUtils.isEmpty(item.getGoodsCode())) {
            viewHolder.mTiaoIcon.setVisibility(View.VISIBLE);
            viewHolder.mGoodsQty.setText(item.getGoodsCode());
        } else {
            viewHolder.mTiaoIcon.setVisibility(View.GONE);
            viewHolder.mGoodsQty.setText("");
        }

        // Query type "1" shows the IMEI layout and icon and hides the arrow; any other value,
        // including null, hides the IMEI parts, shows the arrow and clears the IMEI text.
        if("1".equals(item.getQueryType())){
            viewHolder.mLlImeiLay.setVisibility(View.VISIBLE);
            viewHolder.mImeiIcon.setVisibility(View.VISIBLE);
            viewHolder.mIvArrow.setVisibility(View.GONE);
            viewHolder.mGoodsImei.setText(""+item.getImei());
        } else if ("2".equals(item.getQueryType())) {
            viewHolder.mImeiIcon.setVisibility(View.GONE);
            viewHolder.mLlImeiLay.setVisibility(View.GONE);
            viewHolder.mIvArrow.setVisibility(View.VISIBLE);
            viewHolder.mGoodsImei.setText("");
        } else {
            viewHolder.mImeiIcon.setVisibility(View.GONE);
            viewHolder.mLlImeiLay.setVisibility(View.GONE);
            viewHolder.mIvArrow.setVisibility(View.VISIBLE);
            viewHolder.mGoodsImei.setText("");
        }

        // Called after the defaults so the subclass has the final say over the name and IMEI text.
        setTitleView(viewHolder.mGoodsName, item);
        setImeiView(viewHolder.mGoodsImei, item);

        return convertView;
    }

    /**
     * 刷新数据
     *
     * @param array
     */
    public void refreshData(List<MerchandiseInventoryDataZxing> array) {
        // Clearing before addAll replaces rather than appends, so calling twice with the same list
        // shows it once; a null argument makes addAll throw NullPointerException.
        if (mResults.size() > 0) {
            mResults.clear();
        }
        mResults.addAll(array);
        notifyDataSetChanged();
    }

    protected abstract void setTitleView(TextView view, MerchandiseInventoryDataZxing item);

    protected abstract void setImeiView(TextView view, MerchandiseInventoryDataZxing item);

    static class ViewHolder {

        private TextView mGoodsName;
        private TextView mGoodsPrice;
        private TextView mGoodsImei;
        private TextView mGoodsQty;
        private ImageView mTiaoIcon;
        private ImageView mImeiIcon;
        private ImageView mIvArrow;
        private LinearLayout mLlImeiLay;
    }
}
