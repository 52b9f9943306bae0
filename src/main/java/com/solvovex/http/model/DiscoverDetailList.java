/*
 * Holds DiscoverDetailItem entries in data and BaseObject entries in more; both are plain
 * references that stay null until set, since no constructor is declared.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class DiscoverDetailList extends BaseDataObject {

	private ArrayList<DiscoverDetailItem> data;

	private ArrayList<BaseObject> more;

	public ArrayList<DiscoverDetailItem> getData() {
		return data;
	}

	public void setData(ArrayList<DiscoverDetailItem> data) {
		this.data = data;
	}

	public ArrayList<BaseObject> getMore() {
		return more;
	}

	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}

}
