/*
 * Subclasses the Mi Push message receiver without overriding anything, so the base class behaviour
 * applies.
 */
package com.wb.mdy;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MdyNotificationReceiver extends PushMessageReceiver {

    public MdyNotificationReceiver(){
	super();
    }

}
