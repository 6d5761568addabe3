// Stand-in for Xiaomi MiPush's smack ConnectionListener.
package com.xiaomi.smack;

public interface ConnectionListener {
    void onConnectionStarted(Connection connection);

    void onConnected(Connection connection);

    void onConnectionFailed(Connection connection, Exception e);

    void onConnectionClosed(Connection connection, int reason, Exception e);
}
