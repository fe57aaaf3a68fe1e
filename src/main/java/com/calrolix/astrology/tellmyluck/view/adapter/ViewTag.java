/*
 * Empty base type for tags that ViewInflater attaches to views.
 */
package com.calrolix.astrology.tellmyluck.view.adapter;

public class ViewTag {
}
