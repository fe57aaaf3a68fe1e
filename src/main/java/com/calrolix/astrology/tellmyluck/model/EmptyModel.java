/*
 * Serializable type with no fields, for cases carrying no data.
 */
package com.calrolix.astrology.tellmyluck.model;

import java.io.Serializable;

public class EmptyModel implements Serializable {
}
