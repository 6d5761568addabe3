/*
 * Binds StoreData rows, whose dataType may be office, employee or company, into chooser_store_item
 * rows, and leaves the title text to a subclass through setTitleView. In check mode each row shows
 * a checkbox with a partial-selection mark. Otherwise it shows an icon chosen from the row's
 * dataType. Whether a row offers a next-level view depends on the isEmloyee flag; tapping that
 * view passes the row's StoreData to the OnNextLevelClickListener, which must be registered first.
 * Both flags are read on each bind, so a change appears only after the list redraws.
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
import com.wb.mdy.model.StoreData;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooserStoreAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Selects checkbox mode over icon mode in getView.
     */
    private boolean isShowCheck = false;
    /**
     * When true, next-level visibility follows type "1"; when false, it follows isLeaf "T".
     */
    private boolean isEmloyee = false;
    /**
     * Backing rows; refreshData replaces them and getItem indexes them without bounds checks.
     */
    private List<StoreData> mTitleArray = new ArrayList<>();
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

    public ChooserStoreAdapter(Context context) {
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
    public StoreData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder rides in the view's tag, so the lookups run once per inflated view and
        // recycled rows reuse them.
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
        final StoreData storeData = getItem(position);
        setTitleView(holder.mTvName, storeData);
        // In check mode the icon is hidden, and the checkbox background separates fully checked
        // rows from rows where only some children are checked.
        if (isShowCheck()) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mTvIcon.setVisibility(View.GONE);
            holder.mCheckBox.setChecked(storeData.isChecked());
            // Example: isChecked false with hasChildrenChecked true gives sign_checked, while
            // isChecked true gives check_box_selector whatever the children hold.
            if(storeData.isHasChildrenChecked()&&!storeData.isChecked()){
                holder.mCheckBox.setBackgroundResource(R.drawable.sign_checked);
            }else{
                holder.mCheckBox.setBackgroundResource(R.drawable.check_box_selector);
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
            // The icon follows dataType: office shows store_icon, employee shows employee_icon,
            // and company shows none.
            if ("office".equals(storeData.getDataType())) {
                holder.mTvIcon.setVisibility(View.VISIBLE);
                holder.mTvIcon.setImageResource(R.drawable.store_icon);
            } else if ("employee".equals(storeData.getDataType())) {
                holder.mTvIcon.setVisibility(View.VISIBLE);
                holder.mTvIcon.setImageResource(R.drawable.employee_icon);
            } else if ("company".equals(storeData.getDataType())) {
                holder.mTvIcon.setVisibility(View.GONE);
            }
            // A top-level company, meaning one whose parentId is "-1", shows no icon.
            if ("-1".equals(storeData.getParentId()) && "company".equals(storeData.getDataType())) {
                holder.mTvIcon.setVisibility(View.GONE);
            }
        }

        // Example: in employee mode a row of type "1" has no next-level view; in the other mode
        // the same row shows one unless its isLeaf is "T".
        if (isEmloyee()) {
            if ("1".equals(storeData.getType())) {
                holder.mTvNextLevel.setVisibility(View.GONE);
            } else {
                holder.mTvNextLevel.setVisibility(View.VISIBLE);
                // Reattached on every bind so that the captured storeData matches the row this
                // recycled view now shows.
                holder.mTvNextLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnNextLevelClickListener.onClick(storeData);
                    }
                });
            }
        } else {
            if ("T".equals(storeData.getIsLeaf())) {
                holder.mTvNextLevel.setVisibility(View.GONE);
            } else {
                holder.mTvNextLevel.setVisibility(View.VISIBLE);
                holder.mTvNextLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnNextLevelClickListener.onClick(storeData);
                    }
                });
            }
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
    public void refreshData(List<StoreData> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    public interface OnNextLevelClickListener {
        void onClick(StoreData storeData);
    }

    /**
     * Called on every bind with the name view; getView never sets that text itself.
     */
    protected abstract void setTitleView(TextView mTvTitle, StoreData storeData);

}
