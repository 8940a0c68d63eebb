/*
 * Shows the signed-in user's daily activities for one date, fetched from the daily-task service
 * into a RecyclerView. mDataDate holds that date: initView sets it to today, the date picker
 * replaces it, and each successful load overwrites it with the date the server echoes back. A date
 * other than the remembered today is shown through the report adapter with the add action hidden,
 * while today uses the task adapter. Loads run on create, swipe refresh, date pick, snackbar
 * reload and after a successful start/end update sent through the public updateStartEndDate.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.R;
import coid.biosis.app.dailyactivityapp.dailytasks.api.DailyTaskApi;
import coid.biosis.app.dailyactivityapp.dailytasks.data.DailyTask;
import coid.biosis.app.dailyactivityapp.dailytasks.data.DailyTaskItem;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.adapter.DTRDataAdapter;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.adapter.DailyTaskAdapter;
import coid.biosis.app.dailyactivityapp.event.Value;
import coid.biosis.app.dailyactivityapp.utils.ApiUtils;
import coid.biosis.app.dailyactivityapp.utils.DateTimeUtils;
import coid.biosis.app.dailyactivityapp.utils.SessionManager;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyTaskActivity extends AppCompatActivity
{

    private static final String TAG = "DailyTaskActivity";
    /**
     * Add action from the toolbar menu; null until onCreateOptionsMenu runs, and visible only
     * while the picked date equals today.
     */
    private MenuItem addItem;
    private CoordinatorLayout mCoordinatorLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvDailyTask;
    private DailyTaskAdapter mDailyTaskAdapter;
    private DTRDataAdapter mDTRDataAdapter;
    private List<DailyTaskItem> mTaskItemList;
    /**
     * Date of the shown list in the format convertToDatabaseDateFormat produces; an empty value
     * makes loadDailyTask send no date.
     */
    private String mDataDate;
    private TextView mTvDate;
    /**
     * Copy of mDataDate taken at the first date pick and used as today from then on; empty before
     * that.
     */
    private String mDateToday;
    /**
     * Set by the first date pick and never cleared, so it alone cannot tell whether today is
     * shown.
     */
    private boolean isDateChanged;
    private RelativeLayout mLoader;
    private View mLayoutEmptyTask;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_daily_task);

        // Setup activity with toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCoordinatorLayout = findViewById(R.id.cl_daily_task);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mLayoutEmptyTask = findViewById(R.id.layout_empty_task);
        mTvDate = findViewById(R.id.tv_date);
        mDateToday = "";
        mDataDate = "";
        isDateChanged = false;

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDailyTask();
                // The swipe spinner stops at once because the call is asynchronous; mLoader shows
                // progress until the reply arrives.
                mSwipeRefreshLayout.setRefreshing(false); //stop refreshing
            }
        });

        // initView must run first: loadDailyTask needs mLoader and mRvDailyTask, and viewDateToday
        // inside it replaces the empty mDataDate with today.
        initView();
        loadDailyTask();

    }

    private void viewDateToday() {
        // Get and view date today
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, January being 0; it is passed unchanged, the same as the
        // picker's month in onDateSet.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        DateTimeUtils dateTimeUtils = new DateTimeUtils();
        mDataDate = dateTimeUtils.convertToDatabaseDateFormat(year, month, day);
        // The date is padded with a midnight time, as every DateTimeUtils built from a string in
        // this class is.
        DateTimeUtils date = new DateTimeUtils(mDataDate + " 00:00:00");
        mTvDate.setText(date.getDateFormat());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_daily_task_toolbar, menu);

        // Get menu item
        addItem = menu.findItem(R.id.action_add);

        return true;
    }

    private void initView() {
        mRvDailyTask = findViewById(R.id.rv_daily_task);
        mDailyTaskAdapter = new DailyTaskAdapter(DailyTaskActivity.this);
        mDTRDataAdapter = new DTRDataAdapter(DailyTaskActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvDailyTask.setLayoutManager(manager);

        viewDateToday();

        mLoader = findViewById(R.id.loader_layout);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add:
                Intent intent = new Intent(DailyTaskActivity.this, NewDailyTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.action_date:
                showDateDialog();
                break;
        }

        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    private void showDateDialog() {
        DateTimeUtils date = new DateTimeUtils(mDataDate + " 00:00:00");

        int year = Integer.parseInt(date.getYear());
        // Subtracting 1 turns the month text into the picker's zero-based month, e.g. "03" becomes
        // 2; all three parts must be numeric or parseInt throws.
        int month = Integer.parseInt(date.getMonth()) - 1;
        int day = Integer.parseInt(date.getDateDay());

        DatePickerDialog datePickerDialog = getDatePickerDialog(year, month, day);
        datePickerDialog.show();
    }

    private DatePickerDialog getDatePickerDialog(int year, int month, int day) {

        // Create dialog for date picker
        return new DatePickerDialog(this,

                // Event when user select one of the date item
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int newYear, int newMonth, int newDay) {

                        // Only the first pick records today: the shown date at that moment, set by
                        // viewDateToday or echoed by the server, becomes mDateToday.
                        if (!isDateChanged) {
                            mDateToday = mDataDate;
                        }

                        DateTimeUtils dt = new DateTimeUtils();
                        String date = dt.convertToDatabaseDateFormat(newYear, newMonth, newDay);

                        mDataDate = date;
                        isDateChanged = true;

                        // Adding is offered only for today; after picking another day the action
                        // hides, and picking today again shows it.
                        if (mDataDate.equals(mDateToday)) {
                            addItem.setVisible(true);
                        } else {
                            addItem.setVisible(false);
                        }

                        DateTimeUtils pickedDate = new DateTimeUtils(date + " 00:00:00");
                        mTvDate.setText(pickedDate.getDateFormat());

                        loadDailyTask();

                    }
                    // Set date dialog properties
                }, year, month, day);

    }

    /**
     * Shows the loader, reads the user id from the stored session and requests the activity list
     * for mDataDate, then fills the list or the empty layout from the reply.
     */
    private void loadDailyTask() {

        mLoader.setVisibility(View.VISIBLE);
        SessionManager sessionManager = new SessionManager(this);
        int userId = sessionManager.getSessionDetails().getUserId();

        DailyTaskApi dailyTaskService = ApiUtils.getTaskService();
        Call<DailyTask> call;

        // Since initView fills mDataDate before the first load, the dateless call is made only
        // when the server has echoed an empty date.
        if (mDataDate.equals("")) {
            call = dailyTaskService.getOwnDailyActivityData(userId);
        } else {
            call = dailyTaskService.getCustomDailyActivityData(userId, mDataDate);
        }

        call.enqueue(new Callback<DailyTask>() {
            @Override
            public void onResponse(@NonNull Call<DailyTask> call, @NonNull Response<DailyTask> response) {

                if (response.isSuccessful()) {

                    // On success the list is shown again, and the server's date then replaces the
                    // requested one, so the title, the picker and the next load all follow it.
                    hideEmptyLayout();

                    // Get response body data from Daily Task Item POJO
                    mTaskItemList = response.body().getActivityItems();

                    // Get task date return by API
                    mDataDate = response.body().getActivityDate();

                    // Use the report adapter for another date, the task adapter for today
                    if (isDateChanged && !mDataDate.equals(mDateToday)) {
                        // Report adapter for a date other than the remembered today. Both checks
                        // are needed because isDateChanged stays true: after returning to today,
                        // mDataDate equals mDateToday and the task adapter is used again. The
                        // adapter is set on every load, since an earlier load may have left the
                        // other one attached.
                        mRvDailyTask.setAdapter(mDTRDataAdapter);
                        mDTRDataAdapter.setAdapterData(mTaskItemList);
                    } else {
                        mRvDailyTask.setAdapter(mDailyTaskAdapter);
                        mDailyTaskAdapter.setAdapterData(mTaskItemList);
                    }

                    // Set text of date
                    DateTimeUtils date = new DateTimeUtils(mDataDate + " 00:00:00");
                    mTvDate.setText(date.getDateFormat());
                    mLoader.setVisibility(View.GONE);
                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_success));

                } else {
                    // An HTTP error status shows only the empty layout, without a reload snackbar.
                    mLoader.setVisibility(View.GONE);
                    showEmptyLayout();
                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed_response) + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DailyTask> call, @NonNull Throwable t) {
                // A connection failure also offers a reload; showSnackbarWithAction hides the
                // loader, which this path does not do itself.
                showEmptyLayout();
                showSnackbarWithAction("");
                Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed));
            }
        });

    }

    /**
     * Sends a start/end update for an activity process. A value of 1 in the reply reloads the
     * list; any other value shows the server's message, and an HTTP error status is only logged.
     */
    public void updateStartEndDate(String key, int activityProcessId) {

        DailyTaskApi dailyTaskService = ApiUtils.getTaskService();
        Call<Value> call = dailyTaskService.updateStartEndDate(key, activityProcessId);

        call.enqueue(new Callback<Value>() {
            @Override
            public void onResponse(@NonNull Call<Value> call, @NonNull Response<Value> response) {

                if (response.isSuccessful()) {
                    // The value is compared as text, so it is converted with toString before
                    // showMessage checks it against "1".
                    String value = response.body().getValue().toString();
                    String message = response.body().getMessage();

                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_success));
                    showMessage(value, message);

                } else {
                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed_response) + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Value> call, @NonNull Throwable t) {
                // An empty message makes showSnackbar use the default failed-load text.
                showSnackbar("");

                // If error connecting to web service
                Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed));
            }
        });
    }

    private void showMessage(String value, String message) {
        if (value.equals("1")) {
            loadDailyTask();
        } else {
            showSnackbar(message);
        }
    }

    private void showSnackbar(String message) {
        if (message.equals("")) {
            message = getResources().getString(R.string.failed_load_data);
        }
        Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Like showSnackbar, but also hides the loader and adds a Reload action that calls
     * loadDailyTask again.
     */
    private void showSnackbarWithAction(String message) {
        if (message.equals("")) {
            message = getResources().getString(R.string.failed_load_data);
        }
        mLoader.setVisibility(View.GONE);
        Snackbar.make(mCoordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.reload), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadDailyTask();
                    }
                }).show();
    }

    /**
     * showEmptyLayout and hideEmptyLayout keep exactly one of the list and the empty-task layout
     * visible.
     */
    private void showEmptyLayout() {
        mRvDailyTask.setVisibility(View.GONE);
        mLayoutEmptyTask.setVisibility(View.VISIBLE);
    }

    private void hideEmptyLayout() {
        mLayoutEmptyTask.setVisibility(View.GONE);
        mRvDailyTask.setVisibility(View.VISIBLE);
    }

}
