/*
 * Binds friend rows for the section-indexed list. Views are recycled through a ViewHolder kept as
 * the row's tag, and each bind asks the parent class for the row's section to decide whether the
 * letter header shows.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.Friend;

import java.util.List;

/**
 * Contact rows: the index letter above the first friend of each letter, then the name. Each row
 * is tagged with its ViewHolder, which carries the friend it shows.
 */
public class ContactsAdapter extends FriendListAdapter {

    public static class ViewHolder {
        public Friend friend;
        public TextView letter;
        public TextView name;
    }

    public ContactsAdapter(Context context, List<Friend> friends) {
        super(context, friends);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.de_item_friend, parent, false);
            holder = new ViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.de_ui_friend_letter);
            holder.name = (TextView) convertView.findViewById(R.id.de_ui_friend_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only on inflation, so after recycling the holder's friend always
        // matches the row currently displayed.
        holder.friend = getItem(position);
        int section = getSectionForPosition(position);
        holder.letter.setText(String.valueOf(getSections()[section]));
        // The header shows only on the first row of its section: with keys A, A, B it shows on
        // positions 0 and 2 and is hidden on 1.
        holder.letter.setVisibility(getPositionForSection(section) == position ? View.VISIBLE : View.GONE);
        holder.name.setText(holder.friend.getNickname());
        return convertView;
    }
}
