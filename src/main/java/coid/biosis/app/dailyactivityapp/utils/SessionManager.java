package coid.biosis.app.dailyactivityapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import coid.biosis.app.dailyactivityapp.MainActivity;
import coid.biosis.app.dailyactivityapp.account.data.Session;

import com.google.gson.Gson;

/**
 * Keeps the login reply in SharedPreferences, as the JSON that Gson makes of it.
 */
public class SessionManager {

    private static final String PREF_NAME = "session";
    private static final String KEY_SESSION = "session";

    private Context mContext;
    private SharedPreferences mPreferences;

    public SessionManager(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(Session session) {
        mPreferences.edit().putString(KEY_SESSION, new Gson().toJson(session)).apply();
    }

    /**
     * With nothing stored, the session has login flag 0 and user id 0.
     */
    public Session getSessionDetails() {
        return new Gson().fromJson(mPreferences.getString(KEY_SESSION, "{}"), Session.class);
    }

    /**
     * Sends a user whose stored session is logged in straight on to the main screen.
     */
    public void checkLogin() {
        if (getSessionDetails().getIsLogin() == 1) {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

}
