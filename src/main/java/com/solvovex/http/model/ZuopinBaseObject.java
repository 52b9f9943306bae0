package com.solvovex.http.model;

/**
 * One opus (collection) entry of an opus_detail reply.
 */
public class ZuopinBaseObject extends BaseObject {

	private String title;

	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
