/*
 * Holds MessageBaseObject entries in data and BaseObject entries in more, and can be built empty
 * or from both lists.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class MessageListObject extends BaseDataObject {

	private ArrayList<MessageBaseObject> data;

	private ArrayList<BaseObject> more;

	public MessageListObject() {
	}

	/**
	 * Keeps the given list references without copying, so the caller's lists and this object share
	 * their contents.
	 */
	public MessageListObject(ArrayList<MessageBaseObject> data, ArrayList<BaseObject> more) {
		this.data = data;
		this.more = more;
	}

	public ArrayList<MessageBaseObject> getData() {
		return data;
	}

	public void setData(ArrayList<MessageBaseObject> data) {
		this.data = data;
	}

	public ArrayList<BaseObject> getMore() {
		return more;
	}

	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}

}
