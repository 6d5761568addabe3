/*
 * Generic adapter for rows made of a title and an edit icon, where a subclass decides how an item
 * of type T is styled, what text it shows and what tapping the icon does. refreshData replaces the
 * items and notifies the view. getView reuses rows through ViewHolder, calls setTitleView, then
 * getContent, then wires the icon to mIvEditOnClickListenner.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RolesAdapter<T> extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    private List<T> mTitleArray = new ArrayList<>();

    public RolesAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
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
        // The id is the position, so it shifts when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View converts, ViewGroup parent) {
        ViewHolder holder;
        if (converts == null) {
            holder = new ViewHolder();
            converts = inflater.inflate(R.layout.roles_item_layout, null);

            holder.titleTv = (TextView) converts.findViewById(R.id.title_tv);
            holder.iv_edit = (ImageView) converts.findViewById(R.id.iv_edit);

            converts.setTag(holder);

        } else {
            holder = (ViewHolder) converts.getTag();
        }

        T item = getItem(position);

        // setTitleView runs before setText, so any text it sets is overwritten by getContent's
        // result, while styling such as color stays.
        setTitleView(holder.titleTv,item);
        holder.titleTv.setText(getContent(item));
        // The listener is replaced on each bind and captures this position; the callback receives
        // the position rather than the item, so a subclass looks the item up with getItem.
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIvEditOnClickListenner(holder.iv_edit, position);
            }
        });

        return converts;
    }

    public void refreshData(List<T> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        // Elements are copied in; a null argument throws NullPointerException.
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView titleTv;
        ImageView iv_edit;
    }

    public abstract String getContent(T item);

    public abstract void mIvEditOnClickListenner(ImageView iv_edit, int position);

    protected abstract void setTitleView(TextView titleTv, T item);


}
