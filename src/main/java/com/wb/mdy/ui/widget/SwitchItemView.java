package com.wb.mdy.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One letter of the contacts index bar (SwitchGroup); its text is the section it jumps to.
 */
public class SwitchItemView extends TextView {

    public SwitchItemView(Context context, String letter) {
        super(context);
        setText(letter);
        // Centred so the letter sits in the middle of its cell in the index bar.
        setGravity(Gravity.CENTER);
    }
}
