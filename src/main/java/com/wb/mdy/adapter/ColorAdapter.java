/*
 * Binds ColorData into color_item rows that show the entry's label, a goods_name view for non-leaf
 * entries and an optional checkbox. The isShowCheck flag, read on every bind, decides whether the
 * checkbox appears, and when it does, its background marks rows whose children are partly checked.
 * setTitleView runs last in getView, so a subclass may overwrite the label that getView has just
 * written. refreshData replaces the rows and triggers a redraw.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.ColorData;

import java.util.ArrayList;
import java.util.List;

public abstract class ColorAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    /**
     * Read on every bind, so a change shows only after the list redraws.
     */
    private boolean isShowCheck = false;
    /**
     * Rows in display order; getItem indexes them directly.
     */
    private List<ColorData> mTitleArray = new ArrayList<>();
    /**
     * 上下文
     */
    private Context mContext;

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public ColorAdapter(Context context) {
        super();
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored in the view's tag, so the three lookups run once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.color_item, null,false);
            holder.mTvItem = (TextView) convertView.findViewById(R.id.tv_item);
            holder.mGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ColorData colorData = getItem(position);
        holder.mTvItem.setText(colorData.getLabel());
        // goods_name is shown for every row whose isLeaf is not exactly "T", which includes a null
        // isLeaf.
        if("T".equals(colorData.getIsLeaf())){
            holder.mGoodsName.setVisibility(View.GONE);
        }else{
            holder.mGoodsName.setVisibility(View.VISIBLE);
        }
        if(isShowCheck()){
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mCheckBox.setChecked(colorData.isChecked());
            // Example: isChecked false with hasChildrenChecked true gives the sign_checked partial
            // mark; isChecked true gives check_box_selector whatever the children hold.
            if(colorData.isHasChildrenChecked()&&!colorData.isChecked()){
                holder.mCheckBox.setBackgroundResource(R.drawable.sign_checked);
            }else{
                holder.mCheckBox.setBackgroundResource(R.drawable.check_box_selector);
            }
        }else{
            // Hidden mode only hides the box; the checked state of the item is left untouched.
            holder.mCheckBox.setVisibility(View.GONE);
        }
        setTitleView(holder.mTvItem,colorData);
        return convertView;
    }

    static class ViewHolder {
        TextView mTvItem;
        TextView mGoodsName;
        CheckBox mCheckBox;
    }

    /**
     * Copies the elements into the adapter's own list; a null argument makes addAll throw.
     */
    public void refreshData(List<ColorData> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }



    protected abstract void setTitleView(TextView mTvTitle, ColorData colorData);
}
