/*
 * Holds CommentDataObject entries in data and plain BaseObject entries in more; no constructor is
 * declared, so both stay null until set.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class CommentDataListObject extends BaseDataObject {

	private ArrayList<CommentDataObject> data;

	private ArrayList<BaseObject> more;

	public ArrayList<CommentDataObject> getData() {
		return data;
	}

	public void setData(ArrayList<CommentDataObject> data) {
		this.data = data;
	}

	public ArrayList<BaseObject> getMore() {
		return more;
	}

	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}

}
