/*
 * Supplies the pages of a looping ad pager: BaseLoopAdapter calls instantiateItemView with each
 * image URL, and this returns a LoopImageView that fills the page and loads that URL.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wb.mdy.internal.BaseLoopAdapter;
import com.wb.mdy.internal.LoopData;
import com.wb.mdy.internal.LoopImageView;

public class AdLoopAdapter extends BaseLoopAdapter{

    public AdLoopAdapter(Context context, LoopData mLoopData, ViewPager pager) {
        super(context, mLoopData, pager);
    }


    @Override
    public View instantiateItemView(String url, int position) {
        LoopImageView mImageView = new LoopImageView(mContext);
        // FIT_XY stretches the image to the page bounds without keeping its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setImageUrl(url);
        return mImageView;
    }
}
