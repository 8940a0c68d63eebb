package coid.biosis.app.dailyactivityapp.dailytasks.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import coid.biosis.app.dailyactivityapp.R;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.fragment.DailyTaskReportFragmentInit;

/**
 * Hosts the report fragments: first the list of users, then the report of the one tapped.
 */
public class DailyTaskReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task_report);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            new DailyTaskReportFragmentInit().showUserListsFragment(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

}
