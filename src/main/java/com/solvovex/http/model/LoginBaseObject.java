package com.solvovex.http.model;

/**
 * One account entry of a login or register reply; all values are Strings (is_payword is "1" or
 * "0").
 */
public class LoginBaseObject extends BaseObject {

	private String username;

	private String userid;

	private String token;

	private String mobile;

	private String email;

	private String is_payword;

	private String money;

	private String credit;

	public String getUsername() {
		return username;
	}

	public String getUserid() {
		return userid;
	}

	public String getToken() {
		return token;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIs_payword() {
		return is_payword;
	}

	public void setIs_payword(String is_payword) {
		this.is_payword = is_payword;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

}
