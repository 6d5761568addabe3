/*
 * Base adapter whose subclasses report which list positions are section rows.
 */
package com.wb.mdy.adapter;

public abstract class SectionPinAdapter extends android.widget.BaseAdapter {
    public abstract boolean isSection(int position);
}
