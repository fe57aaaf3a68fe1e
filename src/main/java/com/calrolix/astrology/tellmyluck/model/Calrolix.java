/*
 * Serializable user profile built in one of three ways: copied from a BirthDetails, filled from
 * every field, or reduced to a device id and phone. Fields with Gson keys map to those keys.
 * ownerId, country and label have no annotation, so Gson uses their own names. Each constructor
 * sets deviceOs to 0.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Calrolix implements Serializable {

	/**
	 * Field initial values apply before the constructor body runs, and the body then overwrites
	 * them; the device-and-phone constructor sets this to null.
	 */
	@SerializedName("_id")
	public String userId = "";

	public String ownerId = "";

	@SerializedName("userName")
	public String userName;

	@SerializedName("lat")
	public String latitude = "";

	@SerializedName("lng")
	public String longitude = "";

	public String country;

	@SerializedName("deviceId")
	public String deviceId = "";

	@SerializedName("deviceOs")
	public int deviceOs = 0;

	@SerializedName("gender")
	public Integer gender = 0;

	@SerializedName("phone")
	public String phone = "";

	@SerializedName("place")
	public String place;

	@SerializedName("day")
	public String day;

	@SerializedName("month")
	public String month;

	@SerializedName("year")
	public String year;

	@SerializedName("hour")
	public String hour;

	@SerializedName("min")
	public String minute;

	@SerializedName("calrolix_id")
	public String calrolixId;

	public String label;

	@SerializedName("email")
	public String email;

	/**
	 * Copies date, time, name and country from birthDetails. Latitude, longitude and the contact
	 * fields become empty strings and gender becomes 0, while calrolixId and label stay null.
	 */
	public Calrolix(BirthDetails birthDetails) {

		this.userId = "";
		this.ownerId = "";
		this.userName = birthDetails.userName;
		this.day = birthDetails.day;
		this.month = birthDetails.month;
		this.year = birthDetails.year;
		this.hour = birthDetails.hour;
		this.minute = birthDetails.minute;
		this.place = birthDetails.city;
		this.country = birthDetails.country;
		this.latitude = "";
		this.longitude ="";
		this.deviceId = "";
		this.deviceOs = 0;
		this.phone = "";
		this.email = "";
		this.gender = 0;
	}

	/**
	 * The int gender is boxed into the Integer field, and deviceOs is forced to 0 because there is
	 * no parameter for it.
	 */
	public Calrolix(String userId, String ownerId, String userName, String day, String month, String year,
	              String hour, String minute, String place, String country,
	              String latitude, String longitude, String deviceId,
	              String phone, String email, int gender) {
		this.userId = userId;
		this.ownerId = ownerId;
		this.userName = userName;
		this.day = day;
		this.month = month;
		this.year = year;
		this.hour = hour;
		this.minute = minute;
		this.place = place;
		this.country = country;
		this.latitude = latitude;
		this.longitude = longitude;
		this.deviceId = deviceId;
		this.deviceOs = 0;
		this.phone = phone;
		this.email = email;
		this.gender = gender;
	}

	/**
	 * Nulls every birth and identity field, unlike the "" field defaults, and keeps only deviceId
	 * and phone, with gender 0.
	 */
	public Calrolix(String deviceId, String phone) {
		this.deviceId = deviceId;
		this.deviceOs = 0;
		this.userId = null;
		this.ownerId = null;
		this.userName = null;
		this.day = null;
		this.month = null;
		this.year = null;
		this.hour = null;
		this.minute = null;
		this.place = null;
		this.country = null;
		this.latitude = null;
		this.longitude = null;
		this.phone = phone;
		this.email = null;
		this.gender = 0;
	}
}
