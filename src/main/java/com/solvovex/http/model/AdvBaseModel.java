package com.solvovex.http.model;

/**
 * One advertisement of a cenjoy reply's more list: {itemid, title, thumb, url}.
 */
public class AdvBaseModel extends BaseObject {

	private String itemid;

	private String title;

	private String thumb;

	private String url;

	public String getItemid() {
		return itemid;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}

}
