/*
 * Adapter over the caller's own channel list: each cell is a checkbox showing a channel's name and
 * its ischeked flag. exchange reorders that same list in place, so getChannnelLst hands back the
 * order after dragging.
 */
package com.wb.mdy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.wb.mdy.R;
import com.wb.mdy.topdragview.ChannelItem;

import java.util.ArrayList;

/**
 * 功能管理的全部菜单：勾选表示显示在首页，长按拖动调整顺序（DragGrid）
 */
public class DragAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final ArrayList<ChannelItem> channelList;

    public DragAdapter(Activity activity, ArrayList<ChannelItem> channelList) {
        mActivity = activity;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_drag_channel, parent, false);
        }
        CheckBox item = convertView.findViewById(R.id.drag_item);
        item.setText(getItem(position).getName());
        // Set on every bind so a recycled checkbox doesn't keep the previous channel's state.
        item.setChecked(getItem(position).ischeked);
        return convertView;
    }

    /**
     * 把 from 位置的菜单移到 to 位置
     */
    public void exchange(int from, int to) {
        // The target index applies after removal: for [a, b, c, d, e], exchange(1, 3) removes b to
        // get [a, c, d, e], then inserts it at 3, giving [a, c, d, b, e].
        channelList.add(to, channelList.remove(from));
        notifyDataSetChanged();
    }

    public ArrayList<ChannelItem> getChannnelLst() {
        return channelList;
    }
}
