/*
 * A question asked while creating a project: its id, a single- or multiple-choice type code, its
 * text and its options. Gson fills it from JSON, and as a Parcelable it can pass through bundles,
 * with its ProjectOptionModel items nested in the same parcel.
 */
package com.zenredor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectQuestionModel implements Parcelable {
    /**
     * Type codes start at 1, unlike the 0-based codes in ProjectOptionModel, so an unset type of 0
     * matches neither constant.
     */
    public static final int TYPE_QUESTION_SINGLE = 1;
    public static final int TYPE_QUESTION_MULTIPLE = 2;

    @SerializedName("question_id")
    public int questionId;
    @SerializedName("type")
    public int type;
    @SerializedName("value")
    public String value;
    @SerializedName("options")
    public ArrayList<ProjectOptionModel> options;

    public ProjectQuestionModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionId);
        dest.writeInt(this.type);
        dest.writeString(this.value);
        // writeList stores each option along with its class so readList can rebuild it; this write
        // order must match the constructor's reads.
        dest.writeList(this.options);
    }

    protected ProjectQuestionModel(Parcel in) {
        this.questionId = in.readInt();
        this.type = in.readInt();
        this.value = in.readString();
        // Created before readList, which appends into it; the option class loader resolves the
        // nested Parcelable type.
        this.options = new ArrayList<>();
        in.readList(this.options, ProjectOptionModel.class.getClassLoader());
    }

    public static final Creator<ProjectQuestionModel> CREATOR = new Creator<ProjectQuestionModel>() {
        @Override
        public ProjectQuestionModel createFromParcel(Parcel source) {
            return new ProjectQuestionModel(source);
        }

        @Override
        public ProjectQuestionModel[] newArray(int size) {
            return new ProjectQuestionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
