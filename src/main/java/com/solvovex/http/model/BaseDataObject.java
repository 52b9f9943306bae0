package com.solvovex.http.model;

/**
 * Root of every server reply: status (1 = success) and message. Subclasses declare their own data
 * and more lists, so this class must not.
 */
public class BaseDataObject extends BaseObject {

	private int status;

	private String message;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

}
