/*
 * Inflates activity_main and gives each of its two buttons a click listener that starts one screen
 * by an explicit intent: the daily task list or the task reports. No extras are put on either
 * intent.
 */
package coid.biosis.app.dailyactivityapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.DailyTaskActivity;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.DailyTaskReportActivity;

/**
 * The screen after login: opens the day's task list or the reports.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, which would otherwise return null and
        // throw on setOnClickListener.
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_daily_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity.this is used because inside the anonymous listener "this" is the
                // listener, which is not a Context.
                startActivity(new Intent(MainActivity.this, DailyTaskActivity.class));
            }
        });
        findViewById(R.id.btn_daily_task_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DailyTaskReportActivity.class));
            }
        });
    }

}
