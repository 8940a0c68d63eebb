/*
 * Drives the daily task screen against queued replies. openToday stores a session for user 7,
 * queues the three-task TASKS reply, and waits until the list shows all three rows. One test
 * checks how each row's button follows the row's dates, that pressing the button posts the update
 * and reloads the list, and that a refused update shows the backend's message without a reload.
 * The other checks that picking another date loads that date and swaps in a read-only adapter with
 * the add action hidden.
 */
package coid.biosis.app.dailyactivityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.DailyTaskActivity;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.adapter.DTRDataAdapter;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.adapter.DailyTaskAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DailyTaskActivityTest extends BackendTest {

    /**
     * There is one task for each state: 11 has no start, 12 started at 08:30 and has no end, and
     * 13 both started and ended.
     */
    private static final String TASKS = "{\"activity_date\":\"" + TODAY + "\",\"activity_items\":["
            + "{\"activity_process_id\":\"11\",\"activity_name\":\"Write report\",\"note\":\"\",\"start_date\":\"\",\"end_date\":\"\"},"
            + "{\"activity_process_id\":\"12\",\"activity_name\":\"Call client\",\"note\":\"Ask about invoice\","
            + "\"start_date\":\"" + TODAY + " 08:30:00\",\"end_date\":\"\"},"
            + "{\"activity_process_id\":\"13\",\"activity_name\":\"Standup\",\"note\":\"\","
            + "\"start_date\":\"" + TODAY + " 08:00:00\",\"end_date\":\"" + TODAY + " 08:15:00\"}]}";

    private RecyclerView list;

    private DailyTaskActivity openToday() throws Exception {
        storeSession(1, 7);
        reply(TASKS);
        DailyTaskActivity activity = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        // The first request has to be today's list for the stored user 7. This shows that the
        // screen reads the session and falls back to today's date.
        assertEquals("/api/activity/get_data user_id=7&date=" + TODAY, nextRequest());
        list = activity.findViewById(R.id.rv_daily_task);
        // The adapter is set only when Retrofit's callback runs, so the test waits for the adapter
        // and for its count of 3.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return activity;
    }

    private Button process(int position) {
        return row(list, position).findViewById(R.id.btn_process);
    }

    @Test
    public void todaysTasksStartAndFinish() throws Exception {
        DailyTaskActivity activity = openToday();
        assertTrue(list.getAdapter() instanceof DailyTaskAdapter);

        // Row 0 has no start date, so its button reads Start. Row 1 has a start but no end, so its
        // button reads Finish and its start time shows 08:30. Row 2 has both dates, so its button
        // is gone and the check mark is shown.
        assertEquals("Start", process(0).getText().toString());
        assertEquals(View.VISIBLE, process(0).getVisibility());
        assertEquals("Finish", process(1).getText().toString());
        assertEquals("08:30", ((TextView) row(list, 1).findViewById(R.id.tv_time_start)).getText().toString());
        assertEquals(View.GONE, process(2).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_check).getVisibility());

        // Both replies are queued before the click, because a successful update (value 1) is
        // followed by a reload of the list, and the reload uses the second reply.
        reply("{\"value\":1,\"message\":\"Started\"}");
        reply(TASKS);
        process(0).performClick();
        assertEquals("/api/activity/update_start_end_process key=start&activity_process_id=11", nextRequest());
        assertEquals("/api/activity/get_data user_id=7&date=" + TODAY, nextRequest());

        // Value 0 means the change was refused. Only one reply is queued because no reload should
        // follow, and the message should appear as text inside the coordinator, as a snackbar's
        // does.
        reply("{\"value\":0,\"message\":\"Not started yet\"}");
        process(1).performClick();
        assertEquals("/api/activity/update_start_end_process key=end&activity_process_id=12", nextRequest());
        View coordinator = activity.findViewById(R.id.cl_daily_task);
        idleUntil(() -> showsText(coordinator, "Not started yet"));
        // There are four requests in all: the first load, the start, the reload and the end. A
        // fifth would mean that the refused update caused a reload.
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void pickedDateLoadsReadOnlyList() throws Exception {
        DailyTaskActivity activity = openToday();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_add).isVisible());

        // The same tasks are served with every TODAY replaced by 2020-03-05.
        reply(TASKS.replace(TODAY, "2020-03-05"));
        shadowOf(activity).clickMenuItem(R.id.action_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as in DatePickerDialog, so 2 is March and the expected request
        // date is 2020-03-05.
        dialog.updateDate(2020, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("/api/activity/get_data user_id=7&date=2020-03-05", nextRequest());
        // A picked date is shown through DTRDataAdapter instead of DailyTaskAdapter. The add
        // action is hidden, and the rows show a status text.
        idleUntil(() -> list.getAdapter() instanceof DTRDataAdapter);
        assertFalse(toolbar.getMenu().findItem(R.id.action_add).isVisible());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_task_status).getVisibility());
    }

}
