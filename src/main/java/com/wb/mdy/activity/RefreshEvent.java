/*
 * Carries a single refresh flag, set at construction and read or changed through isFlag and
 * setFlag.
 */
package com.wb.mdy.activity;

/**
 * 刷新EVENT
 */
public class RefreshEvent {
    private boolean refresh;

    public RefreshEvent(boolean refresh){   this.refresh = refresh; }

    public boolean isFlag() {
        return refresh;
    }

    public void setFlag(boolean flag) {
        this.refresh = flag;
    }
}
