/*
 * Covers the report screens: the user list for the logged-in user, opening one user's tasks for
 * today, and a Parcel round trip of the list model. It also covers pressing Back while a request
 * is still pending. For that, the test installs a dispatcher that blocks every reply on the held
 * latch, so a screen can be left before its callback runs, and the reply is then let through to a
 * screen that is gone. That test passes if nothing throws.
 */
package coid.biosis.app.dailyactivityapp;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.dailytasks.data.reports.DTReportUserList;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.DailyTaskReportActivity;

import com.google.gson.Gson;

import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DailyTaskReportTest extends BackendTest {

    /**
     * Two users share one department. The second one, Budi with id 4, is the one that gets opened.
     */
    private static final String USERS = "{\"users\":["
            + "{\"user_id\":3,\"first_name\":\"Ani\",\"last_name\":\"Wijaya\",\"rule\":\"Staff\",\"dept_name\":\"Finance\"},"
            + "{\"user_id\":4,\"first_name\":\"Budi\",\"last_name\":\"Santoso\",\"rule\":\"Manager\",\"dept_name\":\"Finance\"}],"
            + "\"departments\":[{\"dept_id\":1,\"dept_name\":\"Finance\"}]}";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void userListOpensThatUsersReport() throws Exception {
        storeSession(1, 7);
        reply(USERS);
        DailyTaskReportActivity activity = Robolectric.buildActivity(DailyTaskReportActivity.class).setup().get();
        // The user list request carries the stored user id 7, not the id of any listed user.
        assertEquals("/api/activity/get_user_list_report user_id=7", nextRequest());
        RecyclerView users = activity.findViewById(R.id.rv_DTR_user_lists);
        idleUntil(() -> users.getAdapter().getItemCount() == 2);
        View budi = row(users, 1);
        assertEquals("Budi Santoso", text(budi, R.id.tv_name));
        // The department line joins rule and dept_name with " - ".
        assertEquals("Manager - Finance", text(budi, R.id.tv_department));

        // This reply's activity_date differs from the requested date. The checks below look only
        // at the item, the department and the title.
        reply("{\"activity_date\":\"2026-01-01\",\"activity_items\":[{\"activity_process_id\":\"21\","
                + "\"activity_name\":\"Budget\",\"note\":\"\",\"start_date\":\"\",\"end_date\":\"\"}]}");
        budi.performClick();
        // Tapping Budi asks for user 4's tasks on today's date.
        assertEquals("/api/activity/get_data user_id=4&date=" + TODAY, nextRequest());
        RecyclerView tasks = activity.findViewById(R.id.rv_DTR_data);
        idleUntil(() -> tasks.getAdapter().getItemCount() == 1);
        assertEquals("Budget", text(row(tasks, 0), R.id.tv_task_name));
        // The header and the toolbar title show the tapped user's department and full name.
        assertEquals("Finance", ((TextView) activity.findViewById(R.id.tv_department_name)).getText().toString());
        assertEquals("Budi Santoso", activity.getSupportActionBar().getTitle().toString());
    }

    /** Holds back replies until the test has pressed Back. */
    private volatile CountDownLatch held = new CountDownLatch(0);

    /** Opens a fragment and presses Back while its request waits, then lets the reply arrive. */
    private void backBeforeReply(Supplier<DailyTaskReportActivity> open) throws Exception {
        // Each call gets a fresh latch. The field is volatile, so the server's dispatcher thread
        // sees the new latch.
        held = new CountDownLatch(1);
        DailyTaskReportActivity activity = open.get();
        // Waits until the request has reached the server, where it now blocks, before pressing
        // Back.
        nextRequest();
        activity.onBackPressed();
        // Releases the dispatcher, so the reply is sent only after the screen has been left.
        held.countDown();
        // Keeps pumping the main looper for half a second so that the late callback is delivered.
        // Any exception it throws fails the test.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void backBeforeTheReplyKeepsTheAppAlive() throws Exception {
        // Outside backBeforeReply the latch count is zero, so await returns at once and replies
        // flow normally.
        server.setDispatcher(new QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                held.await();
                return super.dispatch(request);
            }
        });
        storeSession(1, 7);
        reply(USERS);
        // First case: Back is pressed on the user list while its request waits.
        backBeforeReply(() -> Robolectric.buildActivity(DailyTaskReportActivity.class).setup().get());
        // Second case: the late reply is "[]", a JSON array, where USERS is an object.
        reply("[]");
        backBeforeReply(() -> Robolectric.buildActivity(DailyTaskReportActivity.class).setup().get());

        // Third case: the list is opened normally, then a user is tapped and Back is pressed while
        // the task request waits.
        reply(USERS);
        DailyTaskReportActivity activity = Robolectric.buildActivity(DailyTaskReportActivity.class).setup().get();
        nextRequest();
        RecyclerView users = activity.findViewById(R.id.rv_DTR_user_lists);
        idleUntil(() -> users.getAdapter().getItemCount() == 2);
        reply("{\"activity_date\":\"2026-01-01\",\"activity_items\":[]}");
        // An extra USERS reply follows the task reply, so a further request from the list screen
        // would still be answered.
        reply(USERS);
        backBeforeReply(() -> {
            row(users, 0).performClick();
            return activity;
        });
    }

    @Test
    public void userListSurvivesParcel() {
        // Gson fills the model from the same JSON the screen receives. The model is then written
        // to a Parcel and read back.
        DTReportUserList list = new Gson().fromJson(USERS, DTReportUserList.class);
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // The Parcel has to be rewound first; otherwise createFromParcel would begin reading at
        // the end of the written data.
        parcel.setDataPosition(0);
        DTReportUserList copy = DTReportUserList.CREATOR.createFromParcel(parcel);

        assertEquals(2, copy.getUsers().size());
        assertEquals("Santoso", copy.getUsers().get(1).getLastName());
        assertEquals(4, copy.getUsers().get(1).getUserId());
        assertEquals(1, copy.getDepartments().size());
    }

}
