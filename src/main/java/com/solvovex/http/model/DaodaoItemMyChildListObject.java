package com.solvovex.http.model;

import java.util.ArrayList;

/**
 * One data entry of a user's daodao list reply: the total num and one page of items.
 */
public class DaodaoItemMyChildListObject extends BaseObject {

	private String num;

	private ArrayList<DaodaoItemObject> list;

	public String getNum() {
		return num;
	}

	public ArrayList<DaodaoItemObject> getList() {
		return list;
	}

}
