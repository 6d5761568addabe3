// Stand-in for the JPush SDK's JPushInterface: there is no push service here, so the alias goes nowhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /**
     * Ignores every argument; the JPush SDK would register the alias with its server.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
