/*
 * Summary record of one entry: an id, user names, worth, a count kept as text, a thumb list of
 * string-keyed maps, an avatar, and a boolean attention flag. The seven-argument constructor sets
 * everything except isattention, which keeps its false initializer.
 */
package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

public class DaodaoTuijianObject extends BaseObject {

	private String dao_id;

	private String username;

	private String nickname;

	private String worth;

	private String represent_num;

	private ArrayList<HashMap<String, String>> thumb;

	private String avatar;
	
	/**
	 * This flag is not a constructor parameter, so code that needs it true must call
	 * setIsattention after building the object. Within this class, only that setter writes it.
	 */
	private boolean isattention = false;

	public DaodaoTuijianObject() {
	}

	public DaodaoTuijianObject(String dao_id, String username, String nickname, String worth, String represent_num,
			ArrayList<HashMap<String, String>> thumb, String avatar) {
		this.dao_id = dao_id;
		this.username = username;
		this.nickname = nickname;
		this.worth = worth;
		this.represent_num = represent_num;
		this.thumb = thumb;
		this.avatar = avatar;
	}

	public String getDao_id() {
		return dao_id;
	}
	
	/**
	 * The JavaBeans is-prefix applied to a field that is already named isattention produces
	 * isIsattention; bean introspection maps this getter to the property "isattention".
	 */
	public boolean isIsattention() {
		return isattention;
	}

	public void setIsattention(boolean isattention) {
		this.isattention = isattention;
	}

	public void setDao_id(String dao_id) {
		this.dao_id = dao_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getWorth() {
		return worth;
	}

	public void setWorth(String worth) {
		this.worth = worth;
	}

	public String getRepresent_num() {
		return represent_num;
	}

	public void setRepresent_num(String represent_num) {
		this.represent_num = represent_num;
	}

	public ArrayList<HashMap<String, String>> getThumb() {
		return thumb;
	}

	public void setThumb(ArrayList<HashMap<String, String>> thumb) {
		this.thumb = thumb;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
