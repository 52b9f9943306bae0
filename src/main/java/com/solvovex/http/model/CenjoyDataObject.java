/*
 * Groups two lists: hot, whose entries are maps of string fields, and cenjoy, whose entries are
 * CenjoyObject; the two-argument constructor and the setters keep the caller's list references
 * rather than copies.
 */
package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

public class CenjoyDataObject extends BaseObject {

	private ArrayList<HashMap<String, String>> hot;

	private ArrayList<CenjoyObject> cenjoy;

	public CenjoyDataObject() {
	}

	public CenjoyDataObject(ArrayList<HashMap<String, String>> hot, ArrayList<CenjoyObject> cenjoy) {
		this.hot = hot;
		this.cenjoy = cenjoy;
	}

	public ArrayList<HashMap<String, String>> getHot() {
		return hot;
	}

	public void setHot(ArrayList<HashMap<String, String>> hot) {
		this.hot = hot;
	}

	public ArrayList<CenjoyObject> getCenjoy() {
		return cenjoy;
	}

	public void setCenjoy(ArrayList<CenjoyObject> cenjoy) {
		this.cenjoy = cenjoy;
	}

}
