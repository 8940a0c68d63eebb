/*
 * A Gson model of one department, made Parcelable so it can travel in a Bundle or Intent.
 * writeToParcel writes deptId and then deptName, the Parcel constructor reads them back in that
 * same order, and CREATOR rebuilds instances from a parcel.
 */
package coid.biosis.app.dailyactivityapp.dailytasks.data.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Department implements Parcelable
{

    @SerializedName("dept_id")
    @Expose
    private int deptId;
    @SerializedName("dept_name")
    @Expose
    private String deptName;

    /**
     * The reads must follow writeToParcel's order exactly. Swapping them would read the int as a
     * string and the string as an int.
     */
    protected Department(Parcel in) {
        this.deptId = in.readInt();
        this.deptName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deptId);
        dest.writeString(this.deptName);
    }

    public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel source) {
            return new Department(source);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

}
