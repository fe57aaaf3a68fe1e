/*
 * Gson-mapped response made of four category lists, one per JSON key; a list is null when its key
 * is absent, since no field has an initializer.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Same "antarDashaYog" and "nextAntarDashaYog" keys as AntarDashaYogs, so one response fits both.
 */
public class YogaResult implements Serializable {

	@SerializedName("simpleYog")
	public ArrayList<CategoryItem> simpleYogs;

	@SerializedName("antarDashaYog")
	public ArrayList<CategoryItem> antarDashaYogs;

	@SerializedName("nextAntarDashaYog")
	public ArrayList<CategoryItem> nextAntarDashaYogs;

	@SerializedName("specialYog")
	public ArrayList<CategoryItem> specialYogs;
}
