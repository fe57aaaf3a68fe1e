/*
 * Serializable body carrying one order id, written to JSON under the key "ORDERID".
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderRequest  implements Serializable {
	@SerializedName("ORDERID")
	public String orderId;

	public OrderRequest(String orderId) {
		this.orderId = orderId;
	}
}
