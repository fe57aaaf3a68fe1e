/*
 * Serializable planet name and status text from JSON, with an isBad flag that reads false when
 * absent.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlanetStatus  implements Serializable{
	@SerializedName("planet")
	public String planet;

	@SerializedName("status")
	public String status;

	@SerializedName("isBad")
	public boolean isBad;
}
