/*
 * Declares the form-encoded Retrofit POST calls for daily activities: the report user list, an
 * activity list, creating an activity and updating an activity process's start or end. Both
 * get_data methods hit the same endpoint and differ only in whether a date field is sent.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.api;

import coid.biosis.app.dailyactivityapp.dailytasks.data.DailyTask;
import coid.biosis.app.dailyactivityapp.dailytasks.data.reports.DTReportUserList;
import coid.biosis.app.dailyactivityapp.event.Value;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DailyTaskApi {

    @FormUrlEncoded
    @POST("api/activity/get_user_list_report")
    Call<DTReportUserList> getDTReportUserList(
            @Field("user_id") int userID
    );

    @FormUrlEncoded
    @POST("api/activity/get_data")
    Call<DailyTask> getOwnDailyActivityData(
            @Field("user_id") int userID
    );

    /**
     * The activity screen passes the date string built by convertToDatabaseDateFormat.
     */
    @FormUrlEncoded
    @POST("api/activity/get_data")
    Call<DailyTask> getCustomDailyActivityData(
            @Field("user_id") int userID,
            @Field("date") String date
    );

    /**
     * Retrofit writes the boolean field as the text true or false.
     */
    @FormUrlEncoded
    @POST("api/activity/new")
    Call<Value> sendingForm(
            @Field("user_id") int userID,
            @Field("activity_name") String activityName,
            @Field("activity_notes") String activityNotes,
            @Field("add_to_template") boolean addToTemplate,
            @Field("category_id") int categoryID
    );

    @FormUrlEncoded
    @POST("api/activity/update_start_end_process")
    Call<Value> updateStartEndDate(
            @Field("key") String key,
            @Field("activity_process_id") int activityProcessID
    );

}
