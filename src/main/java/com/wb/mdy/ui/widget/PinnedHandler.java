/*
 * Callback interface that receives the view chosen as the pinned item.
 */
package com.wb.mdy.ui.widget;

import android.view.View;

public interface PinnedHandler {
	/**
	 * 处理置顶的item
	 * @param pinnedView
	 */
	public void handlerPinnedView(View pinnedView);
}
