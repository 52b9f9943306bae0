/*
 * Holds LoginBaseObject entries in data and BaseObject entries in more, and can be created empty
 * or from both lists at once.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class LoginObject extends BaseDataObject {

	private ArrayList<LoginBaseObject> data;

	private ArrayList<BaseObject> more;

	public LoginObject() {
	}

	/**
	 * Stores both references directly, so later changes to the caller's lists show through getData
	 * and getMore.
	 */
	public LoginObject(ArrayList<LoginBaseObject> data, ArrayList<BaseObject> more) {
		this.data = data;
		this.more = more;
	}

	/**
	 * @return the more
	 */
	public ArrayList<BaseObject> getMore() {
		return more;
	}

	/**
	 * @param more
	 *            the more to set
	 */
	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}

	public void setData(ArrayList<LoginBaseObject> data) {
		this.data = data;
	}

	public ArrayList<LoginBaseObject> getData() {
		return this.data;
	}

}
