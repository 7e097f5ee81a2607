package com.renmetro.networks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkDispatcher;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.renmetro.networks.activity.MainActivity;
import com.renmetro.networks.backend.BackendStub;
import com.renmetro.networks.config.BaseURL;
import com.renmetro.networks.utils.AppController;
import com.renmetro.networks.utils.Session_management;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend stub at BaseURL's address (fresh seed data for each test) and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Shared by every test in the JVM: the first test starts it, later tests only reset it, so the
     * port is bound once.
     */
    static BackendStub backend;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = BackendStub.start(URI.create(BaseURL.BASE_URL).getPort());
        } else {
            backend.reset();
        }
    }

    /** Logs in as the given seed member the way LoginActivity leaves the session. */
    static void login(String memberId, String status, String role) {
        new Session_management(RuntimeEnvironment.getApplication()).createLoginSession(memberId, status, role);
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentPanel);
    }

    /**
     * Runs the steps with the backend down: the requests the app sends meanwhile wait unanswered, then fail
     * as on a lost connection once the steps are done. Runs the main looper until the app has had every
     * failure, then starts the backend again.
     */
    static void failAfter(Runnable steps) throws IOException {
        int port = URI.create(BaseURL.BASE_URL).getPort();
        backend.stop();
        // Volley can report events from its own threads as well as the main thread, so the set
        // must be concurrent.
        Set<Request<?>> open = ConcurrentHashMap.newKeySet();
        RequestQueue.RequestEventListener track = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                open.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                open.remove(request);
            }
        };
        // The listener must be added before the steps run, or a request they queue would never be
        // tracked.
        AppController.getInstance().getRequestQueue().addRequestEventListener(track);
        try {
            // The port is bound on loopback but connections are never accepted, so they wait in
            // the backlog unanswered. Closing the socket when the steps end drops them like a lost
            // connection. The bind needs the port that stop() just released.
            try (ServerSocket held = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
                steps.run();
            }
            // Idling the looper delivers the error callbacks. A request counts as done only at
            // REQUEST_FINISHED.
            assertTrue("requests still open: " + open, waitFor(open::isEmpty));
        } finally {
            AppController.getInstance().getRequestQueue().removeRequestEventListener(track);
            // This runs even when the steps or the assertion fail, so later tests still find a
            // backend.
            backend = BackendStub.start(port);
        }
    }

    /** The Volley network threads alive: each request queue starts its own, and they never stop. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Runs the main looper until the condition holds (Volley and Glide answer on other threads), 10 s at most. */
    static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idle before each check so callbacks posted from other threads have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
