// Stand-in for Xiaomi MiPush's PushMessageReceiver: no push service sends it anything here.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /**
     * Drops every broadcast, while MiPush's receiver hands push messages on to its callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
