/*
 * Declares a cache store for ChannelItem records. It can add a record, update or delete rows
 * chosen by a selection string plus argument array, and query rows as string-keyed maps, either as
 * a list or a single map.
 */
package com.wb.mdy.topdragview;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	/**
	 * 为指定表添加信息
	 */

	public boolean addCache(ChannelItem bean);

	/**
	 * 根据选择条件 where,selectionArgs ，修改cacheInfo对象
	 */
	public boolean updateCache(ContentValues args, String where, String[] selectionArgs);

	/**
	 * 根据选择条件 selection,selectionArgs ，查询得到指定表的其中数据
	 */
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs);

	/**
	 * 根据选择条件 selection,selectionArgs ，查询得到指定表的其中数据
	 */
	public Map<String, String> viewCache(String selection, String[] selectionArgs);
	//根据选择条件，删除数据
	public boolean deleteCache(String where, String[] whereValue);

	public void clearFeedTable();
}
