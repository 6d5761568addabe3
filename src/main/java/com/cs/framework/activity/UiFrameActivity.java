/*
 * Base activity whose onCreate runs initControl, which sets the layout named "com_main" by lookup,
 * then builtControl, an empty hook for subclasses.
 */
package com.cs.framework.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cs.framework.AppR;

public class UiFrameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// builtControl runs second, so an override can use views set up by initControl.
		this.initControl();
		this.builtControl();

	}

	public void initControl() {
		this.setContentView(AppR.getLayout("com_main"));

	}

	public void builtControl() {

	}

}
