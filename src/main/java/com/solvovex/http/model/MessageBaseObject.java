/*
 * Groups three lists of string-keyed maps, named comment, msg and praise. It declares no
 * constructor, so each list stays null until its setter runs.
 */
package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageBaseObject extends BaseObject {

	/**
	 * Nothing here fixes which keys each map contains, so readers must handle absent keys, for
	 * which HashMap.get returns null.
	 */
	private ArrayList<HashMap<String, String>> comment;

	private ArrayList<HashMap<String, String>> msg;

	private ArrayList<HashMap<String, String>> praise;

	/**
	 * @return the praise
	 */
	public ArrayList<HashMap<String, String>> getPraise() {
		return praise;
	}

	/**
	 * @param praise
	 *            the praise to set
	 */
	public void setPraise(ArrayList<HashMap<String, String>> praise) {
		this.praise = praise;
	}

	public ArrayList<HashMap<String, String>> getComment() {
		return comment;
	}

	public void setComment(ArrayList<HashMap<String, String>> comment) {
		this.comment = comment;
	}

	public ArrayList<HashMap<String, String>> getMsg() {
		return msg;
	}

	public void setMsg(ArrayList<HashMap<String, String>> msg) {
		this.msg = msg;
	}

}
