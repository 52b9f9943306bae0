/*
 * Holds DaodaoItemObject entries in data and BaseObject entries in more; no constructor is
 * declared, so both start null until set.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class DaodaoItemListObject extends BaseDataObject {

	private ArrayList<DaodaoItemObject> data;

	private ArrayList<BaseObject> more;

	public ArrayList<DaodaoItemObject> getData() {
		return data;
	}

	public void setData(ArrayList<DaodaoItemObject> data) {
		this.data = data;
	}

	public ArrayList<BaseObject> getMore() {
		return more;
	}

	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}

}
