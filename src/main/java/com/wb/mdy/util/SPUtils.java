/*
 * Reads and writes settings in one private preferences file. Plain values go straight in. Objects
 * are Java-serialized and stored as Base64 text, and getObject reverses this. Lists are copied to
 * an ArrayList and stored the same way.
 */
package com.wb.mdy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * App settings in one preferences file. Objects and lists are kept as serialized text, so their
 * classes must be Serializable.
 */
public class SPUtils {

    /**
     * Every method reads and writes this one file, so keys must be unique across the whole app.
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background; a read right after the call already sees the
        // new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "", so this overload cannot tell an absent key from a stored
        // empty string. getObject passes null instead.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    /**
     * The object and everything it references must be serializable. If not, the IOException is
     * printed and nothing is stored, so any older value under the key remains.
     */
    public static void putObject(Context context, String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object stored under key, or null.
     */
    public static Object getObject(Context context, String key) {
        // The null default lets a missing key be told apart from stored data.
        String text = getString(context, key, null);
        if (text == null) {
            return null;
        }
        try {
            // Decodes with the same Base64 flags that putObject used to encode.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putList(Context context, String key, List<?> list) {
        // Copying means the stored value is always an ArrayList, whatever list type the caller
        // passed.
        putObject(context, key, new ArrayList<>(list));
    }

    /**
     * The list stored under key, or null.
     */
    public static List getList(Context context, String key) {
        // Throws ClassCastException if the key holds an object that is not a list.
        return (List) getObject(context, key);
    }
}
