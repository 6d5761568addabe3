// Stand-in for Xiaomi MiPush's StatsConfigListener: ServiceConfig never changes here, so it has nothing to pass on.
package com.xiaomi.stats;

import com.xiaomi.push.service.ServiceConfig;

class StatsConfigListener implements ServiceConfig.Listener {
    StatsConfigListener(StatsManager manager) {
    }
}
