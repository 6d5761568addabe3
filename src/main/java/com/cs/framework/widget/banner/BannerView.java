/*
 * Self-scrolling image banner with a page-indicator dot for each image. Data comes in through the
 * constructor or setBannerData and only takes effect when initBannerView builds one image view per
 * page, inflates the layout, creates the dots and, for more than one image, calls onStart. onStart
 * runs a background task every 3 seconds that posts to handler, which advances currentItem on the
 * thread that created the view; MyPageChangeListener then syncs currentItem, title and dots with
 * the page shown. onStop ends the timer, so callers pair it with onStart.
 */
package com.cs.framework.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.framework.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerView extends LinearLayout {

	private BannerAdapter adapter;
	private List<ImageView> points;
	private ViewPager banner_vwp;
	private LinearLayout layout_point;
	private TextView tv_title;
	private MyPageChangeListener myPageChangeListener;
	/**
	 * Page index last selected or requested; shared by handler, which moves it on, and the page
	 * listener, which corrects it to the page actually shown.
	 */
	private int currentItem = 0;
	private BannerViewItemClick itemClick;
	// 滚动图片
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	// 图片标题
	private List<String> titles = new ArrayList<String>();

	/**
	 * Source data kept until initBannerView reads it; fromImages.length also sets the dot count
	 * and the scroll rule.
	 */
	private Bitmap[] fromImages;
	private String[] fromTitles;

	public BannerView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * 初始化
	 * 
	 * @param titles
	 * @param imgs
	 */
	public BannerView(Context context, String[] titles, Bitmap[] imgs) {
		super(context);

		// Lists are cleared so a later initBannerView starts from the new data only.
		imageViews.clear();
		this.titles.clear();

		// prepare fromImages
		fromTitles = titles;
		fromImages = imgs;
	}

	public void setBannerData(String[] titles, Bitmap[] imgs) {
		imageViews.clear();
		this.titles.clear();

		// prepare fromImages
		fromTitles = titles;
		fromImages = imgs;
	}

	public void setBannerImage(int idx, Bitmap img) {
		// Only valid after initBannerView has filled imageViews; idx indexes the source images, 0
		// to fromImages.length - 1.
		imageViews.get(idx).setImageBitmap(img);
		// With two images each is held twice (see initBannerView); the copy gets the picture too.
		for (int i = idx + fromImages.length; i < imageViews.size(); i += fromImages.length)
			imageViews.get(i).setImageBitmap(img);
	}

	public void setBannerItemClick(BannerViewItemClick itemClick) {
		this.itemClick = itemClick;
	}

	public void initBannerView() {
		// With no titles or no images nothing is built and no timer starts.
		if (fromTitles == null || fromTitles.length == 0
				|| fromImages == null || fromImages.length == 0)
			return;

		for (String title : fromTitles) {
			titles.add(title);
		}

		// init imageViews; two images are each held twice, as the pages on both sides of the
		// shown one map to the same image and cannot share one view
		for (int i = 0; i < (fromImages.length == 2 ? 4 : fromImages.length); i++) {
			// Maps page views back to source images; with two images i runs 0..3 and positions
			// become 0, 1, 0, 1, so click callbacks always report the source index.
			final int position = i % fromImages.length;
			ImageView imageView = (ImageView) View.inflate(getContext(),
					R.layout.banner_imageview, null);
			imageView.setImageBitmap(fromImages[position]);

			// item点击事件
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (itemClick != null)
						itemClick.itemClick(position);
				}
			});

			imageViews.add(imageView);
		}

		// init banner
		if (findViewById(R.id.banner_vwp) == null)
			LayoutInflater.from(getContext()).inflate(R.layout.banner, this);

		layout_point = (LinearLayout) findViewById(R.id.layout_point);
		layout_point.removeAllViews();

		// init points button
		points = new ArrayList<ImageView>();

		for (int i = 0; i < fromImages.length; i++) {
			ImageView iv = (ImageView) LayoutInflater.from(getContext())
					.inflate(R.layout.banner_point, null);
			// Each dot is 10 by 10 pixels with 5-pixel margins on all sides.
			LayoutParams lp = new LayoutParams(10, 10);
			lp.setMargins(5, 5, 5, 5);
			iv.setLayoutParams(lp);

			points.add(iv);
			layout_point.addView(iv);
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		// Index 0 is safe because the early return guarantees at least one title.
		tv_title.setText(titles.get(0));

		// 隐藏标题
		tv_title.setVisibility(View.GONE);

		banner_vwp = (ViewPager) findViewById(R.id.banner_vwp);
		banner_vwp.removeAllViews();

		adapter = new BannerAdapter(imageViews);
		banner_vwp.setAdapter(adapter);
		myPageChangeListener = new MyPageChangeListener();
		banner_vwp.setOnPageChangeListener(myPageChangeListener);

		// 当banner只有1张图片时,不初始化定时器
		if (fromImages.length > 1)
			onStart();
	}

	public List<ImageView> getImageViews() {
		return imageViews;
	}

	/**
	 * 开始图片滚动
	 */
	public void onStart() {
		// Stops any previous timer so repeated calls never leave two tasks scrolling the banner.
		if (scheduledExecutorService != null)
			onStop();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 图片每3秒钟换一次
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3,
				TimeUnit.SECONDS);
	}

	public void onStop() {
		// Does nothing if onStart was never called, as the executor is still null.
		if (scheduledExecutorService != null)
			scheduledExecutorService.shutdown();
	}

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * 图片切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Runs on the executor's thread, so it only posts a message; the page change happens
			// in handler on the thread whose looper it was created with.
			synchronized (banner_vwp) {
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Example with three images: currentItem 2 becomes 3 and page 3 is requested; the
			// listener then shows dot 3 % 3 = 0.
			if (2 == fromImages.length) {
				// 当banner只有2张图片时,在0和1之间来回切换
				if (currentItem == 1) {
					currentItem = 0;
				} else {
					currentItem = 1;
				}
			} else {
				currentItem = currentItem + 1;
			}
			banner_vwp.setCurrentItem(currentItem);
		}

	};

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 * ViewPage显示当前选中的哪一张
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		public void onPageSelected(int position) {
			currentItem = position;
			// Reduces any page number to an image index, e.g. page 5 with two dots gives dot 1.
			int newPosition = position % points.size();
			tv_title.setText(titles.get(newPosition));

			// 取消圆点选中
			points.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			// 圆点选中
			points.get(newPosition).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = newPosition;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * item点击处理
	 * 
	 * 
	 */
	public interface BannerViewItemClick {
		public void itemClick(int position);
	}
}
