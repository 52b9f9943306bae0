/*
 * Holds DiscoverItemObject entries in data and DiscoverCategoryObject entries in more, whereas
 * most list holders here type more as BaseObject. It can be built empty or from both lists.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class DiscoverListObject extends BaseDataObject {

	private ArrayList<DiscoverItemObject> data;
	
	private ArrayList<DiscoverCategoryObject> more;

	public DiscoverListObject() {
	}

	/**
	 * Keeps both list references as given, so passing null for either leaves that field null.
	 */
	public DiscoverListObject(ArrayList<DiscoverItemObject> data, ArrayList<DiscoverCategoryObject> more) {
		this.data = data;
		this.more = more;
	}

	public ArrayList<DiscoverItemObject> getData() {
		return data;
	}

	public void setData(ArrayList<DiscoverItemObject> data) {
		this.data = data;
	}

	/**
	 * @return the more
	 */
	public ArrayList<DiscoverCategoryObject> getMore() {
		return more;
	}

	/**
	 * @param more the more to set
	 */
	public void setMore(ArrayList<DiscoverCategoryObject> more) {
		this.more = more;
	}

}
