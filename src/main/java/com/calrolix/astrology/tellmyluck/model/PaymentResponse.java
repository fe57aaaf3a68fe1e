/*
 * Gson holder for a payment status and response message, under the keys "STATUS" and "RESPMSG".
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

public class PaymentResponse {
	@SerializedName("STATUS")
	public String status;

	@SerializedName("RESPMSG")
	public String responseMessage;
}
