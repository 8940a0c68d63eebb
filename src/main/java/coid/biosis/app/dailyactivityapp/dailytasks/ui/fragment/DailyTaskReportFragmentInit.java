/*
 * Places the report screens into the activity's daily_task_report_container. showUserListsFragment
 * adds the employee list. showReportsDataFragment replaces the container with one employee's data,
 * passing the user id, full name and department under the keys DTReportsDataFragment reads. Both
 * commit with addToBackStack, so Back returns to the previous screen.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import coid.biosis.app.dailyactivityapp.R;

public class DailyTaskReportFragmentInit {

    private boolean mTwoPane;

    public void isTwoPane(boolean twoPane) {
        mTwoPane = twoPane;
    }

    /**
     * context must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    public void showUserListsFragment(Context context) {
        AppCompatActivity activity = (AppCompatActivity) context;

        DtReportsUserListsFragment userListsFragment = new DtReportsUserListsFragment();

        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.daily_task_report_container, userListsFragment, "fragment_dtr_user_list")
                .addToBackStack(null) // back to parent stack
                .commit();
    }

    public void showReportsDataFragment(Context context, int userId, String fullName,
                                        String departmentName) {
        AppCompatActivity activity = (AppCompatActivity) context;

        DTReportsDataFragment reportsDataFragment = new DTReportsDataFragment();

        Bundle argumentsBundle = new Bundle();
        // These keys must match the getInt and getString calls in
        // DTReportsDataFragment.onCreateView; if they differ, that fragment falls back to 0 and
        // null.
        argumentsBundle.putInt("user_id_extra", userId);
        argumentsBundle.putString("full_name_extra", fullName);
        argumentsBundle.putString("department_name_extra", departmentName);

        reportsDataFragment.setArguments(argumentsBundle);

        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.daily_task_report_container, reportsDataFragment, "fragment_dtr_data")
                .addToBackStack(null) // back to parent stack
                .commit();
    }

}
