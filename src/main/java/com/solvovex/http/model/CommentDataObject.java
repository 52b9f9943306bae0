/*
 * Carries a comment count and a list of comments, where each comment is a map of string fields.
 */
package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentDataObject extends BaseObject {

	/**
	 * The count is stored as text, and nothing here checks that it is numeric or that it matches
	 * the size of comment_list.
	 */
	private String comment_num;

	private ArrayList<HashMap<String, String>> comment_list;

	public CommentDataObject() {
	}

	public CommentDataObject(String comment_num, ArrayList<HashMap<String, String>> comment_list) {
		this.comment_num = comment_num;
		this.comment_list = comment_list;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public ArrayList<HashMap<String, String>> getComment_list() {
		return comment_list;
	}

	public void setComment_list(ArrayList<HashMap<String, String>> comment_list) {
		this.comment_list = comment_list;
	}

}
