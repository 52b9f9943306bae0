package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reply whose data is a list of flat string maps.
 */
public class ResultDataObject extends BaseDataObject {

	private ArrayList<HashMap<String, String>> data;

	public ArrayList<HashMap<String, String>> getData() {
		return data;
	}

}
