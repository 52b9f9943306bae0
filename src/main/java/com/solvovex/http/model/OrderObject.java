/*
 * Holds OrderBaseObject entries in data and BaseObject entries in more; both start null, because
 * no constructor is declared.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class OrderObject extends BaseDataObject {

	private ArrayList<OrderBaseObject> data;

	private ArrayList<BaseObject> more;

	public ArrayList<OrderBaseObject> getData() {
		return data;
	}

	public void setData(ArrayList<OrderBaseObject> data) {
		this.data = data;
	}

	public ArrayList<BaseObject> getMore() {
		return more;
	}

	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}

}
