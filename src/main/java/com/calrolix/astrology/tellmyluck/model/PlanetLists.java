/*
 * Serializable Gson wrapper for two lists: PlanetStatus items under "planets_shubh_list" and
 * KeyValue items under "listView_RulingPlanetsModel".
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanetLists  implements Serializable {

	@SerializedName("planets_shubh_list")
	public List<PlanetStatus> shubhPlanets;

	@SerializedName("listView_RulingPlanetsModel")
	public List<KeyValue> rulingPlanets;
}
