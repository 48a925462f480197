package com.pelbetix.hook;

import backend.HookBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class whose app reaches a replacement server of its own. */
public abstract class BackendTest {

    protected static HookBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // One server per test class, shared by all its tests; pointApp makes the app send its
        // requests to it.
        backend = new HookBackend();
        backend.pointApp();
    }

    /** Each test ends with the server answering again. */
    @After
    public void serverAnswersAgain() {
        backend.down = false;
        backend.failWith = 0;
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }
}
