/*
 * Mutable bag of toolbar settings: a title given as a resource id or a string, plus an optional
 * navigation icon.
 */
package com.wb.mdy.jmessage.view.pickerimage.view;

import com.wb.mdy.R;

public class ToolBarOptions {
    //标题id
    public int titleId = 0;
    //标题
    public String titleString;
    //导航图标,和isNeedNavigate一起使用
    public int navigateId = R.drawable.back;
    //是否需要导航图标
    public boolean isNeedNavigate = true;
}
