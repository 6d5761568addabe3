package com.wb.mdy.activity;

import com.wb.mdy.ServerTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Base of the printing and scanning tests. EventBus's default bus outlives a test, and the screens a test leaves
 * open would answer later tests' events: each test starts and leaves a fresh bus.
 */
public abstract class DeviceTest extends ServerTest {

    @Before
    @After
    public void freshEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
