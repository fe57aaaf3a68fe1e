/*
 * Serializable text wrapper whose equality, hash and string form all come from text alone.
 */
package com.calrolix.astrology.tellmyluck.model;

import java.io.Serializable;

public class Label implements Serializable {

	/**
	 * A null text makes equals and hashCode throw NullPointerException.
	 */
	public String text;

	@Override
	public boolean equals(Object o) {
		if(o instanceof Label) {
			return text.equals(((Label) o).text);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
