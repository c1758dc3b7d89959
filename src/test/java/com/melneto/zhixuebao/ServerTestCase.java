package com.melneto.zhixuebao;

import android.os.Looper;

import com.melneto.zhixuebao.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in (StubServer on 127.0.0.1, seeded from
 * zhixuebao-data.json); AppConfig.API_URL points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer();
        server.start();
        AppConfig.API_URL = server.apiUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for up to about 10 s. The HTTP client answers
     * on its own thread and posts the callbacks to the main looper.
     */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met within 10 s");
    }
}
