package com.hncs.ruihang;

import android.preference.PreferenceManager;

import com.cs.framework.core.MyAppBase;
import com.cs.framework.core.TrSetData;
import com.wb.mdy.util.Constants;

/**
 * The signed-in user of the framework, whose folder TrSetData.getUserPathName() names.
 */
public class UserBean {

	/**
	 * USER_ID becomes null when nothing is stored under Constants.APP_USER_ID.
	 */
	public void loadFromSharedPreferences() {
		TrSetData.USER_ID = PreferenceManager.getDefaultSharedPreferences(MyAppBase.context)
				.getString(Constants.APP_USER_ID, null);
	}
}
