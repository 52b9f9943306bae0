package com.solvovex.http.model;

import java.util.ArrayList;

public class DaodaoTuijianListObject extends BaseDataObject {

	private ArrayList<DaodaoTuijianObject> data;

	private ArrayList<BaseObject> more;

	public ArrayList<DaodaoTuijianObject> getData() {
		return data;
	}

	public void setData(ArrayList<DaodaoTuijianObject> data) {
		this.data = data;
	}

	public ArrayList<BaseObject> getMore() {
		return more;
	}

	public void setMore(ArrayList<BaseObject> more) {
		this.more = more;
	}

}
