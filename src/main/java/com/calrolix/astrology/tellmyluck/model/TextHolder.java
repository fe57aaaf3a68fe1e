/*
 * Serializable wrapper for a single string set by the constructor.
 */
package com.calrolix.astrology.tellmyluck.model;

import java.io.Serializable;

public class TextHolder  implements Serializable {

	public TextHolder(String text) {
		this.text = text;
	}

	public String text;
}
