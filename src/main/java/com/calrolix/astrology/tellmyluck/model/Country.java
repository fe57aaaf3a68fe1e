/*
 * Serializable country name and code read from JSON, plus a selected flag with no Gson key that
 * starts false.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable {

	@SerializedName("country")
	public String country;

	@SerializedName("country_code")
	public String countryCode;

	public boolean selected = false;
}
