/*
 * Returns an editor for the private SharedPreferences file of the given name; callers must still
 * apply or commit its changes.
 */
package com.cs.framework.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.framework.core.MyAppBase;

public class SharedPreferencesUtil {
	public static SharedPreferences.Editor getEditor(String configname) {
		SharedPreferences sharedPreferences = MyAppBase.context.getSharedPreferences(configname, Context.MODE_PRIVATE); // 私有数据
		SharedPreferences.Editor editor = sharedPreferences.edit(); // 获取编辑器
		return editor;
	}
}
