/*
 * Gson target for two CategoryItem lists, keyed "antarDashaYog" and "nextAntarDashaYog"; an absent
 * key leaves its list null.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AntarDashaYogs {
	@SerializedName("antarDashaYog")
	public ArrayList<CategoryItem> antarDashaYogs;

	@SerializedName("nextAntarDashaYog")
	public ArrayList<CategoryItem> nextAntarDashaYogs;
}
