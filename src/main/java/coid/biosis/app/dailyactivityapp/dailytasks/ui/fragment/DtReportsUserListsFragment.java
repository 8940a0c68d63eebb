/*
 * Lists the users returned by the report user-list request for the signed-in user's id and reloads
 * them on demand. onCreateView sets the action bar title, builds a vertical list with dividers and
 * starts getUserLists. Swipe-to-refresh and the Reload snackbar action also call getUserLists.
 * getUserLists reads the current user id from SessionManager, sends the request asynchronously and
 * hands the returned users to DTRUserListsAdapter.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import coid.biosis.app.dailyactivityapp.R;
import coid.biosis.app.dailyactivityapp.dailytasks.data.reports.DTReportUserList;
import coid.biosis.app.dailyactivityapp.dailytasks.data.reports.User;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.DailyTaskReportActivity;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.adapter.DTRUserListsAdapter;
import coid.biosis.app.dailyactivityapp.utils.ApiUtils;
import coid.biosis.app.dailyactivityapp.utils.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DtReportsUserListsFragment extends Fragment {

    private final static String TAG = "DtReportsUserListsFragment";

    private CoordinatorLayout mCoordinatorLayout;
    private ProgressBar mLoader;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRvUserLists;
    private DTRUserListsAdapter mDTRUserListsAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // inflate layout file
        View view = inflater.inflate(R.layout.fragment_dt_user_lists, container, false);

        ((DailyTaskReportActivity) getActivity()).setActionBarTitle("Nama Karyawan");

        // Find view by id resource
        mLoader = view.findViewById(R.id.pb_loading_indicator);
        mCoordinatorLayout = view.findViewById(R.id.cl_daily_task_report);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRvUserLists = view.findViewById(R.id.rv_DTR_user_lists);

        // Initialise data adapters
        mDTRUserListsAdapter = new DTRUserListsAdapter(getContext());

        // Initialise recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvUserLists.setLayoutManager(linearLayoutManager);
        // Draws a vertical divider between user rows.
        mRvUserLists.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvUserLists.setAdapter(mDTRUserListsAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so the swipe spinner is stopped immediately and
                // mLoader shows progress instead.
                getUserLists();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The first load starts as soon as the view is built, so the list fills without any user
        // action.
        getUserLists();

        return view;
    }

    private void getUserLists() {
        mLoader.setVisibility(View.VISIBLE);

        // The session is read on every call, so each reload uses whichever user id is stored at
        // that moment.
        SessionManager sessionManager = new SessionManager(getContext());
        int userId = sessionManager.getSessionDetails().getUserId();

        Call<DTReportUserList> reportUserListCall = ApiUtils.getTaskService().getDTReportUserList(userId);
        reportUserListCall.enqueue(new Callback<DTReportUserList>() {
            @Override
            public void onResponse(@NonNull Call<DTReportUserList> call, @NonNull Response<DTReportUserList> response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                // On success the adapter receives the users list. On a non-2xx reply only mLoader
                // is hidden and the code is logged, so the previous list stays and no snackbar
                // appears.
                if (response.isSuccessful()) {
                    List<User> userList = response.body().getUsers();

                    mDTRUserListsAdapter.setAdapterData(userList);

                    mLoader.setVisibility(View.GONE);

                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_success));
                } else {
                    mLoader.setVisibility(View.GONE);

                    Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed_response) +
                            response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DTReportUserList> call, @NonNull Throwable t) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }

                // Only a transport failure offers the Reload snackbar. The empty string selects
                // the default message, and showSnackbarWithAction also hides mLoader.
                showSnackbarWithAction("");

                Log.d(TAG, getResources().getString(R.string.log_msg_rest_failed));
            }
        });
    }

    /**
     * An empty msg is replaced by the failed_load_data string, and any other text is shown as
     * given. The snackbar attaches to the activity's content view, and its Reload action runs
     * getUserLists again.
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
                        getUserLists();
                    }
                }).show();
    }
}
