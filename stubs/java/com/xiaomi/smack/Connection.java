// Stand-in for Xiaomi MiPush's smack Connection: a push connection; none is ever opened here.
package com.xiaomi.smack;

public abstract class Connection {
    public abstract String getHost();

    public abstract String getServerAddress();

    public abstract long getConnectTime();
}
