/*
 * Serializable pair of planet and period strings, read from the JSON keys of the same names.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashaPeriod  implements Serializable {

	@SerializedName("planet")
	public String planet;

	@SerializedName("period")
	public String period;
}
