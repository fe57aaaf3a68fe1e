/*
 * Serializable place with coordinates read from JSON under both the short keys lat and lon and the
 * long keys latitude and longitude, plus a time zone.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationInfo implements Serializable {

	@SerializedName("place")
	public String place;

	@SerializedName("lat")
	public String lat;

	@SerializedName("lon")
	public String lon;

	@SerializedName("longitude")
	public String longitude;

	@SerializedName("latitude")
	public String latitude;

	@SerializedName("timeZone")
	public String timeZone;

	/**
	 * Selection flag without a Gson key; it starts false.
	 */
	public boolean selected = false;
}
