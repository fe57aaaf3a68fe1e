/*
 * Request body built from a Calrolix profile. It copies the profile's birth date and time, place,
 * coordinates, name, device id and gender under their Gson keys.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserRequest  implements Serializable {

	@SerializedName("userID")
	public String accountId;

	@SerializedName("_id")
	public String userId;

	@SerializedName("userName")
	public String userName;

	/**
	 * Coordinates are copied as the strings Calrolix holds, which may be empty.
	 */
	@SerializedName("lat")
	public String latitude;

	@SerializedName("lng")
	public String longitude;

	/**
	 * The constructor always replaces this 1 with calrolix.gender.
	 */
	@SerializedName("gender")
	public int gender = 1;

	@SerializedName("deviceId")
	public String deviceId;

	@SerializedName("place")
	public String place;

	/**
	 * Sent under "min" and "lng", matching Calrolix's keys for minute and longitude.
	 */
	@SerializedName("min")
	public String minute;

	@SerializedName("month")
	public String month;

	@SerializedName("day")
	public String day;

	@SerializedName("hour")
	public String hour;

	@SerializedName("year")
	public String year;


	/**
	 * accountId ("userID") takes calrolix.userId, while userId ("_id") stays null. Country and email
	 * are not copied.
	 */
	public UserRequest(Calrolix calrolix) {
		this.minute = calrolix.minute;
		this.month = calrolix.month;
		this.hour = calrolix.hour;
		this.longitude = calrolix.longitude;
		this.year = calrolix.year;
		this.place = calrolix.place;
		this.userName = calrolix.userName;
		this.day = calrolix.day;
		this.deviceId = calrolix.deviceId;
		this.accountId = calrolix.userId;
		this.latitude = calrolix.latitude;
		// Unboxes Calrolix's Integer gender; a null gender throws NullPointerException.
		this.gender = calrolix.gender;
	}
}
