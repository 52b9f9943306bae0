/*
 * Pairs CenjoyDataObject entries in data with AdvBaseModel entries in more; the no-argument
 * constructor leaves both null, and the other constructor and the setters store the given
 * references.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class CenjoyDataListObject extends BaseDataObject {

	private ArrayList<CenjoyDataObject> data;

	private ArrayList<AdvBaseModel> more;

	public CenjoyDataListObject() {
	}

	public CenjoyDataListObject(ArrayList<CenjoyDataObject> data, ArrayList<AdvBaseModel> more) {
		this.data = data;
		this.more = more;
	}

	public ArrayList<CenjoyDataObject> getData() {
		return data;
	}

	public void setData(ArrayList<CenjoyDataObject> data) {
		this.data = data;
	}

	public ArrayList<AdvBaseModel> getMore() {
		return more;
	}

	public void setMore(ArrayList<AdvBaseModel> more) {
		this.more = more;
	}

}
