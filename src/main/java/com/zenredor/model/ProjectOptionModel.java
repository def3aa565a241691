/*
 * An answer option of a project question. It is filled by Gson and is Parcelable, so it can travel
 * inside the options list of ProjectQuestionModel.
 */
package com.zenredor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProjectOptionModel implements Parcelable {
    /**
     * Codes for type: a fixed option or an open one.
     */
    public static final int TYPE_OPTION_FIXED = 0;
    public static final int TYPE_OPTION_OPEN = 1;

    @SerializedName("option_id")
    public int optionId;
    @SerializedName("type")
    public int type;
    @SerializedName("value")
    public String value;

    public ProjectOptionModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.optionId);
        dest.writeInt(this.type);
        // Fields go out as int, int, string, the order in which the Parcel constructor reads them;
        // the two must stay in step or values land in the wrong fields.
        dest.writeString(this.value);
    }

    protected ProjectOptionModel(Parcel in) {
        this.optionId = in.readInt();
        this.type = in.readInt();
        this.value = in.readString();
    }

    public static final Creator<ProjectOptionModel> CREATOR = new Creator<ProjectOptionModel>() {
        @Override
        public ProjectOptionModel createFromParcel(Parcel source) {
            return new ProjectOptionModel(source);
        }

        @Override
        public ProjectOptionModel[] newArray(int size) {
            return new ProjectOptionModel[size];
        }
    };
}
