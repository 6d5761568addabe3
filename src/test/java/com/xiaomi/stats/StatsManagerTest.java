/*
 * Checks that reapplying an unchanged upload interval after its window lapses makes the shared
 * StatsManager want to upload again.
 */
package com.xiaomi.stats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.push.thrift.StatsEvent;

import org.junit.Test;

public class StatsManagerTest {

    @Test
    public void settingTheSameIntervalAfterTheWindowEndsStartsANewWindow() throws Exception {
        StatsManager manager = StatsManager.getInstance();
        manager.addStat(new StatsEvent());
        manager.setUploadIntervalSeconds(1);
        assertTrue(manager.shouldUpload());
        // 1100 ms outlasts the one-second window, so no upload is expected.
        Thread.sleep(1100);
        assertFalse(manager.shouldUpload());

        manager.setUploadIntervalSeconds(1);
        assertTrue(manager.shouldUpload());
    }
}
