package coid.biosis.app.dailyactivityapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.DailyTaskActivity;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.DailyTaskReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTaskListAndReports() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.btn_daily_task).performClick();
        assertEquals(DailyTaskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_daily_task_report).performClick();
        assertEquals(DailyTaskReportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

}
