/*
 * A read-only Gson model of one task. Each field maps to the snake_case key in its annotation, and
 * all five are kept as strings, the process id included.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One task. The start and end dates are "" while not set, else "yyyy-MM-dd HH:mm:ss".
 */
public class DailyTaskItem {

    @SerializedName("activity_process_id")
    @Expose
    private String activityProcessId;
    @SerializedName("activity_name")
    @Expose
    private String activityName;
    @SerializedName("note")
    @Expose
    private String note;
    /**
     * DateTimeUtils(String) throws IllegalArgumentException on "", so an unset date has to be
     * checked before it is parsed.
     */
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;

    public String getActivityProcessId() {
        return activityProcessId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getNote() {
        return note;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

}
