/*
 * Tests login against the mock server. A successful reply should store the session, start the main
 * screen and finish the login screen. A refused reply, a status 500 and an unreachable server
 * should each show a message and start nothing. A session that is already stored should skip the
 * form. signIn builds the login screen, fills both fields and taps sign in.
 */
package coid.biosis.app.dailyactivityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.account.ui.activity.LoginActivity;
import coid.biosis.app.dailyactivityapp.utils.SessionManager;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends BackendTest {

    /**
     * The application's shadow records every activity start, so getNextStartedActivity can check
     * which screen opened.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity signIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText("ani@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        activity.findViewById(R.id.btn_sign_in).performClick();
        return activity;
    }

    private String message(LoginActivity activity) {
        return ((TextView) activity.findViewById(R.id.login_message)).getText().toString();
    }

    @Test
    public void loginStoresSessionAndOpensMain() throws Exception {
        reply("{\"is_login\":1,\"user_id\":7}");
        LoginActivity activity = signIn();
        // The body is form-encoded, so the @ in the email arrives as %40.
        assertEquals("/api/login email=ani%40example.com&password=secret", nextRequest());
        // A finishing activity shows that the reply has been handled, so the session is already
        // stored when it is checked.
        idleUntil(activity::isFinishing);

        assertEquals(7, new SessionManager(app).getSessionDetails().getUserId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusedFailingOrUnreachableShowsMessage() throws Exception {
        // is_login 0 means no matching user was found. The screen should show the failed-login
        // text and open nothing.
        reply("{\"is_login\":0,\"user_id\":0}");
        LoginActivity refused = signIn();
        nextRequest();
        String failed = app.getString(R.string.login_failed_msg);
        idleUntil(() -> message(refused).equals(failed));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A 500 should lead to the error text, not the failed-login text, and the progress view
        // should be hidden again.
        server.enqueue(new MockResponse().setResponseCode(500));
        LoginActivity failing = signIn();
        nextRequest();
        String error = app.getString(R.string.login_error_msg);
        idleUntil(() -> message(failing).equals(error));
        assertEquals(View.GONE, failing.findViewById(R.id.login_progress).getVisibility());

        // With the server shut down no request arrives, so nextRequest is not called. The
        // connection failure should give the same error text.
        server.shutdown();
        LoginActivity unreachable = signIn();
        idleUntil(() -> message(unreachable).equals(error));
        // getNextStartedActivity would return any recorded start, so this shows that neither the
        // 500 nor the unreachable server opened a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storedSessionGoesPastLogin() {
        storeSession(1, 7);
        // Building the screen is enough and no reply is queued, because a stored session with
        // is_login 1 sends the user on.
        Robolectric.buildActivity(LoginActivity.class).setup();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The mask allows other flags to be set as well. NEW_TASK is needed because SessionManager
        // starts the activity from the context it was given.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

}
