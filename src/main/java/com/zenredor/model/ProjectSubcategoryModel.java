/*
 * Holds one project subcategory read from JSON through Gson's @SerializedName keys, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the four fields in a
 * fixed order. CREATOR rebuilds an instance through the Parcel constructor, which must read them
 * back in exactly that order, so reordering either side alone would put values into the wrong
 * fields.
 */
package com.zenredor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ProjectSubcategoryModel implements Parcelable{

    @SerializedName("subcategory_id")
    public int subcategoryId;

    @SerializedName("value")
    public String value;

    @SerializedName("order")
    public int order;

    /**
     * Boxed Integer[] rather than int[], so it can be null and goes through writeArray and
     * readArray instead of the int-array calls.
     */
    @SerializedName("questions_ids")
    public Integer[] questionsIds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subcategoryId);
        dest.writeString(this.value);
        dest.writeInt(this.order);
        dest.writeArray(this.questionsIds);
    }

    public ProjectSubcategoryModel() {
    }

    protected ProjectSubcategoryModel(Parcel in) {
        this.subcategoryId = in.readInt();
        this.value = in.readString();
        this.order = in.readInt();
        // readArray returns Object[], so its items are copied into an Integer[]; null stays null.
        Object[] questionsIds = in.readArray(Integer[].class.getClassLoader());
        this.questionsIds = questionsIds == null ? null : Arrays.copyOf(questionsIds, questionsIds.length, Integer[].class);
    }

    public static final Creator<ProjectSubcategoryModel> CREATOR = new Creator<ProjectSubcategoryModel>() {
        @Override
        public ProjectSubcategoryModel createFromParcel(Parcel source) {
            return new ProjectSubcategoryModel(source);
        }

        @Override
        public ProjectSubcategoryModel[] newArray(int size) {
            return new ProjectSubcategoryModel[size];
        }
    };
}
