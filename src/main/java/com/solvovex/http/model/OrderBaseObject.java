/*
 * Holds three strings: orderid, call_back and money. All three start null, and money is text, so
 * any arithmetic requires the caller to parse it first.
 */
package com.solvovex.http.model;

public class OrderBaseObject extends BaseObject {

	private String orderid;

	private String call_back;

	private String money;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getCall_back() {
		return call_back;
	}

	public void setCall_back(String call_back) {
		this.call_back = call_back;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
