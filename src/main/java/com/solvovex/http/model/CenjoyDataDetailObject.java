/*
 * Pairs a list of CenjoyObject entries in data with a list of string-keyed maps in more, and can
 * be built empty or from both lists at once.
 */
package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

public class CenjoyDataDetailObject extends BaseDataObject {

	private ArrayList<CenjoyObject> data;

	private ArrayList<HashMap<String, String>> more;

	public CenjoyDataDetailObject() {
	}

	/**
	 * Stores both list references as given, with no copying, so later edits to the caller's lists
	 * show here.
	 */
	public CenjoyDataDetailObject(ArrayList<CenjoyObject> data, ArrayList<HashMap<String, String>> more) {
		this.data = data;
		this.more = more;
	}

	public ArrayList<CenjoyObject> getData() {
		return data;
	}

	public void setData(ArrayList<CenjoyObject> data) {
		this.data = data;
	}

	public ArrayList<HashMap<String, String>> getMore() {
		return more;
	}

	public void setMore(ArrayList<HashMap<String, String>> more) {
		this.more = more;
	}

}
