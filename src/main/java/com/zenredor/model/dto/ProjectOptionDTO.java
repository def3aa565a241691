/*
 * Holds one chosen option id with its value; optionName lacks @Expose, so a Gson honouring @Expose
 * leaves it out.
 */
package com.zenredor.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProjectOptionDTO {

	@Expose
	@SerializedName("option_id")
	public int optionId;

	@Expose
	@SerializedName("value")
	public String value;

	public String optionName;
}
