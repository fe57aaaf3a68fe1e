/*
 * Filter body sent entirely as strings, with booleans and numbers held as text such as "false" and
 * "1". The three constructors pick a depth: mahadasha only, mahadasha plus antar, or those two
 * plus pratyantar. Each constructor sets category to "all" and showReference to "false".
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

public class FilterSettings {
	@SerializedName("cmbLang")
	public String language = "English";

	@SerializedName("mahadasha_selected_item")
	public String mahadashaSelectedItem;

	@SerializedName("pratyantar_selected_item")
	public String pratyantarSelectedItem = "";

	@SerializedName("chk_include")
	public String chkInclude = "false";

	@SerializedName("cmbrotate")
	public String rotate = "1";

	@SerializedName("combocat")
	public String category;

	@SerializedName("chkshowref")
	public String showReference;

	@SerializedName("antar_selected_item")
	public String antarSelectedItem = "";

	/**
	 * Every constructor clears this to "", so no constructor fills it.
	 */
	@SerializedName("sukhsma_selected_item")
	public String sukhsmaSelectedItem = "";

	/**
	 * Antar and pratyantar stay "" from their field initializers.
	 */
	public FilterSettings(String mahadasha) {
		this.mahadashaSelectedItem = mahadasha;
		this.category = "all";
		this.showReference = "false";
		this.antarSelectedItem = "";
		this.sukhsmaSelectedItem = "";
	}

	public FilterSettings(String mahadasha, String antar) {
		this.mahadashaSelectedItem = mahadasha;
		this.category = "all";
		this.showReference = "false";
		this.antarSelectedItem = antar;
		this.sukhsmaSelectedItem = "";
	}

	public FilterSettings(String mahadasha, String antar, String pratyantar) {
		this.mahadashaSelectedItem = mahadasha;
		this.category = "all";
		this.showReference = "false";
		this.antarSelectedItem = antar;
		this.sukhsmaSelectedItem = "";
		this.pratyantarSelectedItem = pratyantar;
	}
}
