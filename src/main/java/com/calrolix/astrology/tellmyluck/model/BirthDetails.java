/*
 * Serializable Gson holder for birth data: country, city, date and time parts, and a user name,
 * all kept as strings.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Calrolix(BirthDetails) copies these, with city stored as Calrolix.place.
 */
public class BirthDetails  implements Serializable {

	@SerializedName("country")
	public String country;

	@SerializedName("city")
	public String city;

	/**
	 * Date and time parts stay strings, so no range or format check happens here.
	 */
	@SerializedName("day")
	public String day;

	@SerializedName("month")
	public String month;

	@SerializedName("year")
	public String year;

	@SerializedName("hour")
	public String hour;

	@SerializedName("minute")
	public String minute;

	@SerializedName("userName")
	public String userName;
}
