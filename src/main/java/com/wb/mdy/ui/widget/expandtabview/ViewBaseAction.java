/*
 * Declares the show and hide hooks that each tab panel view implements.
 */
package com.wb.mdy.ui.widget.expandtabview;

/*
 * 为了方便对界面的管理，需要把每个标签下的界面定制成一个界面，实现此接口，完善对界面的管理
 * */
public interface ViewBaseAction {

    public void show();

    public void hide();
}
