package coid.biosis.app.dailyactivityapp.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer to a change: value 1 when it was made, and a message.
 */
public class Value {

    /**
     * An Integer, so that its text is "1" and not the "1.0" of a number Gson reads into Object.
     */
    @SerializedName("value")
    @Expose
    private Integer value;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }

}
