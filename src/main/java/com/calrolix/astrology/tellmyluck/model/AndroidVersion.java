/*
 * Gson-mapped, serializable holder for one integer read from the JSON key "android".
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersion implements Serializable {

	@SerializedName("android")
	public int androidVersion;
}
