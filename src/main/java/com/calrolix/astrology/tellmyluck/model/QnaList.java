/*
 * Serializable wrapper that stores the given string list by reference, not as a copy, under the
 * key "qnaList".
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QnaList implements Serializable {

	@SerializedName("qnaList")
	public ArrayList<String> qnaList;

	public QnaList(ArrayList<String> list) {
		this.qnaList = list;
	}
}
