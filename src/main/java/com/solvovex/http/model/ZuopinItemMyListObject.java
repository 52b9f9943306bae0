/*
 * Carries a data list of ZuopinItemMyChildListObject entries and a more list of BaseObject
 * entries; the accessors store and return the list references unchanged.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class ZuopinItemMyListObject extends BaseDataObject{
	
	private ArrayList<ZuopinItemMyChildListObject> data;
	private ArrayList<BaseObject> more;
	
	public ArrayList<ZuopinItemMyChildListObject> getData() {
		return data;
	}
	public void setData(ArrayList<ZuopinItemMyChildListObject> data) {
		this.data = data;
	}
	public ArrayList<BaseObject> getMore() {
		return more;
	}
	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}
	
}
