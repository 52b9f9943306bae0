package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One cenjoy work, as listed and as shown in detail; scalar values are Strings.
 */
public class CenjoyObject extends BaseObject {

	private String itemid;

	private String username;

	private String nickname;

	private String avatar;

	private String worth;

	private String title;

	private String content;

	private String thumb;

	private String praise;

	private String praise_num;

	private String comment_num;

	private String represent_num;

	private String addtime;

	private ArrayList<HashMap<String, String>> picture_list;

	private ArrayList<HashMap<String, String>> video;

	private ArrayList<HashMap<String, String>> praise_list;

	private ArrayList<HashMap<String, String>> comment_list;

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getWorth() {
		return worth;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getThumb() {
		return thumb;
	}

	public String getPraise() {
		return praise;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getRepresent_num() {
		return represent_num;
	}

	public String getAddtime() {
		return addtime;
	}

	public ArrayList<HashMap<String, String>> getPicture_list() {
		return picture_list;
	}

	public ArrayList<HashMap<String, String>> getVideo() {
		return video;
	}

	public ArrayList<HashMap<String, String>> getPraise_list() {
		return praise_list;
	}

	public ArrayList<HashMap<String, String>> getComment_list() {
		return comment_list;
	}

}
