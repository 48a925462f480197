package com.pelbetix.hook;

import backend.HookBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class whose app reaches a replacement server of its own. */
public abstract class BackendTest {

    protected static HookBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new HookBackend();
        backend.pointApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }
}
