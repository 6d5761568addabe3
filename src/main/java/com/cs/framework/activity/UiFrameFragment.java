/*
 * Base fragment with empty initControl and builtControl hooks; nothing in this class calls either
 * of them.
 */
package com.cs.framework.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class UiFrameFragment extends Fragment {
	public UiFrameFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initControl() {

	}

	public void builtControl() {

	}

}
