/*
 * Pairs a question id with its chosen options; questionName lacks @Expose, so a Gson honouring
 * @Expose keeps it out of the JSON.
 */
package com.zenredor.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectAnswerDTO {

	@Expose
	@SerializedName("question_id")
	public int questionId;

	@Expose
	@SerializedName("options")
	public ArrayList<ProjectOptionDTO> options = new ArrayList<>();

	public String questionName;
}
