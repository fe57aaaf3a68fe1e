/*
 * Serializable rule answer read from JSON, with many text fields, a rating and a question id. The
 * constructor builds a local answer from text, rating and rule id, fills the other strings with ""
 * and sets questionId to -1.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RuleAnswer implements Serializable {

	@SerializedName("rule_id")
	public String ruleId;

	@SerializedName("tag_name")
	public String tagName;

	@SerializedName("question_hindi")
	public String questionHindi;

	@SerializedName("answer_hindi")
	public String answerHindi;

	@SerializedName("answer_text")
	public String answerText;

	@SerializedName("answer_english")
	public String answerEnglish;

	@SerializedName("created_by")
	public String createdBy;

	@SerializedName("created_date")
	public String createdDate;

	@SerializedName("updated_by")
	public String updatedBy;

	@SerializedName("status_updated_by")
	public String statusUpdatedBy;

	@SerializedName("status_updated_date")
	public String statusUpdatedDate;

	@SerializedName("rule_text")
	public String ruleText;

	/**
	 * This is a primitive int, so a missing rating reads as 0.
	 */
	@SerializedName("rating")
	public int rating;

	@SerializedName("question_id")
	public Integer questionId;

	@SerializedName("purchaseTimestamp")
	public String purchaseTimestamp;

	/**
	 * ruleText and purchaseTimestamp are not set, so they stay null; questionId is -1 rather than
	 * null.
	 */
	public RuleAnswer(String text, int rating, String ruleId) {
		answerText = text;
		this.rating = rating;
		this.ruleId = ruleId;
		this.questionId = -1;
		tagName = "";
		createdBy= "";
		updatedBy= "";
		createdDate= "";
		statusUpdatedBy="";
		statusUpdatedDate="";
		questionHindi= "";
		answerHindi = "";
		answerEnglish= "";

	}
}
