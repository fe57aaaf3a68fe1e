/*
 * Report request body. The constructor sets place, date, time, coordinates and time zone, and
 * every option keeps its field default. As in BirthRequest, each coordinate and the time zone go
 * out both raw and with a direction letter appended.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportRequest  implements Serializable {

	@SerializedName("name")
	public String name = "OM";

	@SerializedName("place_name")
	public String placeName = "";

	@SerializedName("day")
	public String day = "";

	@SerializedName("month")
	public String month = "";

	@SerializedName("year")
	public String year = "";

	@SerializedName("hour")
	public String hour = "";

	@SerializedName("minute")
	public String minute = "";

	@SerializedName("tz")
	public String tz = "";

	@SerializedName("lat")
	public String lat = "";

	/**
	 * The "lon" key: the raw longitude with an "E" suffix, as BirthRequest.longitudeEast.
	 */
	@SerializedName("lon")
	public String longitudeEast = "";

	@SerializedName("timezone")
	public String timezone = "";

	@SerializedName("latitude")
	public String latitude = "";

	@SerializedName("longitude")
	public String longitude = "";

	/**
	 * Product and comboProduct are separate keys with separate defaults, and neither one is set by
	 * the constructor.
	 */
	@SerializedName("product")
	public String product = "YICCCOMBO2";

	@SerializedName("comboProd")
	public String comboProduct = "New Product";

	/**
	 * The default here is lower-case "english", where BirthRequest defaults to "English".
	 */
	@SerializedName("language")
	public String language = "english";

	/**
	 * These flags go out as JSON booleans, unlike FilterSettings, which sends "false" as text.
	 */
	@SerializedName("chkinclude")
	public boolean chkInclude = false;

	@SerializedName("chkonlymahadasha")
	public boolean chkOnlyMahadasha = false;

	@SerializedName("chkbrief")
	public boolean chkBrief = true;

	@SerializedName("chkshowupay")
	public boolean showUpay = true;

	@SerializedName("chkshowupaycode")
	public boolean showUpayCode = true;

	@SerializedName("chkshowref")
	public boolean chkShowReference = false;

	public ReportRequest(String place, String day, String month, String year, String hour, String minute,
	                    String latitude, String longitude, String timeZone) {
		this.placeName = place;
		this.day = day;
		this.month = month;
		this.year = year;
		this.hour = hour;
		this.minute = minute;
		// Latitude "28.6" becomes lat "28.6N", and tz below gets an "E" suffix the same way. The
		// raw values go to latitude, longitude and timezone.
		this.lat = latitude + "N";
		this.longitudeEast = longitude + "E";
		this.latitude = latitude;
		this.longitude = longitude;
		this.tz = timeZone + "E";
		this.timezone = timeZone;
	}
}
