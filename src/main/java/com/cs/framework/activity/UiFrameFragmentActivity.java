/*
 * FragmentActivity counterpart of UiFrameActivity: onCreate calls initControl, which sets the
 * "com_main" layout resolved by name, then the empty builtControl hook for subclasses.
 */
package com.cs.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cs.framework.AppR;

public class UiFrameFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.initControl();
		this.builtControl();

	}

	public void initControl() {
		this.setContentView(AppR.getLayout("com_main"));

	}

	public void builtControl() {

	}

}
