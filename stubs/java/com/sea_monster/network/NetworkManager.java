// Stand-in for the sea_monster network library's NetworkManager: runs requests on a worker pool.
package com.sea_monster.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void requestAsync(AbstractHttpRequest<?> request) {
        mExecutor.execute(request::execute);
    }
}
