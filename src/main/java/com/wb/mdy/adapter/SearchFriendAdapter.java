/*
 * Plain list adapter over the caller's friend list that reuses the contact row layout but shows
 * only the nickname.
 */
package com.wb.mdy.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.Friend;

import java.util.List;

/**
 * Friends found by a search, one name per row.
 */
public class SearchFriendAdapter extends BaseAdapter {

    /**
     * The list is used as given, not copied, so changes to it appear only after
     * notifyDataSetChanged.
     */
    private List<Friend> mFriends;
    private Activity mActivity;

    public SearchFriendAdapter(List<Friend> friends, Activity activity) {
        mFriends = friends;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mFriends.size();
    }

    @Override
    public Friend getItem(int position) {
        return mFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.de_item_friend, parent, false);
            // Hiding the letter once on inflation is enough, because every row view passes through
            // this branch before it is recycled and nothing here makes it visible again.
            convertView.findViewById(R.id.de_ui_friend_letter).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.de_ui_friend_name)).setText(getItem(position).getNickname());
        return convertView;
    }
}
