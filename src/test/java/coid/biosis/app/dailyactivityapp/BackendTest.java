/*
 * Base class for the Robolectric tests. Before each test it starts a fresh MockWebServer and
 * points the system property api.url at it, so every Retrofit client that ApiUtils builds
 * afterwards talks to that server. Subclasses queue canned JSON with reply, read what the app sent
 * with nextRequest, and wait for asynchronous results with idleUntil. The last two both pump the
 * main looper so that Retrofit callbacks get delivered. Further helpers store a login session and
 * search views.
 */
package coid.biosis.app.dailyactivityapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.account.data.Session;
import coid.biosis.app.dailyactivityapp.utils.SessionManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app's screens against a MockWebServer, which ApiUtils reaches through api.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * Today's date in the backend's yyyy-MM-dd form, fixed when the class loads. The tests expect
     * the task screens to ask for this date when no date has been picked.
     */
    protected static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and queued
     * replies never carry over.
     */
    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        server.start();
        // This is set after start because url() needs the bound port. server.url("/") keeps the
        // trailing slash that Retrofit requires on a base URL.
        System.setProperty("api.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * Replies are served one per request, in the order they were queued, with status 200 by
     * default.
     */
    protected void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /** The next request as "path body", running the main looper while it waits. */
    protected String nextRequest() throws InterruptedException {
        // Waits about five seconds at most. Each pass runs the pending main-looper tasks, which
        // may be what sends the request, then waits 10 ms for the request to arrive.
        long end = System.currentTimeMillis() + 5000;
        RecordedRequest request = null;
        while (request == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            request = server.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no request reached the server", request);
        // The form-encoded body is compared verbatim, for example "/api/login
        // email=ani%40example.com&password=secret".
        return request.getPath() + " " + request.getBody().readUtf8();
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until done holds. */
    protected void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The timeout is checked only after idling and testing done, so a condition that holds
            // on the final pass still succeeds. fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on the main looper");
            }
            // The pause lets OkHttp's background threads post their results to the looper between
            // passes.
            Thread.sleep(10);
        }
    }

    protected void storeSession(int isLogin, int userId) {
        // The session is built from JSON because Session has no setters; Gson fills its private
        // fields through their SerializedName keys.
        Session session = new Gson().fromJson(
                "{\"is_login\":" + isLogin + ",\"user_id\":" + userId + "}", Session.class);
        // The application context reaches the same SharedPreferences file that the app reads,
        // because SessionManager uses a fixed preference name.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(session);
    }

    /** Whether a TextView below root shows text, as a snackbar's does. */
    protected static boolean showsText(View root, String text) {
        // Only a whole-text exact match counts. A TextView whose text merely contains text does
        // not match.
        if (root instanceof TextView) {
            return text.equals(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays the list out and gives the view of its row at position. */
    protected static View row(RecyclerView list, int position) {
        // A RecyclerView creates its view holders only once it is measured and laid out, so that
        // happens first at a fixed 1080x1920. findViewHolderForAdapterPosition returns null for a
        // row with no holder, and .itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

}
