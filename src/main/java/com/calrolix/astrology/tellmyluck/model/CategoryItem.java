/*
 * Gson-mapped prediction category holding display text, tags and questions. getAll builds the
 * fixed starter list, and isEmpty tells whether a category has any question to show.
 */
package com.calrolix.astrology.tellmyluck.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One prediction category with its questions. name keys the stored entries (spaces become
 * underscores); categoryName is the same category as the notification services read it.
 */
public class CategoryItem implements Serializable {

	@SerializedName("name")
	public String name;

	@SerializedName("categoryName")
	public String categoryName;

	@SerializedName("title")
	public String title;

	@SerializedName("subtitle")
	public String subtitle;

	@SerializedName("tags")
	public ArrayList<String> tags = new ArrayList<>();

	@SerializedName("questions")
	public ArrayList<Question> questions = new ArrayList<>();

	/**
	 * Uses the one string as name, categoryName and title; subtitle stays null, and tags and
	 * questions start as empty lists.
	 */
	public CategoryItem(String name) {
		this.name = name;
		this.categoryName = name;
		this.title = name;
	}

	/**
	 * The default categories, without questions, that a new profile starts with.
	 */
	public static List<CategoryItem> getAll() {
		List<CategoryItem> result = new ArrayList<>();
		// The list follows this order, 21 entries from Health to Travel, and each call builds new
		// objects, so callers may change them freely.
		for (String name : Arrays.asList("Health", "Wealth", "Family", "Parents", "Daughter", "Relatives",
				"Friend", "Sister", "Others", "Love Life", "Marriage", "Brother", "Education", "Son",
				"Inlaws", "Grandparents", "Nature", "Precaution", "Taste", "Occupation", "Travel")) {
			result.add(new CategoryItem(name));
		}
		return result;
	}

	public static boolean isEmpty(CategoryItem item) {
		// Gson builds this class without its constructor or field initializers, because there is
		// no no-argument constructor, so questions is null when the JSON lacks it; null and empty
		// both count as empty.
		return item == null || item.questions == null || item.questions.isEmpty();
	}
}
