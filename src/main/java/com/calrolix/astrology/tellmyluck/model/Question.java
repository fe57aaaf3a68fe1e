/*
 * Serializable question with its rule answers; the three constructors set progressively fewer
 * fields. extraInfo has no Gson key, so it maps under its own name.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {

	@SerializedName("question_hindi")
	public String questionHindi;

	/**
	 * This is a boxed Integer, so it can be null, and the two-argument constructor leaves it null.
	 */
	@SerializedName("question_id")
	public Integer questionId;

	public String extraInfo;

	@SerializedName("answers")
	public ArrayList<RuleAnswer> answers;

	@SerializedName("yogType")
	public String yogType;

	public Question(String questionHindi, Integer questionId, ArrayList<RuleAnswer> answers, String yogType) {
		this.questionHindi = questionHindi;
		this.questionId = questionId;
		this.answers = answers;
		this.yogType = yogType;
	}

	/**
	 * Same as the four-argument form, plus extraInfo.
	 */
	public Question(String questionHindi, Integer questionId, ArrayList<RuleAnswer> answers, String yogType,
	                String extraInfo) {
		this.questionHindi = questionHindi;
		this.yogType = yogType;
		this.questionId = questionId;
		this.answers = answers;
		this.extraInfo= extraInfo;
	}


	/**
	 * Leaves questionId, yogType and extraInfo null.
	 */
	public Question(String questionHindi, ArrayList<RuleAnswer> answers) {
		this.questionHindi = questionHindi;
		this.answers = answers;
	}
}
