/*
 * A Gson model of one user in the report list: id, first and last name, the rule string, and
 * department name. It is Parcelable, so a parsed list of users can be handed between screens. The
 * Parcel constructor and writeToParcel copy the five fields in one shared order, the int first and
 * then the four strings.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.data.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User implements Parcelable
{

    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("rule")
    @Expose
    private String rule;
    @SerializedName("dept_name")
    @Expose
    private String deptName;

    /**
     * This order is the contract with writeToParcel: userId, firstName, lastName, rule, deptName.
     * A new field has to be added at the same position in both.
     */
    protected User(Parcel in) {
        this.userId = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.rule = in.readString();
        this.deptName = in.readString();
    }

    public int getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRule() {
        return rule;
    }

    public String getDeptName() {
        return deptName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.rule);
        dest.writeString(this.deptName);
    }

    /**
     * Android looks up a Parcelable's static field by the name CREATOR to rebuild instances, and
     * it uses newArray to size typed arrays.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

}
