/*
 * Request body naming one mahadasha item. The constructor sets chk_include to the text "false";
 * DashaFilter adds an antar item to this shape.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MahadashaFilter implements Serializable {
	@SerializedName("mahadasha_selected_item")
	public String mahadashaSelectedItem;

	@SerializedName("chk_include")
	public String chkInclude;

	public MahadashaFilter(String mahadasha) {
		this.chkInclude = "false";
		this.mahadashaSelectedItem = mahadasha;
	}
}
