/*
 * Serializable pairing of a category name with its Question and a purchase timestamp held as a
 * long, all set together by the constructor.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryAnswer implements Serializable {

	@SerializedName("categoryName")
	public String categoryName;

	@SerializedName("questionAnswer")
	public Question questionAnswer;

	/**
	 * This is a primitive long, so a missing JSON key reads as 0.
	 */
	@SerializedName("firstRemedyPurchaseTimestamp")
	public long firstRemedyPurchaseTimestamp;

	public CategoryAnswer(String categoryName, Question questionAnswer, long firstRemedyPurchaseTimestamp) {
		this.categoryName = categoryName;
		this.questionAnswer = questionAnswer;
		this.firstRemedyPurchaseTimestamp = firstRemedyPurchaseTimestamp;
	}
}
