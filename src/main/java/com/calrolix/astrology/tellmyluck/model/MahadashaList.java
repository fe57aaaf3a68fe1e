/*
 * Serializable Gson wrapper around the DashaPeriod list read from the key "maha_DashaModel".
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MahadashaList  implements Serializable {

	@SerializedName("maha_DashaModel")
	public ArrayList<DashaPeriod> mahaDashaModels;
}
