/*
 * Serializable value and description strings read from JSON; PlanetLists holds a list of these.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeyValue implements Serializable {
	@SerializedName("value")
	public String value;

	@SerializedName("description")
	public String description;
}
