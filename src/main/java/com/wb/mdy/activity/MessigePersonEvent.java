/*
 * Carries a list of CustomerBean as an event payload. The getter returns, and the setter replaces,
 * that same list reference without copying it.
 */
package com.wb.mdy.activity;

import com.wb.mdy.model.CustomerBean;

import java.util.List;

public class MessigePersonEvent {

    private List<CustomerBean> mItemsBeen;

    public MessigePersonEvent(List<CustomerBean> mItemsBeen) {
        this.mItemsBeen = mItemsBeen;
    }

    public List<CustomerBean> getMessigePerson() {
        return mItemsBeen;
    }

    public void setMessigePerson(List<CustomerBean> mItemsBeen) {
        this.mItemsBeen = mItemsBeen;
    }
}
