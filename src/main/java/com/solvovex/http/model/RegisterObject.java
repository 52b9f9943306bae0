/*
 * Carries two lists, data of LoginBaseObject entries and more of BaseObject entries, filled by the
 * two-argument constructor or the setters; the getters hand back the stored lists themselves, not
 * copies.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class RegisterObject extends BaseDataObject {
	private ArrayList<LoginBaseObject> data;
	private ArrayList<BaseObject> more;
	
	public RegisterObject() {}
	public RegisterObject(ArrayList<LoginBaseObject> data,
			ArrayList<BaseObject> more) {
		this.data = data;
		this.more = more;
	}
	
	public ArrayList<BaseObject> getMore() {
		return more;
	}
	
	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}
	
	public void setData(ArrayList<LoginBaseObject> data) {
		this.data = data;
	}
	public ArrayList<LoginBaseObject> getData() {
		return data;
	}
	
}
