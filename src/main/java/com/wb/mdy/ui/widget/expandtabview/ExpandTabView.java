/*
 * Builds a row of equal-width toggle buttons, each paired with a PopupWindow at the same index
 * that drops down under the whole row. setValue keeps mButtons and mPopups parallel, and the other
 * methods index both by position. setSelectedButton closes whatever is open before opening the
 * chosen popup, so at most one shows at a time. Dismissing a popup by any route unchecks its
 * button. Until setValue runs, the lists are empty and the position checks make the other methods
 * do nothing.
 */
package com.wb.mdy.ui.widget.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/*
 * 一排标签按钮，点击标签在其下方弹出对应的选择界面，再次点击或返回时收起
 * */
public class ExpandTabView extends LinearLayout {

    /**
     * Filled in step with mPopups; the same index means the same tab.
     */
    private final List<ToggleButton> mButtons = new ArrayList<>();
    private final List<PopupWindow> mPopups = new ArrayList<>();
    /**
     * Gates only the last tab; see setSelectedButton.
     */
    private boolean mCanClick = true;

    public ExpandTabView(Context context) {
        super(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One tab per title, each opening the view at the same index.
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        // Calling setValue again replaces all tabs and popups rather than adding to them.
        removeAllViews();
        mButtons.clear();
        mPopups.clear();
        // Each popup is three fifths of the screen height, e.g. 1152 px on a 1920 px screen.
        int height = getResources().getDisplayMetrics().heightPixels * 3 / 5;
        for (int i = 0; i < viewArray.size(); i++) {
            final int position = i;
            ToggleButton button = new ToggleButton(getContext());
            button.setBackgroundColor(Color.WHITE);
            button.setTextColor(Color.parseColor("#333333"));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedButton(position);
                }
            });
            // Width 0 with weight 1 shares the row evenly among the tabs.
            addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mButtons.add(button);
            // textArray is read at the same index, so it needs at least as many entries as
            // viewArray.
            setTitle(textArray.get(i), i);
            PopupWindow popup = new PopupWindow(viewArray.get(i), ViewGroup.LayoutParams.MATCH_PARENT, height);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // A focusable popup with a background takes the back key and outside touches and
            // closes itself on them, which runs the dismiss listener.
            popup.setFocusable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Keeps the button state matching however the popup was closed.
                    mButtons.get(position).setChecked(false);
                }
            });
            mPopups.add(popup);
        }
    }

    public void setTitle(String title, int position) {
        if (position < mButtons.size()) {
            ToggleButton button = mButtons.get(position);
            button.setText(title);
            // Same text for on and off, so checking the toggle does not change its label.
            button.setTextOn(title);
            button.setTextOff(title);
        }
    }

    public String getTitle(int position) {
        return position < mButtons.size() ? mButtons.get(position).getText().toString() : "";
    }

    /**
     * Opens the tab's view below the tabs, or closes it when it is open.
     */
    public void setSelectedButton(int position) {
        if (position >= mButtons.size()) {
            return;
        }
        // Read before onPressBack closes the popup, since afterwards it would always be false.
        boolean open = mPopups.get(position).isShowing();
        onPressBack();
        // Opens only when the tab was closed, and the last tab also needs mCanClick. Tapping an
        // open tab just closes it.
        if (!open && (mCanClick || position < mButtons.size() - 1)) {
            mButtons.get(position).setChecked(true);
            mPopups.get(position).showAsDropDown(this);
        } else {
            // ToggleButton flips itself on click, so a click that opens nothing must uncheck it
            // here.
            mButtons.get(position).setChecked(false);
        }
    }

    /**
     * Closes the open view.
     */
    public void onPressBack() {
        for (PopupWindow popup : mPopups) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * Whether the last tab may be opened.
     */
    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    public void setSelectedHide(int position) {
        setTabVisibility(position, View.GONE);
    }

    public void setSelectedShow(int position) {
        setTabVisibility(position, View.VISIBLE);
    }

    private void setTabVisibility(int position, int visibility) {
        if (position < mButtons.size()) {
            mButtons.get(position).setVisibility(visibility);
        }
    }
}
