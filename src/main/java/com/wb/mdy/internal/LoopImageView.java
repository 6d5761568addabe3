/*
 * An ImageView that loads its picture from a URL through Picasso, which fetches it asynchronously
 * and then sets it on this view.
 */
package com.wb.mdy.internal;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 轮播用的网络图片
 */
public class LoopImageView extends ImageView {

    public LoopImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        Picasso.with(getContext()).load(url).into(this);
    }
}
