/*
 * Binds a list of BrandData into rows of the chooser_store_item layout for a picker, leaving the
 * row title to a subclass through setTitleView. Callers load rows with refreshData and set the
 * isShowCheck and isEmloyee flags. getView reads both flags on every bind, so a flag change shows
 * only after the list redraws, for example after refreshData or notifyDataSetChanged. Tapping the
 * next-level view of a row that has one hands its BrandData to the registered
 * OnNextLevelClickListener, which must be set before such a tap.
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
import com.wb.mdy.model.BrandData;

import java.util.ArrayList;
import java.util.List;

public abstract class ChooserBrandAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * When true, rows show a checkbox that mirrors BrandData.isChecked in place of the icon.
     */
    private boolean isShowCheck = false;
    /**
     * Switches how getView decides whether a row has a next level: by type "1" when true, by
     * isLeaf "T" when false.
     */
    private boolean isEmloyee = false;
    /**
     * Backing rows, replaced wholesale by refreshData and indexed directly by getItem, so
     * positions must lie in 0..getCount()-1.
     */
    private List<BrandData> mTitleArray = new ArrayList<>();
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

    public ChooserBrandAdapter(Context context) {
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
    public BrandData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.chooser_store_item, null);
            holder.mTvIcon = (ImageView) convertView.findViewById(R.id.tv_icon);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvNextLevel = (TextView) convertView.findViewById(R.id.tv_next_level);
            holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BrandData storeData = getItem(position);
        // The subclass fills the name text before the checkbox and next-level state are set, and
        // it receives only the name view.
        setTitleView(holder.mTvName,storeData);
        if(isShowCheck()){
            holder.check_box.setVisibility(View.VISIBLE);
            holder.mTvIcon.setVisibility(View.GONE);
            holder.check_box.setChecked(storeData.isChecked());
        }else{
            holder.check_box.setVisibility(View.GONE);
            holder.mTvIcon.setVisibility(View.GONE);
            if("-1".equals(storeData.getParentId())&&"company".equals(storeData.getType())){
                holder.mTvIcon.setVisibility(View.GONE);
            }
        }

        // Example: with isEmloyee true, a row of type "1" hides the next-level view even if its
        // isLeaf is "F"; with isEmloyee false, that same row shows it.
        if (isEmloyee()) {
            if ("1".equals(storeData.getType())) {
                holder.mTvNextLevel.setVisibility(View.GONE);
            } else {
                holder.mTvNextLevel.setVisibility(View.VISIBLE);
                // The listener is reattached on every bind so that the captured storeData matches
                // the row now shown, not the row this recycled view held before.
                holder.mTvNextLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnNextLevelClickListener.onClick(storeData);
                    }
                });
            }
        }else{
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
        CheckBox check_box;
    }


    /**
     * Copies the given elements into the adapter's own list, so later edits to the caller's list
     * are not seen until the next refresh; a null argument makes addAll throw.
     */
    public void refreshData(List<BrandData> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    public interface OnNextLevelClickListener {
        void onClick(BrandData storeDataDTO);
    }

    /**
     * Called on every bind with the row's name view; getView never writes that text itself, so
     * implementations must set it.
     */
    protected abstract void setTitleView(TextView mTvTitle, BrandData storeData);


}
