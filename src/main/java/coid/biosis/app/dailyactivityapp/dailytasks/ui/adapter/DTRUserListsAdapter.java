/*
 * Lists users in a RecyclerView, with each row showing a full name and a "rule - department" line.
 * Tapping a row opens that user's reports: it passes the adapter's context, the user id, the full
 * name and the department name to DailyTaskReportFragmentInit.showReportsDataFragment.
 * setAdapterData replaces the list as a whole.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.R;
import coid.biosis.app.dailyactivityapp.dailytasks.data.reports.User;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.fragment.DailyTaskReportFragmentInit;

import java.util.ArrayList;
import java.util.List;

public class DTRUserListsAdapter extends RecyclerView.Adapter<DTRUserListsAdapter.DTRUserListsViewHolder> {

    Context mContext;
    List<User> mUserList;

    public DTRUserListsAdapter(Context mContext) {
        this.mContext = mContext;
        mUserList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DTRUserListsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dtr_user_lists, parent, false);
        return new DTRUserListsViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DTRUserListsViewHolder holder, int position) {
        final String firstName = mUserList.get(position).getFirstName();
        final String lastName = mUserList.get(position).getLastName();
        // Joins the two names with one space; Java string concatenation renders a null part as the
        // text "null".
        holder.tvName.setText(firstName + " " + lastName);
        holder.tvDepartment.setText((mUserList.get(position).getRule())
                + " - " + (mUserList.get(position).getDeptName()));
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }


    /**
     * Replaces the contents with a copy of the given items and redraws every row.
     */
    public void setAdapterData(List<User> item) {
        mUserList.clear();
        mUserList.addAll(item);
        notifyDataSetChanged();
    }

    public class DTRUserListsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tvName, tvDepartment;

        public DTRUserListsViewHolder(View itemView) {
            super(itemView);
            // The holder itself handles clicks, so each row view gets a single listener for its
            // whole lifetime.
            itemView.setOnClickListener(this);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDepartment = itemView.findViewById(R.id.tv_department);
        }

        @Override
        public void onClick(View v) {
            // Between a list change and the next layout the row has no position yet.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            DailyTaskReportFragmentInit reportFragmentInit = new DailyTaskReportFragmentInit();
            // The user is looked up by position at click time rather than bind time, so the tapped
            // row's current item is used even if the list shifted after binding.
            User userItem = mUserList.get(getAdapterPosition());
            String fullName = userItem.getFirstName() + " " + userItem.getLastName();
            reportFragmentInit.showReportsDataFragment(mContext,
                    userItem.getUserId(), fullName, userItem.getDeptName());
        }
    }
}
