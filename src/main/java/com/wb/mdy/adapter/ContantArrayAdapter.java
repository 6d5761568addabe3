package com.wb.mdy.adapter;

import android.content.Context;

import com.wb.mdy.model.GoodsUnit;

import java.util.List;

/**
 * Spinner of fixed GoodsUnit choices (commission modes), showing their names.
 */
public class ContantArrayAdapter extends TestArrayAdapter {

    /**
     * Rows are those of TestArrayAdapter; only the choices passed in differ.
     */
    public ContantArrayAdapter(Context context, List<GoodsUnit> choices) {
        super(context, choices);
    }
}
