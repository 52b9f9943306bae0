/*
 * Carries a data list of ZuopinBaseObject entries and a more list of BaseObject entries, each read
 * and replaced through its own getter and setter.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class ZuopinObject extends BaseDataObject {
	private ArrayList<ZuopinBaseObject> data;
	private ArrayList<BaseObject> more;

	public ArrayList<ZuopinBaseObject> getData() {
		return data;
	}

	public void setData(ArrayList<ZuopinBaseObject> data) {
		this.data = data;
	}

	public ArrayList<BaseObject> getMore() {
		return more;
	}

	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}

}
