package com.solvovex.http.model;

/**
 * One delivery address; isMoren marks the default address.
 */
public class AddressObject extends BaseObject {

	private String name;

	private String phone;

	private String area;

	private String street;

	private String address;

	private boolean isMoren;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isIsMoren() {
		return isMoren;
	}

	public void setIsMoren(boolean isMoren) {
		this.isMoren = isMoren;
	}

}
