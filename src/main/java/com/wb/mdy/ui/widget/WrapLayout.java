/*
 * Turns a list of strings into tappable TextView children and places them in rows that wrap at the
 * available width. setData only stores the strings and their look, with padding and margins
 * already converted to pixels. Nothing appears until setStyle builds the children from those
 * values. onMeasure and onLayout then walk the children in the same order with the same wrap rule,
 * each adding the shared margins around every child, so the rows measured are the rows laid out.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签布局: lays its marks out left to right and wraps to a new row when one is full. setData keeps
 * the marks and their look (drawable, colour, text size in sp, padding and margins in dp); setStyle
 * builds them, and a tapped mark goes to the MarkClickListener by its position.
 */
public class WrapLayout extends ViewGroup {

    /**
     * The only style setStyle builds; any other value leaves the layout with no children.
     */
    public static final int TEXTVIEW_STYLE = 0;

    public interface MarkClickListener {
        void clickMark(int position);
    }

    private List<String> data = new ArrayList<>();
    private Context context;
    /**
     * Resource ids: background is a drawable, textColor a colour resolved through getResources.
     * textSize is a plain number read as sp.
     */
    private int background, textColor, textSize;
    /**
     * Index order is left, top, right, bottom, in pixels. The margins are not set on child layout
     * params; onMeasure and onLayout add them by hand.
     */
    private int[] paddings = new int[4];
    private int[] margins = new int[4];
    private MarkClickListener markClickListener;

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before setStyle, which reads every value stored here; context is what the
     * marks are created with.
     */
    public void setData(List<String> data, Context context, int background, int textColor, int textSize,
                        int paddingLeft, int paddingTop, int paddingRight, int paddingBottom,
                        int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.data = data;
        this.context = context;
        this.background = background;
        this.textColor = textColor;
        this.textSize = textSize;
        // dp truncates, so 5 dp at density 2.75 gives 13 px, not 13.75.
        paddings = new int[]{dp(paddingLeft), dp(paddingTop), dp(paddingRight), dp(paddingBottom)};
        margins = new int[]{dp(marginLeft), dp(marginTop), dp(marginRight), dp(marginBottom)};
    }

    public void setStyle(int style) {
        // Clears old marks first, so calling setStyle again rebuilds the marks rather than
        // appending to them.
        removeAllViews();
        if (style != TEXTVIEW_STYLE) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Copied into a final so each listener reports its own index in data, which is also
            // the child's index.
            final int position = i;
            TextView mark = new TextView(context);
            mark.setText(data.get(i));
            mark.setBackgroundResource(background);
            mark.setTextColor(getResources().getColor(textColor));
            mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            mark.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
            mark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markClickListener != null) {
                        markClickListener.clickMark(position);
                    }
                }
            });
            addView(mark);
        }
    }

    public void setMarkClickListener(MarkClickListener markClickListener) {
        this.markClickListener = markClickListener;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Space for rows inside the padding. x counts from 0 here but from getPaddingLeft in
        // onLayout, so both passes break rows at the same mark.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + margins[0] + margins[2];
            int h = child.getMeasuredHeight() + margins[1] + margins[3];
            // x > 0 keeps the first mark of a row on that row even when it is wider than maxWidth.
            // With maxWidth 300 and marks 100 wide including margins, x goes 100, 200, 300, and
            // the fourth mark (300 + 100 > 300) opens a new row.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Adds the last row, which the loop never closes, then the padding; with no children the
        // height is the padding alone.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // Width is the full offered width whatever the rows use; resolveSize keeps the height
        // within what the parent allows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit in the layout's own coordinates; marks start at getPaddingLeft.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth() + margins[0] + margins[2];
            int h = child.getMeasuredHeight() + margins[1] + margins[3];
            if (x > getPaddingLeft() && x + w > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // The child is inset by its left and top margins; the right and bottom margins only
            // widen the space it takes in x and rowHeight.
            child.layout(x + margins[0], y + margins[1], x + margins[0] + child.getMeasuredWidth(),
                    y + margins[1] + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
