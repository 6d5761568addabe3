/*
 * Serves BannerView pages from a fixed list of image views.
 */
package com.cs.framework.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * BannerView 的图片适配器：位置不断增长，按图片数取余
 */
public class BannerAdapter extends PagerAdapter {
	private List<ImageView> imageViews;

	public BannerAdapter(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		// With 3 images the count is Integer.MAX_VALUE, and position 7 shows image 7 % 3 = 1; a
		// single image stays one page.
		return imageViews.size() > 1 ? Integer.MAX_VALUE : imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = imageViews.get(position % imageViews.size());
		// A reused view may still be attached, and addView throws for a view that already has a
		// parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 图片视图会被后面的位置复用，由 instantiateItem 移走
	}
}
