package com.solvovex.http.model;

/**
 * One entry of a discover reply's more list.
 */
public class DiscoverCategoryObject extends BaseObject {

	private String itemid;

	private String title;

	private String thumb;

	public String getItemid() {
		return itemid;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

}
