package coid.biosis.app.dailyactivityapp.account.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The login reply: is_login is 1 for a matching user, and user_id names that user.
 */
public class Session {

    @SerializedName("is_login")
    @Expose
    private int isLogin;
    @SerializedName("user_id")
    @Expose
    private int userId;

    public int getIsLogin() {
        return isLogin;
    }

    public int getUserId() {
        return userId;
    }

}
