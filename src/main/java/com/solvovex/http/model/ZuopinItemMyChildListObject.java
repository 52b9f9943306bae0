package com.solvovex.http.model;

import java.util.ArrayList;

/**
 * One data entry of a user's opus list reply: the total num and one page of opus collections.
 */
public class ZuopinItemMyChildListObject extends BaseObject {

	private String num;

	private ArrayList<ZuopinItemObject> list;

	public String getNum() {
		return num;
	}

	public ArrayList<ZuopinItemObject> getList() {
		return list;
	}

}
