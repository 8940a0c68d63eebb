/*
 * Declares the Retrofit call that form-posts an email and password to api/login and parses the
 * reply into a Session.
 */
package coid.biosis.app.dailyactivityapp.account.api;

import coid.biosis.app.dailyactivityapp.account.data.Session;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    @FormUrlEncoded
    @POST("api/login")
    Call<Session> sendingForm(
            @Field("email") String email,
            @Field("password") String password
    );

}
