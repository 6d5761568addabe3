/*
 * Builds the cells of a menu grid in code, each one a frame that holds a centred name and a small
 * red badge pinned to its top right corner. The adapter keeps its own list of channels, which only
 * the constructor and refreshData fill. On every bind, getView hides the badge and then passes it
 * to the subclass's setMessageNumListener, which decides whether the badge shows and what it says.
 * Recycled cells are read by child position: index 0 is the name and index 1 is the badge.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wb.mdy.topdragview.ChannelItem;

import java.util.ArrayList;

/**
 * Grid cells of a menu: the item's name and a badge, which the subclass fills in
 * setMessageNumListener (e.g. with the count of unread bills).
 */
public abstract class OtherAdapterA extends BaseAdapter {

    private final Context mContext;
    /**
     * The elements are added here rather than the caller's list being kept, so later changes to
     * that list only show after refreshData.
     */
    private final ArrayList<ChannelItem> mChannels = new ArrayList<>();

    public OtherAdapterA(Context context, ArrayList<ChannelItem> channels) {
        mContext = context;
        mChannels.addAll(channels);
    }

    public abstract void setMessageNumListener(TextView messageNum, ChannelItem channel);

    public void refreshData(ArrayList<ChannelItem> channels) {
        mChannels.clear();
        mChannels.addAll(channels);
        // Without this notification the grid would go on drawing the old rows and the old count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when refreshData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only because every recycled view this grid hands back was built below as
        // a FrameLayout.
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(mContext);
            int padding = dp(12);
            TextView name = new TextView(mContext);
            name.setGravity(Gravity.CENTER);
            // Two minimum lines give one-line and two-line names the same cell height.
            name.setMinLines(2);
            name.setPadding(padding, padding, padding, padding);
            cell.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView badge = new TextView(mContext);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.RED);
            // A radius of half the 16 dp badge height rounds the ends fully, so a one-digit badge
            // is a circle.
            background.setCornerRadius(dp(8));
            badge.setBackground(background);
            cell.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    dp(16), Gravity.TOP | Gravity.RIGHT));
        }
        ChannelItem channel = getItem(position);
        ((TextView) cell.getChildAt(0)).setText(channel.getName());
        TextView badge = (TextView) cell.getChildAt(1);
        // This reset is needed because a recycled cell keeps the badge state of the channel it
        // showed before.
        badge.setVisibility(View.GONE);
        setMessageNumListener(badge, channel);
        return cell;
    }

    /**
     * Converts dp to whole pixels and truncates the result, so at density 2.0 dp(16) is 32 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
