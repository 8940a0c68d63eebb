/*
 * Shows a read-only RecyclerView list of daily task items and styles each row by the task's
 * progress. Each bind first derives a status from the item's start and end dates and stores it in
 * the shared mItemStatus field. defineItemLayout and handleItemNote then read that field to choose
 * card and text colours, label and icon visibility, and the start-time text. Rows have no click
 * handling. Data arrives only through setAdapterData, which replaces the whole list.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.R;
import coid.biosis.app.dailyactivityapp.dailytasks.data.DailyTaskItem;
import coid.biosis.app.dailyactivityapp.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DTRDataAdapter extends RecyclerView.Adapter<DTRDataAdapter.DTRDataViewHolder> {

    private static final String START_TIME_KEY = "start";
    private static final String END_TIME_KEY = "end";

    Context context;
    private List<DailyTaskItem> dailyTaskItemData;
    /**
     * Status of the row currently being bound: 1 not started, 2 in progress, 3 finished. It is
     * meaningful only during a single onBindViewHolder call.
     */
    private int mItemStatus;

    public DTRDataAdapter(Context context) {
        this.context = context;
        dailyTaskItemData = new ArrayList<>();
    }

    @NonNull
    @Override
    public DTRDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dtr_data, parent, false);

        return new DTRDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DTRDataViewHolder holder, int position) {
        // This must run before the two helpers below, because they read mItemStatus rather than
        // taking the status as a parameter.
        mItemStatus = checkItemStatus(
                dailyTaskItemData.get(position).getStartDate(),
                dailyTaskItemData.get(position).getEndDate());

        defineItemLayout(holder, position);
        handleItemNote(holder, position);
        holder.tvTaskName.setText(dailyTaskItemData.get(position).getActivityName());
    }

    @Override
    public int getItemCount() {
        return dailyTaskItemData.size();
    }

    private int checkItemStatus(String startDate, String endDate) {
        int status;
        // An empty string means the date is unset. A non-empty start with an empty end gives 2,
        // and both non-empty gives 3. An empty start gives 1 even when the end is set.
        if (!startDate.equals("") && endDate.equals("")) {
            // Task in progress
            status = 2;
        } else if (!startDate.equals("") && !endDate.equals("")){
            // Task accomplished
            status = 3;
        } else {
            // Task not yet started
            status = 1;
        }

        return status;
    }

    private void handleItemNote(DTRDataViewHolder holder, int position){
        // An empty note hides both the divider and the note box. Recycled rows can arrive in
        // either state, so both branches set visibility explicitly.
        String taskNote = dailyTaskItemData.get(position).getNote();
        holder.tvNote.setText(taskNote);
        if (taskNote.equals("")) {
            holder.noteDivider.setVisibility(View.GONE);
            holder.noteLayout.setVisibility(View.GONE);
        } else {
            holder.noteDivider.setVisibility(View.VISIBLE);
            holder.noteLayout.setVisibility(View.VISIBLE);
            if (mItemStatus == 1){
                // setBackground exists only from API 16, so on older devices the note keeps the
                // background and text colour its view already had.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.noteLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_rounded_white));
                    holder.tvNote.setTextColor(Color.BLACK);
                }
            } else if (mItemStatus == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.noteLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_rounded_light_pink));
                    holder.tvNote.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
            } else if (mItemStatus == 3){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.noteLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_rounded_light_green));
                    holder.tvNote.setTextColor(Color.WHITE);
                }
            }
        }
    }

    private void defineItemLayout(DTRDataViewHolder holder, int position){
        // Each branch sets the views that differ between states, because a recycled holder can
        // still carry another status's styling.
        if (mItemStatus == 1){

            holder.tvTimeStart.setVisibility(View.GONE);
            holder.cvDailyTask.setCardBackgroundColor(context.getResources().getColor(R.color.colorGreyBackground));
            holder.tvTaskName.setTextColor(Color.BLACK);
            holder.tvTaskStatus.setVisibility(View.VISIBLE);
            holder.tvTaskStatus.setText(R.string.task_status_not_yet_started);
            holder.tvTaskStatus.setTextColor(context.getResources().getColor(R.color.colorDarkGrey));
            holder.ivCheck.setVisibility(View.GONE);

        } else if (mItemStatus == 2){

            holder.tvTimeStart.setVisibility(View.VISIBLE);
            // Only the in-progress state shows a start time, which DateTimeUtils formats from the
            // raw start date.
            DateTimeUtils dtStart = new DateTimeUtils(dailyTaskItemData.get(position).getStartDate());
            holder.tvTimeStart.setText(dtStart.getTimeFormat());
            holder.cvDailyTask.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvTaskName.setTextColor(Color.WHITE);
            holder.tvTaskStatus.setVisibility(View.VISIBLE);
            holder.tvTaskStatus.setText(R.string.task_status_on_progress);
            holder.tvTaskStatus.setTextColor(Color.WHITE);
            holder.ivCheck.setVisibility(View.GONE);

        } else if (mItemStatus == 3){

            holder.tvTimeStart.setVisibility(View.GONE);
            holder.cvDailyTask.setCardBackgroundColor(context.getResources().getColor(R.color.colorSuccess));
            holder.tvTaskName.setTextColor(Color.WHITE);
            holder.tvTaskStatus.setVisibility(View.GONE);
            holder.tvTaskStatus.setTextColor(Color.WHITE);
            // A finished row drops the status label and shows the check icon instead.
            holder.ivCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until the next call. notifyDataSetChanged then rebinds every row.
     */
    public void setAdapterData (List<DailyTaskItem> item) {
        dailyTaskItemData.clear();
        dailyTaskItemData.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once, so binding does not repeat findViewById.
     */
    public class DTRDataViewHolder extends RecyclerView.ViewHolder{

        CardView cvDailyTask;
        TextView tvTaskName, tvTaskStatus, tvTimeStart, tvNote;
        View noteDivider;
        LinearLayout noteLayout;
        ImageView ivCheck;

        public DTRDataViewHolder(View itemView) {
            super(itemView);
            cvDailyTask = itemView.findViewById(R.id.cv_dtr_data);
            tvTaskName = itemView.findViewById(R.id.tv_task_name);
            tvTaskStatus = itemView.findViewById(R.id.tv_task_status);
            tvTimeStart = itemView.findViewById(R.id.tv_time_start);
            tvNote = itemView.findViewById(R.id.tv_note);
            noteDivider = itemView.findViewById(R.id.note_divider);
            noteLayout = itemView.findViewById(R.id.note_layout);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
