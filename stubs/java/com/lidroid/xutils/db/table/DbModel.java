// Stand-in for xUtils 2's DbModel: one query row, by column name.
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

public class DbModel {

    private final Map<String, String> mValues = new HashMap<>();

    public void add(String columnName, String value) {
        mValues.put(columnName, value);
    }

    public String getString(String columnName) {
        return mValues.get(columnName);
    }
}
