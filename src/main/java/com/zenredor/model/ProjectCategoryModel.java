/*
 * A project category with its display value, sort order and subcategories. Gson reads it from
 * JSON, and as a Parcelable it can travel between Android components in bundles.
 */
package com.zenredor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectCategoryModel implements Parcelable {
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("value")
    public String value;
    @SerializedName("order")
    public int order;
    @SerializedName("subcategories")
    public ArrayList<ProjectSubcategoryModel> subcategories;

    public ProjectCategoryModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeString(this.value);
        dest.writeInt(this.order);
        // Writes the fields in a fixed order that the Parcel constructor reads back in the same
        // order; adding or reordering a field means changing both places.
        dest.writeList(this.subcategories);
    }

    protected ProjectCategoryModel(Parcel in) {
        this.categoryId = in.readInt();
        this.value = in.readString();
        this.order = in.readInt();
        // readList appends into an existing list, so the list is created first; the subcategory
        // class loader lets the Parcel rebuild ProjectSubcategoryModel items.
        this.subcategories = new ArrayList<>();
        in.readList(this.subcategories, ProjectSubcategoryModel.class.getClassLoader());
    }

    /**
     * Parcelable requires this CREATOR: it rebuilds instances through the protected constructor
     * and allocates typed arrays.
     */
    public static final Creator<ProjectCategoryModel> CREATOR = new Creator<ProjectCategoryModel>() {
        @Override
        public ProjectCategoryModel createFromParcel(Parcel source) {
            return new ProjectCategoryModel(source);
        }

        @Override
        public ProjectCategoryModel[] newArray(int size) {
            return new ProjectCategoryModel[size];
        }
    };
}
