/*
 * ArrayAdapter over GoodsUnit that uses the platform's spinner layouts and overwrites each row's
 * text with the unit's name, for both the closed view and the drop-down rows.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wb.mdy.model.GoodsUnit;

import java.util.List;

/**
 * Spinner rows showing the names of GoodsUnit choices.
 */
public class TestArrayAdapter extends ArrayAdapter<GoodsUnit> {

    public TestArrayAdapter(Context context, List<GoodsUnit> units) {
        super(context, android.R.layout.simple_spinner_item, units);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withName(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast relies on both platform layouts having a TextView as their root. Without this step,
     * ArrayAdapter would show each unit's toString().
     */
    private View withName(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
