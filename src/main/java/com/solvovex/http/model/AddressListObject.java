/*
 * Holds a list of AddressObject entries for a type that extends BaseDataListObject, exposed
 * through one plain getter and setter.
 */
package com.solvovex.http.model;

import java.util.ArrayList;

public class AddressListObject extends BaseDataListObject {
	
	private ArrayList<AddressObject> addressList;

	public ArrayList<AddressObject> getAddressList() {
		return addressList;
	}

	public void setAddressList(ArrayList<AddressObject> addressList) {
		this.addressList = addressList;
	}

}
