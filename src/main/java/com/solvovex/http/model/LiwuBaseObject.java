package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One gift entry of a my_gift reply; list holds the givers or receivers (avatar).
 */
public class LiwuBaseObject extends BaseObject {

	private String title;

	private String credit;

	private String thumb;

	private ArrayList<HashMap<String, String>> list;

	public String getTitle() {
		return title;
	}

	public String getCredit() {
		return credit;
	}

	public String getThumb() {
		return thumb;
	}

	public ArrayList<HashMap<String, String>> getList() {
		return list;
	}

}
