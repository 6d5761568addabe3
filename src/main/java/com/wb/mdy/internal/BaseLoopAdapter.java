/*
 * Pages a LoopData list in a ViewPager, repeating it endlessly when it holds two or more items;
 * subclasses turn each image address into the page view that is added to and removed from the
 * container.
 */
package com.wb.mdy.internal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播的 PagerAdapter：多于一页时位置不断增长，按页数取余；每页的视图由子类创建
 */
public abstract class BaseLoopAdapter extends PagerAdapter {
    protected Context mContext;
    private LoopData mLoopData;

    public BaseLoopAdapter(Context context, LoopData loopData, ViewPager pager) {
        mContext = context;
        mLoopData = loopData;
    }

    public abstract View instantiateItemView(String url, int position);

    @Override
    public int getCount() {
        int size = mLoopData.getItems().size();
        // Zero or one item returns the real size, so a single page doesn't loop and an empty list
        // makes no pages.
        return size > 1 ? Integer.MAX_VALUE : size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 items, position 7 gives index 1.
        int index = position % mLoopData.getItems().size();
        View view = instantiateItemView(mLoopData.getItems().get(index), index);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
