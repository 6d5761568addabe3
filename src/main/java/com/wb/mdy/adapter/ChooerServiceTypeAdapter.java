/*
 * Lists service types by label, with an edit mode toggled through setShow. setShow stores the flag
 * and redraws at once. In edit mode, getView marks each type whose canEdit is "T" with an edit
 * icon and gray text. Every other row, and every row outside edit mode, stays black without the
 * icon. refreshData swaps in a new list.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.ColorData;

import java.util.ArrayList;
import java.util.List;

public class ChooerServiceTypeAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	private List<ColorData> mTitleArray = new ArrayList<ColorData>();
    /**
     * The edit-mode flag; getView reads it only through isShow().
     */
    private boolean isShow;
    private boolean flag;

    public ChooerServiceTypeAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return mTitleArray.size();
	}

	@Override
	public ColorData getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated with no parent and not attached; the adapter view attaches the row itself.
			convertView = inflater.inflate(R.layout.choose_type_item, null ,false);
			holder.mTypeName = (TextView) convertView.findViewById(R.id.type_name);
            holder.mIvEdit = (ImageView) convertView.findViewById(R.id.iv_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        ColorData item = getItem(position);
		holder.mTypeName.setText(item.getLabel());

        // Every branch sets both colour and icon visibility because a recycled row may still carry
        // the gray text and visible icon from an editable item.
        if (isShow()) {
            if ("T".equals(item.getCanEdit())) {
                holder.mIvEdit.setVisibility(View.VISIBLE);
                holder.mTypeName.setTextColor(Color.parseColor("#787878"));
            } else {
                holder.mTypeName.setTextColor(Color.BLACK);
                holder.mIvEdit.setVisibility(View.GONE);
            }
        } else {
            holder.mTypeName.setTextColor(Color.BLACK);
            holder.mIvEdit.setVisibility(View.GONE);

        }
		return convertView;
	}

	static class ViewHolder {
		TextView mTypeName;
		ImageView mIvEdit;
	}


	/**
	 * Clears the list, copies the new elements in and redraws; a null list throws from addAll.
	 */
	public void refreshData(List<ColorData> array) {
		if (mTitleArray.size() > 0)
			mTitleArray.clear();
		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}

}
