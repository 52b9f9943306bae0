package com.solvovex.http.model;

/**
 * One advertisement of a cenjoy reply's more list; the carousel shows its thumb.
 */
public class AdvBaseModel extends BaseObject {

	private String thumb;

	public String getThumb() {
		return thumb;
	}

}
