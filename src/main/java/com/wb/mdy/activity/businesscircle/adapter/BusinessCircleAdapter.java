/*
 * Supplies a grid with one cell per name, each showing the name and the drawable at the same index
 * in resources. setNames replaces both lists and tells the grid to redraw. resources must hold at
 * least as many entries as names, since getCount follows names and getView indexes resources by
 * the same position.
 */
package com.wb.mdy.activity.businesscircle.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.MyApp;
import com.wb.mdy.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleAdapter extends BaseAdapter {

    /**
     * Both start empty so getCount returns 0 before setNames is called.
     */
    private List<String> names = new ArrayList<String>();
    private List<Integer> resources = new ArrayList<Integer>();
    private Context context;
    public BusinessCircleAdapter(Context context) {
        this.context = context;
    }

    public void setNames(final List<String> names, List<Integer> resources) {
        this.names = names;
        this.resources = resources;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_a, null);
        DisplayMetrics ds = MyApp.getApp().getResources().getDisplayMetrics();
        int width = ds.widthPixels;
        int jianju = 0;
        // Sizes each cell to about a quarter of the screen width: on a 1080-pixel screen, width is
        // (1080-0-2)/4-2 = 267 and height is 1080/4 = 270, with integer division.
        view.setLayoutParams(new AbsListView.LayoutParams((width - jianju - 2) / 4 - 2, (width - jianju) / 4));
        TextView item_text = (TextView) view.findViewById(R.id.ItemText_a);
        ImageView item_image = (ImageView) view.findViewById(R.id.ItemImage_a);
        TextView view1 = (TextView) view.findViewById(R.id.message_num);
        item_text.setText(names.get(position));
        item_image.setBackgroundResource(resources.get(position));
        return view;
    }
}
