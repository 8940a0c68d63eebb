/*
 * Shows the day's tasks in a RecyclerView and lets the user start or finish each one with a button
 * on its row. Binding derives a status from the item's start and end dates into the shared
 * mItemStatus field, and defineItemLayout and handleItemNote style the row from it. The row button
 * sends a "start" or "end" key plus the task's process id to the hosting DailyTaskActivity through
 * updateStartEndDate. The adapter itself changes no task data. setAdapterData replaces the list as
 * a whole.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import coid.biosis.app.dailyactivityapp.R;
import coid.biosis.app.dailyactivityapp.dailytasks.data.DailyTaskItem;
import coid.biosis.app.dailyactivityapp.dailytasks.ui.activity.DailyTaskActivity;
import coid.biosis.app.dailyactivityapp.event.CustomOnItemClickListener;
import coid.biosis.app.dailyactivityapp.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskAdapter extends RecyclerView.Adapter<DailyTaskAdapter.DailyTaskViewHolder> {

    /**
     * Keys passed to updateStartEndDate to say which of the two dates a click should set.
     */
    private static final String START_TIME_KEY = "start";
    private static final String END_TIME_KEY = "end";

    private Context context;
    private ArrayList<DailyTaskItem> dailyTaskItemData;
    /**
     * Status of the row being bound: 1 not started, 2 in progress, 3 finished. It is set at the
     * start of each bind and read by the helpers during that same bind.
     */
    private int mItemStatus;

    public DailyTaskAdapter(Context context) {
        this.context = context;
        dailyTaskItemData = new ArrayList<>();
    }

    @NonNull
    @Override
    public DailyTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_daily_task, parent, false);

        return new DailyTaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyTaskViewHolder holder, int position) {
        // This must be computed before the helpers run, because they read mItemStatus instead of a
        // parameter. handleButtonClick reads the dates directly instead.
        mItemStatus = checkItemStatus(
                dailyTaskItemData.get(position).getStartDate(),
                dailyTaskItemData.get(position).getEndDate());

        defineItemLayout(holder, position);
        handleItemNote(holder, position);
        // Sets a new listener on every bind, replacing the one left from any earlier position this
        // holder showed.
        handleButtonClick(holder, position);
        holder.tvTaskName.setText(dailyTaskItemData.get(position).getActivityName());
    }

    @Override
    public int getItemCount() {
        return dailyTaskItemData.size();
    }

    private int checkItemStatus(String startDate, String endDate) {
        int status;
        // An empty string means the date is unset. For example, any start with an empty end gives
        // 2, and both set gives 3. An empty start gives 1 whatever the end holds.
        if (!startDate.equals("")) {
            if (endDate.equals("")) {
                status = 2;
            } else {
                status = 3;
            }
        } else {
            status = 1;
        }

        return status;
    }

    private void handleItemNote(DailyTaskViewHolder holder, int position){
        String taskNote = dailyTaskItemData.get(position).getNote();
        holder.tvNote.setText(taskNote);
        // An empty note hides the divider and the note box. Recycled rows may come in either
        // state, so both branches set visibility.
        if (taskNote.equals("")) {
            holder.noteDivider.setVisibility(View.GONE);
            holder.noteLayout.setVisibility(View.GONE);
        } else {
            holder.noteDivider.setVisibility(View.VISIBLE);
            holder.noteLayout.setVisibility(View.VISIBLE);
            if (mItemStatus == 1){
                // setBackground exists only from API 16, so on older devices the note keeps its
                // previous background and text colour.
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

    private void defineItemLayout(DailyTaskViewHolder holder, int position){
        // Not started: grey card, no start time, and a green button labelled to start the task.
        if (mItemStatus == 1){

            holder.tvTimeStart.setVisibility(View.GONE);
            holder.cvDailyTask.setCardBackgroundColor(context.getResources().getColor(R.color.colorGreyBackground));
            holder.tvTaskName.setTextColor(Color.BLACK);
            holder.btnProcess.setVisibility(View.VISIBLE);
            holder.btnProcess.setTextColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.btnProcess.setBackground(context.getResources().getDrawable(R.drawable.button_rounded_green));
            }
            holder.btnProcess.setText(context.getResources().getString(R.string.action_start));
            holder.ivCheck.setVisibility(View.GONE);

        } else if (mItemStatus == 2){

            // In progress: the button turns white and is labelled to finish the task.
            holder.tvTimeStart.setVisibility(View.VISIBLE);
            holder.cvDailyTask.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvTaskName.setTextColor(Color.WHITE);
            holder.btnProcess.setVisibility(View.VISIBLE);
            holder.btnProcess.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.btnProcess.setBackground(context.getResources().getDrawable(R.drawable.button_rounded_white));
            }

            // The start time appears only while the task runs; DateTimeUtils formats it from the
            // stored start date.
            DateTimeUtils dtStart = new DateTimeUtils(dailyTaskItemData.get(position).getStartDate());
            holder.tvTimeStart.setText(dtStart.getTimeFormat());

            holder.btnProcess.setText(context.getResources().getString(R.string.action_finish));
            holder.ivCheck.setVisibility(View.GONE);

        } else if (mItemStatus == 3){

            holder.tvTimeStart.setVisibility(View.GONE);
            holder.cvDailyTask.setCardBackgroundColor(context.getResources().getColor(R.color.colorSuccess));
            holder.tvTaskName.setTextColor(Color.WHITE);
            // Finished rows hide the button, so they offer no further action.
            holder.btnProcess.setVisibility(View.GONE);
            holder.ivCheck.setVisibility(View.VISIBLE);
        }
    }

    private void handleButtonClick (DailyTaskViewHolder holder, int position) {
        holder.btnProcess.setOnClickListener(new CustomOnItemClickListener(position, new CustomOnItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClicked(View view, int position) {
                // The dates are re-read from the list when clicked, so the chosen key reflects the
                // data held at that moment.
                String startDate = dailyTaskItemData.get(position).getStartDate();
                String endDate = dailyTaskItemData.get(position).getEndDate();
                int activityProcessId   = Integer.valueOf(dailyTaskItemData.get(position).getActivityProcessId());

                String keyStartEnd;
                // Both dates empty gives "start", and a start with an empty end gives "end". Any
                // other mix, such as an empty start with a set end, gives an empty key, which is
                // still forwarded.
                if (startDate.equals("") && endDate.equals("")){
                    keyStartEnd = START_TIME_KEY;
                } else if (!startDate.equals("") && endDate.equals("")){
                    keyStartEnd = END_TIME_KEY;
                } else {
                    keyStartEnd = "";
                }

                // Only a DailyTaskActivity host receives the update; with any other context the
                // click does nothing.
                if (context instanceof DailyTaskActivity) {
                    ((DailyTaskActivity) context).updateStartEndDate(keyStartEnd, activityProcessId);
                }
            }
        }));
    }

    /**
     * Copies the items into the adapter's own list and rebinds every row.
     */
    public void setAdapterData (List<DailyTaskItem> item) {
        dailyTaskItemData.clear();
        dailyTaskItemData.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once, so binding does not repeat findViewById.
     */
    public class DailyTaskViewHolder extends RecyclerView.ViewHolder{

        CardView cvDailyTask;
        TextView tvTaskName, tvTimeStart, tvNote;
        View noteDivider;
        LinearLayout noteLayout;
        ImageView ivCheck;
        Button btnProcess;

        DailyTaskViewHolder(View itemView) {
            super(itemView);
            cvDailyTask = itemView.findViewById(R.id.cv_daily_task);
            tvTaskName = itemView.findViewById(R.id.tv_task_name);
            tvTimeStart = itemView.findViewById(R.id.tv_time_start);
            tvNote = itemView.findViewById(R.id.tv_note);
            noteDivider = itemView.findViewById(R.id.note_divider);
            noteLayout = itemView.findViewById(R.id.note_layout);
            ivCheck = itemView.findViewById(R.id.iv_check);
            btnProcess = itemView.findViewById(R.id.btn_process);
        }
    }
}
