/*
 * Gson holder for a single string read from the JSON key "api".
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

public class ApiInfo {

	@SerializedName("api")
	public String api;

}
