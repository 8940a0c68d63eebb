/*
 * Gson fills both fields from the JSON keys named in their annotations. With no setters, an
 * instance is read-only once parsed.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One user's tasks of one date, as api/activity/get_data gives them.
 */
public class DailyTask {

    @SerializedName("activity_date")
    @Expose
    private String activityDate;
    /**
     * Gson leaves this null when a reply lacks activity_items.
     */
    @SerializedName("activity_items")
    @Expose
    private List<DailyTaskItem> activityItems;

    public String getActivityDate() {
        return activityDate;
    }

    public List<DailyTaskItem> getActivityItems() {
        return activityItems;
    }

}
