package com.wb.mdy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wb.mdy.R;

/**
 * 通讯录字母索引: a column of SwitchItemView letters (de_search_letters); a tapped letter goes to the
 * ItemHander, which scrolls its list to that section.
 */
public class SwitchGroup extends LinearLayout {

    public interface ItemHander {
        void onClick(View v);
    }

    public SwitchGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // One child per letter, in the order of the array.
        for (String letter : getResources().getStringArray(R.array.de_search_letters)) {
            addView(new SwitchItemView(context, letter));
        }
    }

    public void setItemHander(final ItemHander itemHander) {
        // Listeners go on the children present now, and each call replaces the last. The tapped
        // letter view is passed on as v.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemHander.onClick(v);
                }
            });
        }
    }
}
