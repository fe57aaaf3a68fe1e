/*
 * Gson holder for one string under the key "CHECKSUMHASH".
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChecksumResponse implements Serializable {

	@SerializedName("CHECKSUMHASH")
	public String checksumHash;
}
