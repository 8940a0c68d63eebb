package coid.biosis.app.dailyactivityapp.utils;

import coid.biosis.app.dailyactivityapp.account.api.LoginApi;
import coid.biosis.app.dailyactivityapp.dailytasks.api.DailyTaskApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST services on the base URL of the system property api.url, by default the
 * backend on this machine.
 */
public class ApiUtils {

    public static final String DEFAULT_URL = "http://localhost:8080/";

    private static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", DEFAULT_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static LoginApi getLoginService() {
        return getClient().create(LoginApi.class);
    }

    public static DailyTaskApi getTaskService() {
        return getClient().create(DailyTaskApi.class);
    }

}
