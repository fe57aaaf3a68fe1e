/*
 * Plain wrapper holding one string value, without Serializable or Gson keys.
 */
package com.calrolix.astrology.tellmyluck.model;

public class ValueHolder {
	public String value;

	public ValueHolder(String text) {
		this.value = text;
	}
}
