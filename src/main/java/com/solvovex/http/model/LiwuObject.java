/*
 * Holds LiwuBaseObject entries in data and a list of string-keyed maps in more; both are null
 * until set, because only the implicit constructor exists.
 */
package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

public class LiwuObject extends BaseDataObject {

	private ArrayList<LiwuBaseObject> data;

	private ArrayList<HashMap<String, String>> more;

	public ArrayList<LiwuBaseObject> getData() {
		return data;
	}

	public void setData(ArrayList<LiwuBaseObject> data) {
		this.data = data;
	}

	public ArrayList<HashMap<String, String>> getMore() {
		return more;
	}

	public void setMore(ArrayList<HashMap<String, String>> more) {
		this.more = more;
	}

}
