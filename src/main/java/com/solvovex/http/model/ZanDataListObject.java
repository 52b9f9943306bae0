/*
 * Carries a list of ZanDataObject entries in data and a list of BaseObject entries in more,
 * exposed through plain getters and setters.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class ZanDataListObject extends BaseDataObject {
	private ArrayList<ZanDataObject> data;
	private ArrayList<BaseObject> more;

	public ArrayList<ZanDataObject> getData() {
		return data;
	}

	public void setData(ArrayList<ZanDataObject> data) {
		this.data = data;
	}

	public ArrayList<BaseObject> getMore() {
		return more;
	}

	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}
}
