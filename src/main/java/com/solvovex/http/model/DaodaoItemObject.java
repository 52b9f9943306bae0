/*
 * Serializable record of one entry, made of flat String fields plus several lists: comment,
 * praise, thumb and want hold maps of string fields, while represent holds plain strings. Every
 * numeric-looking value, such as the *_num counts, distance and want_money, is a String, so
 * parsing and any parse failure are left to callers. An object is either built empty and filled
 * through setters, or built by the long constructor that fills most fields in one call. Getters
 * return the stored references and setters assign them, so lists are shared with callers and never
 * copied.
 */
package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

public class DaodaoItemObject extends BaseObject {

	/**
	 * Neither this field nor want_money is a constructor parameter, so after either constructor
	 * both stay null until setWant_limit or setWant_money runs.
	 */
	private String want_limit;

	private String want_money;

	private String dao_id;

	private String username;

	private String nickname;

	private String content;

	private String worth;

	private String avatar;

	/**
	 * This count is kept as text next to the represent list, and nothing in this class keeps it
	 * equal to represent.size().
	 */
	private String represent_num;

	private String video;

	/**
	 * Stored as received with no format check, so no value of type or style is rejected here.
	 */
	private String type;

	private String style;

	private String itemid;

	private String item_title;

	private String item_intro;

	private String item_thumb;

	/**
	 * comment_num and the comment list are set independently, so the text count and the list
	 * length can differ.
	 */
	private String comment_num;

	private ArrayList<HashMap<String, String>> comment;

	/**
	 * Like comment_num, this field is independent of its list: praise_num and praise.size() are
	 * never checked against each other.
	 */
	private String praise_num;

	private ArrayList<HashMap<String, String>> praise;

	private String default_pic;

	/**
	 * Held as text, so comparing two values as Strings orders them by character rather than by
	 * number; for example, "9" sorts after "10".
	 */
	private String addtime;
	
	private String distance;
	
	/**
	 * Unlike item_thumb, which is a single String, this is a list of maps, and neither field is
	 * derived from the other.
	 */
	private ArrayList<HashMap<String, String>> thumb;
	
	/**
	 * want_order is a String kept apart from the want list below, and the class does not relate
	 * the two.
	 */
	private String want_order;
	
	private ArrayList<HashMap<String, String>> want;
	
	/**
	 * This is the only list of plain Strings here; the other lists hold HashMap<String, String>
	 * entries.
	 */
	private ArrayList<String> represent;

	/**
	 * Leaves every field null so that it can be filled setter by setter.
	 */
	public DaodaoItemObject() {
	}

	/**
	 * 20 of its 25 parameters are Strings, so type checking cannot catch two swapped arguments.
	 * Pass them in parameter order, which follows the field order after want_money.
	 */
	public DaodaoItemObject(String dao_id, String username, String nickname, String content, String worth,
			String avatar, String represent_num, String video, String type, String style, String itemid,
			String item_title, String item_intro, String item_thumb, String comment_num,
			ArrayList<HashMap<String, String>> comment, String praise_num, ArrayList<HashMap<String, String>> praise,
			String default_pic, String addtime, String distance,
			ArrayList<HashMap<String, String>> thumb,
			String want_order, ArrayList<HashMap<String, String>> want,
			ArrayList<String> represent) {
		this.dao_id = dao_id;
		this.username = username;
		this.nickname = nickname;
		this.content = content;
		this.worth = worth;
		this.avatar = avatar;
		this.represent_num = represent_num;
		this.video = video;
		this.type = type;
		this.style = style;
		this.itemid = itemid;
		this.item_title = item_title;
		this.item_intro = item_intro;
		this.item_thumb = item_thumb;
		this.comment_num = comment_num;
		this.comment = comment;
		this.praise_num = praise_num;
		this.praise = praise;
		this.default_pic = default_pic;
		this.addtime = addtime;
		this.distance = distance;
		this.thumb = thumb;
		this.want_order = want_order;
		this.want = want;
		this.represent = represent;
	}

	public String getWant_limit() {
		return want_limit;
	}

	public void setWant_limit(String want_limit) {
		this.want_limit = want_limit;
	}

	public String getWant_money() {
		return want_money;
	}

	public void setWant_money(String want_money) {
		this.want_money = want_money;
	}

	public String getDao_id() {
		return dao_id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getWorth() {
		return worth;
	}

	public void setWorth(String worth) {
		this.worth = worth;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRepresent_num() {
		return represent_num;
	}

	public void setRepresent_num(String represent_num) {
		this.represent_num = represent_num;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getItem_intro() {
		return item_intro;
	}

	public void setItem_intro(String item_intro) {
		this.item_intro = item_intro;
	}

	public String getItem_thumb() {
		return item_thumb;
	}

	public void setItem_thumb(String item_thumb) {
		this.item_thumb = item_thumb;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getDefault_pic() {
		return default_pic;
	}

	public void setDefault_pic(String default_pic) {
		this.default_pic = default_pic;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public ArrayList<HashMap<String, String>> getThumb() {
		return thumb;
	}

	public void setThumb(ArrayList<HashMap<String, String>> thumb) {
		this.thumb = thumb;
	}

	/**
	 * @return the want_order
	 */
	public String getWant_order() {
		return want_order;
	}

	/**
	 * @param want_order
	 *            the want_order to set
	 */
	public void setWant_order(String want_order) {
		this.want_order = want_order;
	}

	/**
	 * @return the represent
	 */
	public ArrayList<String> getRepresent() {
		return represent;
	}

	/**
	 * @param represent
	 *            the represent to set
	 */
	public void setRepresent(ArrayList<String> represent) {
		this.represent = represent;
	}

	/**
	 * @return the comment
	 */
	public ArrayList<HashMap<String, String>> getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(ArrayList<HashMap<String, String>> comment) {
		this.comment = comment;
	}

	/**
	 * @return the want
	 */
	public ArrayList<HashMap<String, String>> getWant() {
		return want;
	}

	/**
	 * @param want
	 *            the want to set
	 */
	public void setWant(ArrayList<HashMap<String, String>> want) {
		this.want = want;
	}

	/**
	 * @return the praise
	 */
	public ArrayList<HashMap<String, String>> getPraise() {
		return praise;
	}

	/**
	 * @param praise
	 *            the praise to set
	 */
	public void setPraise(ArrayList<HashMap<String, String>> praise) {
		this.praise = praise;
	}

}
