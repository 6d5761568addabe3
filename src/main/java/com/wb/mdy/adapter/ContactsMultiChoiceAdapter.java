package com.wb.mdy.adapter;

import android.content.Context;

import com.wb.mdy.model.Friend;

import java.util.List;

/**
 * The contact list of the contacts screens (friends, colleagues, customers).
 */
public class ContactsMultiChoiceAdapter extends ContactsAdapter {

    /**
     * Adds no behaviour of its own; rows and sections are those of ContactsAdapter.
     */
    public ContactsMultiChoiceAdapter(Context context, List<Friend> friends) {
        super(context, friends);
    }
}
