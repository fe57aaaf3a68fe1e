/*
 * Request body naming a mahadasha item and an antar item. The constructor always sets chk_include
 * to the string "false", not a boolean, alongside the two given items.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashaFilter implements Serializable {
	@SerializedName("mahadasha_selected_item")
	public String mahadashaSelectedItem;

	@SerializedName("antar_selected_item")
	public String antarSelectedItem;

	@SerializedName("chk_include")
	public String chkInclude;

	public DashaFilter(String mahadasha, String antar) {
		this.chkInclude = "false";
		this.mahadashaSelectedItem = mahadasha;
		this.antarSelectedItem = antar;
	}
}
