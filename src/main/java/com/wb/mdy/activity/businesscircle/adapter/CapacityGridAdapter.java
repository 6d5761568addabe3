/*
 * Grid adapter over a JSONArray of condition-grade strings that keeps one selected index. A tap
 * records the cell's position and redraws the grid so the chosen cell is highlighted, and
 * getRecoverCapacity reads the chosen text back.
 */
package com.wb.mdy.activity.businesscircle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wb.mdy.R;

import org.json.JSONArray;

/**
 * 新旧程度: the recycler's condition grades; a tapped grade becomes the chosen one.
 */
public class CapacityGridAdapter extends BaseAdapter {

    private Activity activity;
    private JSONArray capacities;
    /**
     * -1 means nothing is chosen yet. Each tap replaces the previous choice, so at most one cell
     * is highlighted.
     */
    private int selected = -1;

    public CapacityGridAdapter(Activity activity, JSONArray capacities) {
        this.activity = activity;
        this.capacities = capacities;
    }

    /**
     * The chosen grade, or "" while none is chosen.
     */
    public String getRecoverCapacity() {
        return selected < 0 ? "" : getItem(selected);
    }

    @Override
    public int getCount() {
        return capacities.length();
    }

    @Override
    public String getItem(int position) {
        return capacities.optString(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_capacity, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.capacity_text);
        text.setText(getItem(position));
        // Every bind sets both colour and background, so a recycled cell never keeps the highlight
        // of the row it showed before.
        text.setTextColor(activity.getResources().getColor(position == selected ? R.color.white : R.color.color_99));
        text.setBackgroundResource(position == selected ? R.drawable.shape_view_50_ff8361 : R.drawable.shape_view_50_e6e6e6);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this call's position and is replaced on each bind. Tapping
                // the third cell sets selected to 2, and notifyDataSetChanged redraws that cell
                // white on the ff8361 shape.
                selected = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
