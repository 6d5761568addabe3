/*
 * Spinner adapter whose closed view gets the GoodsUnit name from the parent class and is then
 * passed to the subclass's setAfterTextType hook. Drop-down rows skip the hook.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.model.GoodsUnit;

import java.util.List;

/**
 * Spinner of GoodsUnit choices whose shown (closed) text the caller styles in setAfterTextType.
 */
public abstract class SpinnerAdapter extends TestArrayAdapter {

    public SpinnerAdapter(Context context, List<GoodsUnit> units) {
        super(context, units);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        setAfterTextType((TextView) view);
        return view;
    }

    protected abstract void setAfterTextType(TextView mTv);
}
