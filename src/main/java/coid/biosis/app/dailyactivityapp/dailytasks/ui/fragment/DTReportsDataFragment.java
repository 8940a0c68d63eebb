/*
 * Shows one employee's daily task items for a chosen date and lets the user pick another date or
 * reload. onCreateView wires the views and reads the user id, name and department from the
 * fragment arguments. It then sets both the displayed date and the queried date to today and runs
 * loadDailyTask. loadDailyTask sends an asynchronous request for mUserId and mDataDate; its
 * callback either fills the adapter and shows the list, or swaps in the empty layout, and on a
 * transport failure it offers a Reload snackbar that calls loadDailyTask again. The toolbar date
 * action opens a picker seeded with mDataDate, and a picked date replaces mDataDate and starts a
 * fresh load.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.R;
import coid.biosis.app.dailyactivityapp.dailytasks.data.DailyTask;
import coid.biosis.app.dailyactivityapp.dailytasks.data.DailyTaskItem;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.DailyTaskReportActivity;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.adapter.DTRDataAdapter;
import coid.biosis.app.dailyactivityapp.utils.ApiUtils;
import coid.biosis.app.dailyactivityapp.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DTReportsDataFragment extends Fragment {

    private final static String TAG = "dtr_data_fragment";

    private CoordinatorLayout mCoordinatorLayout;
    private ProgressBar mLoader;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mLayoutEmptyTask;

    private RecyclerView mRvDTRData;
    private TextView mTvDate;
    private TextView mTvTestDateFormat;
    private TextView mTvDepartmentName;
    /**
     * Last list received from a successful response; the adapter is handed this same reference.
     */
    private List<DailyTaskItem> mTaskItemList;
    private DTRDataAdapter mDTRDataAdapter;
    private String mFullName;
    private String mDepartmentName;

    /**
     * Read from the "user_id_extra" argument and sent unchanged in every request; it keeps its
     * default 0 when the fragment has no arguments.
     */
    private int mUserId;

    /**
     * Today's date parts from the device Calendar; mMonth is 0-based as Calendar.MONTH returns it,
     * so March is 2.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * mDateToday is fixed when the view is created, while mDataDate starts equal to it and is the
     * date actually sent to the server and shown in mTvDate. Only the date picker changes
     * mDataDate.
     */
    private String mDateToday;
    private String mDataDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inflate layout file
        View view = inflater.inflate(R.layout.fragment_dt_reports_data, container, false);

        // find view by id resource
        mLoader = view.findViewById(R.id.pb_loading_indicator);
        mCoordinatorLayout = view.findViewById(R.id.cl_daily_task_report);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mLayoutEmptyTask = view.findViewById(R.id.layout_empty_task);
        mTvDate = view.findViewById(R.id.tv_date);
        mTvDepartmentName = view.findViewById(R.id.tv_department_name);
        mTvTestDateFormat = view.findViewById(R.id.tv_test_date_format);
        mRvDTRData = view.findViewById(R.id.rv_DTR_data);

        // initialise data adapters
        mDTRDataAdapter = new DTRDataAdapter(getContext());

        // set data adapters to the reyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvDTRData.setLayoutManager(linearLayoutManager);

        mRvDTRData.setAdapter(mDTRDataAdapter);

        // Must run before the date label and the first load, because both depend on mDateToday
        // through mDataDate.
        setDateToday();

        // Without arguments mUserId stays 0, and the name and department stay null for the title
        // and the department label.
        if(getArguments() != null) {
            mUserId = getArguments().getInt("user_id_extra");
            mFullName = getArguments().getString("full_name_extra");
            mDepartmentName = getArguments().getString("department_name_extra");
        }

        mDataDate = mDateToday;

        // set date and dapartment name
        DateTimeUtils dateTimeUtils = new DateTimeUtils(mDateToday + " 00:00:00");
        mTvDate.setText(dateTimeUtils.getDateFormat());

        mTvDepartmentName.setText(mDepartmentName);

        loadDailyTask();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so the swipe spinner is stopped right away and
                // mLoader shows progress instead.
                loadDailyTask();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        ((DailyTaskReportActivity) getActivity()).setActionBarTitle(mFullName);
        setHasOptionsMenu(true);

        return view;
    }

    private void setDateToday() {
        // get date today
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DateTimeUtils dateTimeUtils = new DateTimeUtils();
        mDateToday = dateTimeUtils.convertToDatabaseDateFormat(mYear, mMonth, mDay);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_dtr_data_toolbar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the date action is handled here; every item still goes to the superclass, and its
        // result is returned.
        if (item.getItemId() == R.id.action_date) {
            showDateDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("SetTextI18n")
    private void showDateDialog(){
        // Seeds the picker with the date currently displayed, not with today. getMonth is 1-based,
        // so 1 is subtracted to match the picker's 0-based month: for example, "03" becomes 2.
        DateTimeUtils dateTimeUtils = new DateTimeUtils(mDataDate + " 00:00:00");
        int year = Integer.parseInt(dateTimeUtils.getYear());
        int month = Integer.parseInt(dateTimeUtils.getMonth()) - 1;
        int day = Integer.parseInt(dateTimeUtils.getDateDay());

        DatePickerDialog datePickerDialog = getDatePickerDialog(year, month, day);

        datePickerDialog.show();
    }

    /**
     * The listener's year, month and dayOfMonth shadow this method's parameters. month arrives
     * 0-based, the same form setDateToday passes to convertToDatabaseDateFormat.
     */
    private DatePickerDialog getDatePickerDialog(int year, int month, int day){

        return new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                DateTimeUtils dateTimeUtils = new DateTimeUtils();
                String date = dateTimeUtils.convertToDatabaseDateFormat(year, month, dayOfMonth);

                // mDataDate is updated before loading, so both the request and any later picker
                // use the new date.
                mDataDate = date;
                DateTimeUtils pickedDate = new DateTimeUtils(date + " 00:00:00");
                mTvDate.setText(pickedDate.getDateFormat());
                loadDailyTask();
            }
        }, year, month, day);
    }

    /**
     * Shows mLoader, then asks the task service for mUserId's items on mDataDate. Each outcome
     * hides mLoader again; on failure this happens inside showSnackbarWithAction.
     */
    private void loadDailyTask() {

        mLoader.setVisibility(View.VISIBLE);
        Call<DailyTask> dailyTaskCall = ApiUtils.getTaskService().getCustomDailyActivityData(mUserId, mDataDate);
        dailyTaskCall.enqueue(new Callback<DailyTask>() {
            @Override
            public void onResponse(@NonNull Call<DailyTask> call, @NonNull Response<DailyTask> response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                // On success the list becomes visible and the adapter gets the items. A non-2xx
                // reply instead shows the empty layout and logs the HTTP code, with no reload
                // snackbar.
                if (response.isSuccessful()) {

                    hideEmptyLayout();

                    mTaskItemList = response.body().getActivityItems();
                    mDTRDataAdapter.setAdapterData(mTaskItemList);

                    mLoader.setVisibility(View.GONE);

                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_success));
                } else {

                    showEmptyLayout();

                    mLoader.setVisibility(View.GONE);

                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed_response) +
                            response.code());
                }

            }

            @Override
            public void onFailure(@NonNull Call<DailyTask> call, @NonNull Throwable t) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }

                // A transport failure shows the empty layout and a Reload snackbar; passing the
                // empty string selects the default failed-load message.
                showEmptyLayout();
                showSnackbarWithAction("");

                Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed));
            }
        });
    }

    /**
     * An empty msg is replaced by the failed_load_data string, and any other text is shown as
     * given. The snackbar attaches to the activity's content view, and its Reload action repeats
     * loadDailyTask with the current mDataDate.
     */
    private void showSnackbarWithAction(String msg) {
        String msgResult = msg.equals("") ? getResources().getString(R.string.failed_load_data) : msg;

        // hide loader
        mLoader.setVisibility(View.GONE);

        // show snackbar with action
        Snackbar.make(getActivity().findViewById(android.R.id.content), msgResult, Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.reload), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDailyTask();
                    }
                }).show();
    }

    /**
     * Exactly one of the list and the empty-task layout is visible at a time; this helper and
     * hideEmptyLayout switch between them.
     */
    private void showEmptyLayout() {
        mRvDTRData.setVisibility(View.GONE);
        mLayoutEmptyTask.setVisibility(View.VISIBLE);
    }

    private void hideEmptyLayout() {
        mLayoutEmptyTask.setVisibility(View.GONE);
        mRvDTRData.setVisibility(View.VISIBLE);

    }

}
