/*
 * Brings a bundled SQLite database up to the version named in the string-array resource dbConfigs
 * by running raw-resource SQL patches in order. checkDBVersion finds the config entry for a
 * database name and reads the stored version from one row of a version table. It then runs each
 * missing patch through runSqlPatch inside one transaction and writes the target version back.
 */
package com.cs.framework.db;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cs.framework.AppR;
import com.cs.framework.core.AppManager;
import com.cs.framework.core.MyAppBase;
import com.cs.framework.utils.FileUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

/**
 * 已嵌入软件中的数据库升级与补丁工具
 */
public class LocalDBPatch {
	public static final String SYSTEM_DB = "system_db";
	public static final String USER_DB = "user_db";

	/**
	 * 版本检查，如果版本没有升级，则升级并执行数据库补丁
	 * 
	 * @param dbFile 数据库文件
	 * @param dbName 配置中的数据库名
	 * @return 找不到配置或补丁执行失败时返回false，否则返回true
	 */
	public static boolean checkDBVersion(String dbFile, String dbName) {
		// 读配置
		String[] dbConfig = null;
		try {
			String[] dbConfigs = MyAppBase.context.getResources().getStringArray(AppR.getArray("dbConfigs"));
			for (String string : dbConfigs) {
				// Each entry is comma-separated: 0 patch file prefix, 1 database name, 2 version
				// table, 3 key column, 4 key value, 5 version column, 6 target version.
				String[] entity = string.split(",");
				if (dbName.equals(entity[1])) {
					dbConfig = entity;
					break;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (dbConfig == null) {
			return false;
		}
		String fileName = dbConfig[0];
		int dbVersion = Integer.valueOf(dbConfig[6]);
		DbUtils db = DbUtils.create(MyAppBase.context, dbFile);
		String table, keyField, keyValue, verField;
		try {
			table = dbConfig[2];
			keyField = dbConfig[3];
			keyValue = dbConfig[4];
			verField = dbConfig[5];

			String sql = "select " + verField + " from " + table + " where " + keyField + "=?";
			SqlInfo sqlInfo = new SqlInfo(sql, keyValue);
			DbModel dbModel = db.findDbModelFirst(sqlInfo);
			String dbVer = dbModel.getString(verField);
			// An empty stored version counts as 1, so patching then starts at patch 2.
			if (TextUtils.isEmpty(dbVer)) {
				dbVer = "1";
			}
			int currentVer = Integer.valueOf(dbVer);
			if (currentVer >= dbVersion) {
				return true;
			}
			// 更新版本
			int patchVersion = currentVer + 1;
			db.configAllowTransaction(true);
			db.getDatabase().beginTransaction();
			try {
			// Example: a stored version of 2 and a target of 4 run the raw resources prefix3 and
			// then prefix4, then store 4. A missing resource gives identifier 0, openRawResource
			// throws, and the whole transaction rolls back.
			while (patchVersion <= dbVersion) {
				Resources resources = MyAppBase.context.getResources();
				String sqlFileName = fileName + patchVersion;
				int resourceIdentifier = resources.getIdentifier(sqlFileName, "raw", AppManager.getAppName());
				System.out.println("执行数据库补丁:" + dbName + "=version:" + patchVersion);
				runSqlPatch(db, resourceIdentifier, MyAppBase.context);
				patchVersion++;
			}
			// 设置新的版本
			sql = "update " + table + " set " + verField + "=? where " + keyField + "=?";
			sqlInfo = new SqlInfo(sql, String.valueOf(dbVersion), keyValue);
			db.execNonQuery(sqlInfo);
			// Without this mark, endTransaction rolls back every patch and the version update
			// together.
			db.getDatabase().setTransactionSuccessful();
			} finally {
				db.getDatabase().endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private static boolean runSqlPatch(DbUtils db, int resID, Context context) throws DbException {
		String sqls = FileUtil.getTxtStream(context.getResources().openRawResource(resID), "GBK");
		if (sqls == null || sqls.length() == 0)
			return true;

		// Each non-empty line of the GBK-decoded file runs as one statement, so a statement must
		// not span lines.
		String[] sqlArray = sqls.split("\n");
		for (int i = 0; i < sqlArray.length; i++) {
			if (sqlArray[i] == null || sqlArray[i].length() <= 0) {
				continue;
			}
			db.execNonQuery(sqlArray[i]);
		}
		return true;
	}
}
