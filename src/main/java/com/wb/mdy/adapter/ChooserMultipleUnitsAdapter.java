/*
 * Binds UnitsData into chooser_store_item rows for a multi-select picker in which every row shows
 * a checkbox and the subclass supplies the title through setTitleView. Leaf rows (isLeaf "T") can
 * be checked directly. Other rows keep an unclickable checkbox and expose a next-level view;
 * tapping it passes the row's UnitsData to the OnNextLevelClickListener, which must be set before
 * such a tap. refreshData replaces the rows and triggers a redraw.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.UnitsData;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooserMultipleUnitsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    private boolean isShowCheck = false;
    private boolean isEmloyee = false;
    /**
     * Rows in display order; refreshData replaces them and getItem indexes them directly.
     */
    private List<UnitsData> mTitleArray = new ArrayList<>();
    private OnNextLevelClickListener mOnNextLevelClickListener;

    public boolean isEmloyee() {
        return isEmloyee;
    }

    public void setEmloyee(boolean emloyee) {
        isEmloyee = emloyee;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public ChooserMultipleUnitsAdapter(Context context) {
        super();
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnNextLevelClickListener(OnNextLevelClickListener onNextLevelClickListener) {
        mOnNextLevelClickListener = onNextLevelClickListener;
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public UnitsData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored in the view's tag on first inflation, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.chooser_store_item, null);
            holder.mTvIcon = (ImageView) convertView.findViewById(R.id.tv_icon);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvNextLevel = (TextView) convertView.findViewById(R.id.tv_next_level);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UnitsData unitsData = getItem(position);
        setTitleView(holder.mTvName,unitsData);

        // In this adapter the checkbox is shown on every row and the icon on none.
        holder.mCheckBox.setVisibility(View.VISIBLE);
        holder.mTvIcon.setVisibility(View.GONE);
        holder.mCheckBox.setChecked(unitsData.isChecked());
        // An unchecked row with a checked descendant gets the sign_checked background as a partial
        // mark. For example, isChecked false with hasChildrenChecked true shows sign_checked,
        // while isChecked true uses check_box_selector whatever the children hold.
        if(unitsData.isHasChildrenChecked()&&!unitsData.isChecked()){
            holder.mCheckBox.setBackgroundResource(R.drawable.sign_checked);
        }else{
            holder.mCheckBox.setBackgroundResource(R.drawable.check_box_selector);
        }
        // Only leaves can be toggled by tapping the box; a non-leaf cannot be checked here and is
        // opened through the next-level view instead.
        if ("T".equals(unitsData.getIsLeaf())) {
            holder.mTvNextLevel.setVisibility(View.GONE);
            holder.mCheckBox.setClickable(true);
        } else {
            holder.mCheckBox.setClickable(false);
            holder.mTvNextLevel.setVisibility(View.VISIBLE);
            // Reattached on every bind so that the captured unitsData belongs to the row this
            // recycled view currently shows.
            holder.mTvNextLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnNextLevelClickListener.onClick(unitsData);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mTvName;
        ImageView mTvIcon;
        TextView mTvNextLevel;
        CheckBox mCheckBox;
    }


    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list are not
     * seen until the next refresh; a null argument makes addAll throw.
     */
    public void refreshData(List<UnitsData> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    public interface OnNextLevelClickListener {
        void onClick(UnitsData storeData);
    }

    /**
     * Called on every bind with the name view; getView never writes that text itself.
     */
    protected abstract void setTitleView(TextView mTvTitle, UnitsData storeData);

}
