/*
 * Generic list adapter that inflates take_stock_item rows and leaves all text to the subclass,
 * whose setTitleView and setCountView fill the title and count views for each item. Rows appear
 * only after refreshData copies items into the adapter's own list and asks the view to redraw.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TackStorckItemAdapter<T> extends android.widget.BaseAdapter {

    private LayoutInflater inflater = null;
    private List<T> mTitleArray = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance of the adapter whatever its type argument;
     * set through setHope and setStock.
     */
    private static boolean isHope;
    private static boolean isStock;
    private Context mContext;

    public TackStorckItemAdapter(Context context,List<T>array) {
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static void setHope(boolean hope){
        isHope = hope;
    }

    public static void setStock(boolean stock){
        isStock = stock;
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public T getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once for a new row and reused through the ViewHolder tag afterwards.
        if (null == convertView) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.take_stock_item, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both abstract setters run on every bind, recycled rows included, so they must set every
        // value they touch.
        T item = getItem(position);

        setTitleView(holder.titleTv, item);
        setCountView(holder.tv_count, item);

        return convertView;
    }

    /**
     * 刷新数据
     * @param array
     */
    public void refreshData(List<T> array) {
        // Replaces rather than appends; a null list makes addAll throw NullPointerException.
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    protected abstract void setTitleView(TextView view, T item);
    protected abstract void setCountView(TextView view, T item);

    static class ViewHolder {
        private TextView titleTv;
        private TextView tv_count;
    }
}
