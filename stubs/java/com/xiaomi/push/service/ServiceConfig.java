// Stand-in for Xiaomi MiPush's ServiceConfig: no server pushes configuration here, so it never changes.
package com.xiaomi.push.service;

public class ServiceConfig {
    public interface Listener {
    }

    private static final ServiceConfig INSTANCE = new ServiceConfig();

    public static ServiceConfig getInstance() {
        return INSTANCE;
    }

    /** The configuration never changes, so no listener needs keeping. */
    public void addListener(Listener listener) {
    }
}
