/*
 * Gathers a project's fields for Gson, including the answers list, which starts empty. The four
 * name fields at the end lack @Expose, so a Gson honouring that annotation keeps them out of the
 * JSON while the ids beside them are written.
 */
package com.zenredor.model.dto;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectDTO {

	@Expose
	@SerializedName("title")
	public String title;

	@Expose
	@SerializedName("category_id")
	public int categoryId;

	@Expose
	@SerializedName("subcategory_id")
	public int subcategoryId;

	@Expose
	@SerializedName("description")
	public String description;

	@Expose
	@SerializedName("country_id")
	public int countryId;

	@Expose
	@SerializedName("city_id")
	public int cityId;

	@Expose
	@SerializedName("file")
	public Uri file;

	@Expose
	@SerializedName("phone")
	public String phone;

	@Expose
	@SerializedName("answers")
	public ArrayList<ProjectAnswerDTO> answers = new ArrayList<>();

	public String categoryName;
	public String subcategoryName;
	public String countryName;
	public String cityName;
}
