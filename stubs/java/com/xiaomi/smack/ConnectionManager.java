// Stand-in for Xiaomi MiPush's smack ConnectionManager: what tells listeners about a push connection; none exists here.
package com.xiaomi.smack;

public abstract class ConnectionManager {
    public abstract void addConnectionListener(ConnectionListener listener);
}
