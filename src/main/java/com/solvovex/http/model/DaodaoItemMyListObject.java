/*
 * Holds DaodaoItemMyChildListObject entries in data and BaseObject entries in more; only the
 * implicit constructor exists, so both stay null until their setters run.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class DaodaoItemMyListObject extends BaseDataObject {

	private ArrayList<DaodaoItemMyChildListObject> data;

	private ArrayList<BaseObject> more;

	public ArrayList<DaodaoItemMyChildListObject> getData() {
		return data;
	}

	public void setData(ArrayList<DaodaoItemMyChildListObject> data) {
		this.data = data;
	}

	public ArrayList<BaseObject> getMore() {
		return more;
	}

	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}

}
