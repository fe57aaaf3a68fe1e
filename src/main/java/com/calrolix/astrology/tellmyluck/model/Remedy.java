/*
 * Gson holder for a remedy's id, rule id and text, Hindi upay text, and a purchase timestamp kept
 * as a string; displayText has no Gson key.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

public class Remedy {

	public String displayText;

	@SerializedName("id")
	public int remedyId;

	@SerializedName("rule_text")
	public String ruleText;

	@SerializedName("rule_id")
	public int ruleId;

	@SerializedName("upay_hindi")
	public String upayHindi;

	@SerializedName("purchaseTimestamp")
	public String purchaseTimestamp;
}
