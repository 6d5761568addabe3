/*
 * Binds inventory records to rows of the stock_goods_item layout, showing each record's name,
 * retail price, IMEI and stock quantity. refreshData replaces the adapter's list and triggers a
 * redraw, after which getView binds one recycled row per position. Numeric fields arrive as
 * strings, are parsed to double and formatted with at most two decimals. Subclasses supply
 * setTitleView and setImeiView, which run after the defaults and may overwrite the name and IMEI
 * text.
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

public abstract class StockGoodsAdapter extends android.widget.BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<MerchandiseInventoryDataZxing> mResults = new ArrayList<MerchandiseInventoryDataZxing>();
    private Context mContext;

    public StockGoodsAdapter(Context context) {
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
        // Pattern "#.##" keeps up to two decimals and drops trailing zeros: "1299.000" becomes
        // "1299" and "2.456" becomes "2.46".
        DecimalFormat df = new DecimalFormat("#.##");
        final MerchandiseInventoryDataZxing item = mResults.get(position);
        // Inflate and look up the child views only for a new row; a recycled row reuses the
        // ViewHolder kept in its tag.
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

        // A non-empty price must be numeric, since Double.parseDouble throws NumberFormatException
        // otherwise; an empty or null price clears text left over from a recycled row.
        if (!TextUtils.isEmpty(item.getSalesPrice1())) {
            viewHolder.mGoodsPrice.setText("零售价：" + df.format(Double.parseDouble(item.getSalesPrice1())));
        } else {
            viewHolder.mGoodsPrice.setText("");
        }

        // Only type "1" shows the IMEI icon and text; other types hide the icon and clear the text.
        if ("1".equals(item.getQueryType())) {
            viewHolder.mImeiIcon.setVisibility(View.VISIBLE);
            viewHolder.mGoodsImei.setText("" + item.getImei());
        } else {
            viewHolder.mImeiIcon.setVisibility(View.GONE);
            viewHolder.mGoodsImei.setText("");
        }

        // Same rule as the price: a non-empty quantity must parse as a double, so "5.0" is shown
        // as 库存：5.
        if (!TextUtils.isEmpty(item.getReceiptQty())) {
            viewHolder.mGoodsQty.setText("库存：" + df.format(Double.parseDouble(item.getReceiptQty())));
        } else {
            viewHolder.mGoodsQty.setText("");
        }

        // Runs after the defaults so the subclass's values win.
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
        // Replaces instead of appending; a null argument makes addAll throw NullPointerException.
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
