/*
 * Base adapter that keeps a friend list plus two parallel lists: the distinct index letters in
 * order of first appearance, and the position where each first appears. setAdapterData rebuilds
 * both, and the SectionIndexer methods use them to translate between positions and sections.
 * Subclasses supply getView.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.wb.mdy.model.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends sorted by their index letter, one section per letter, so an index bar and a pinned
 * header can find where each letter starts.
 */
public abstract class FriendListAdapter extends BaseAdapter implements SectionIndexer {

    public interface OnFilterFinished {
        void onFilterFinished();
    }

    protected Context mContext;
    private List<Friend> mFriends = new ArrayList<>();
    private List<String> mSections = new ArrayList<>();
    private List<Integer> mSectionStarts = new ArrayList<>();

    public FriendListAdapter(Context context, List<Friend> friends) {
        mContext = context;
        setAdapterData(friends);
    }

    public void setAdapterData(List<Friend> friends) {
        mFriends = friends;
        mSections.clear();
        mSectionStarts.clear();
        // Only the first friend with a new letter opens a section: keys A, A, B, C, C give
        // sections [A, B, C] starting at [0, 2, 3].
        for (int i = 0; i < friends.size(); i++) {
            String letter = String.valueOf(friends.get(i).getSearchKey());
            if (!mSections.contains(letter)) {
                mSections.add(letter);
                mSectionStarts.add(i);
            }
        }
    }

    public SectionIndexer getSectionIndexer() {
        return this;
    }

    @Override
    public Object[] getSections() {
        return mSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // section must be below the section count, or List.get throws.
        return mSectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Found by looking up the row's letter, so position 4 in the example above maps to section
        // 2. Each call is a linear search over the sections.
        return mSections.indexOf(String.valueOf(getItem(position).getSearchKey()));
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

    /**
     * Lets go of the friends and the screen once the list is gone.
     */
    public void destroy() {
        setAdapterData(new ArrayList<Friend>());
        mContext = null;
    }
}
