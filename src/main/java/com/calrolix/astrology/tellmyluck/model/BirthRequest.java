/*
 * Request body for a birth-chart call. The constructor fills the place, date, time, coordinates
 * and time zone, while every other field keeps the default set on its declaration. Each coordinate
 * and the time zone go out twice, once raw and once with a direction letter appended.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BirthRequest  implements Serializable {

	@SerializedName("ayan")
	public String ayan = "K";

	@SerializedName("combocat")
	public String category = "all";

	@SerializedName("language")
	public String language = "English";

	@SerializedName("cmbRotate")
	public int rotate = 1;

	@SerializedName("txtAge")
	public int age = 22;

	@SerializedName("chk72")
	public boolean chk72 = false;

	@SerializedName("chkInclude")
	public boolean chkInclude = false;

	@SerializedName("chkShowRef")
	public boolean chkShowReference = false;

	@SerializedName("name")
	public String name = "OM";

	@SerializedName("comboProd")
	public String product = "New Product";

	@SerializedName("place_name")
	public String placeName;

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

	@SerializedName("lat")
	public String latitudeNorth;

	@SerializedName("lon")
	public String longitudeEast;

	@SerializedName("latitude")
	public String latitude;

	@SerializedName("longitude")
	public String longitude;

	@SerializedName("tz")
	public String timeZoneEast;

	@SerializedName("timezone")
	public String timezone;

	public BirthRequest(String place, String day, String month, String year, String hour, String minute,
	                    String latitude, String longitude, String timeZone) {
		this.placeName = place;
		this.day = day;
		this.month = month;
		this.year = year;
		this.hour = hour;
		this.minute = minute;
		// The suffix is appended with no sign check: latitude "28.6" gives lat "28.6N". A null
		// argument gives "nullN", since string concatenation turns null into "null".
		this.latitudeNorth = latitude + "N";
		this.longitudeEast = longitude + "E";
		this.latitude = latitude;
		this.longitude = longitude;
		// Time zone "5.5" becomes tz "5.5E", while timezone keeps "5.5".
		this.timeZoneEast = timeZone + "E";
		this.timezone = timeZone;
	}
}
