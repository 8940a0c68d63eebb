/*
 * Carries the users and departments lists that Gson fills from the report user-list reply, and
 * lets the object travel between Android components as a Parcelable. writeToParcel writes users
 * and then departments, and the Parcel constructor, reached through CREATOR, reads them back in
 * that order.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.data.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DTReportUserList implements Parcelable
{

    /**
     * Both lists stay null after the no-argument constructor until Gson or a setter fills them.
     */
    @SerializedName("users")
    @Expose
    private List<User> users = null;
    @SerializedName("departments")
    @Expose
    private List<Department> departments = null;

    public DTReportUserList() {

    }

    protected DTReportUserList(Parcel in) {
        // Lists must exist before Parcel.readList can fill them
        this.users = new ArrayList<>();
        this.departments = new ArrayList<>();
        // Reads must follow the write order in writeToParcel; swapping them would put departments
        // into users.
        in.readList(this.users, User.class.getClassLoader());
        in.readList(this.departments, Department.class.getClassLoader());
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.users);
        dest.writeList(this.departments);
    }

    public static final Parcelable.Creator<DTReportUserList> CREATOR = new Parcelable.Creator<DTReportUserList>() {
        @Override
        public DTReportUserList createFromParcel(Parcel source) {
            return new DTReportUserList(source);
        }

        @Override
        public DTReportUserList[] newArray(int size) {
            return new DTReportUserList[size];
        }
    };

}
