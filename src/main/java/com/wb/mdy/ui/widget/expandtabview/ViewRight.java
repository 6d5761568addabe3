/*
 * Shows one row per query type. A tap on a row records that row's label as showText and hands the
 * listener the type together with its label. TYPES and TEXTS are read by the same index, so a type
 * and its label stay together. showText stays at the first label until a row is tapped.
 */
package com.wb.mdy.ui.widget.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * 库龄分析的查询类别：按串码（imei）或按商品（goodsImei）
 * */
public class ViewRight extends LinearLayout implements ViewBaseAction {

    public interface OnSelectListener {
        void getValue(String type, String showText);
    }

    /**
     * Must stay the same length as TEXTS; entry i of each array belongs to row i.
     */
    private static final String[] TYPES = {"imei", "goodsImei"};
    private static final String[] TEXTS = {"按串码", "按商品"};

    private OnSelectListener mOnSelectListener;

    private String showText = TEXTS[0];

    public String getShowText() {
        return showText;
    }

    public ViewRight(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Row height is 45 dp and left padding 15 dp, both multiplied by density and truncated.
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < TYPES.length; i++) {
            final String type = TYPES[i];
            final String text = TEXTS[i];
            TextView item = new TextView(context);
            item.setText(text);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding((int) (15 * density), 0, 0, 0);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored even when no listener is set, so getShowText reflects the last tap.
                    showText = text;
                    if (mOnSelectListener != null) {
                        mOnSelectListener.getValue(type, text);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (45 * density)));
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public void show() {
    }

    public void hide() {
    }
}
