/*
 * Holds a title, a total_opus value kept as a String, and opus_list, a list of string-to-string
 * maps; the accessors store and return these values as given, with no parsing or copying.
 */
package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

public class ZuopinItemObject extends BaseObject {
	private String title;
	private String total_opus;
	private ArrayList<HashMap<String, String>> opus_list;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTotal_opus() {
		return total_opus;
	}
	public void setTotal_opus(String total_opus) {
		this.total_opus = total_opus;
	}
	public ArrayList<HashMap<String, String>> getOpus_list() {
		return opus_list;
	}
	public void setOpus_list(ArrayList<HashMap<String, String>> opus_list) {
		this.opus_list = opus_list;
	}

}
