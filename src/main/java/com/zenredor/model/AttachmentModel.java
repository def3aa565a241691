/*
 * Gson mapping of a file attached to a project: a numeric id, a file name and an image URL, read
 * from the keys id, filename and image_url.
 */
package com.zenredor.model;

import com.google.gson.annotations.SerializedName;

public class AttachmentModel {
    @SerializedName("id")
    public int attachmentId;
    @SerializedName("filename")
    public String filename;
    @SerializedName("image_url")
    public String imageUrl;
}
