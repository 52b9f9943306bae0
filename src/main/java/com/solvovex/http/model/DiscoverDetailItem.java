/*
 * Detail record holding string fields for title, video, thumb, money, percent, author and
 * projectAdWord, plus two lists of string-keyed maps, content and repay. Money and percent values
 * are held as text. An object is either created empty and filled through setters, or built in one
 * call by the eleven-argument constructor.
 */
package com.solvovex.http.model;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscoverDetailItem extends BaseObject {

	private String title;

	private String video;

	/**
	 * Here thumb is a single String, whereas DaodaoItemObject and DaodaoTuijianObject hold thumb
	 * as a list of maps, so values cannot be moved between them without conversion.
	 */
	private String thumb;

	/**
	 * Stored as text with no parsing or range check, so the class keeps a value such as "1200.50"
	 * exactly as it is given.
	 */
	private String total_money;

	private String nickname;

	/**
	 * No bound is enforced, so a percent such as "45" or "130" is kept as received.
	 */
	private String percent;

	private String avatar;

	private String represent_num;

	/**
	 * This is the only camelCase field in the class; a mapper keyed on field names needs this
	 * exact spelling in its input.
	 */
	private String projectAdWord;
	
	private ArrayList<HashMap<String, String>> content;

	private ArrayList<HashMap<String, String>> repay;
	
	public DiscoverDetailItem() {
	}

	/**
	 * Assigns all eleven fields in parameter order; the content and repay lists are kept by
	 * reference.
	 */
	public DiscoverDetailItem(String title, String video, String thumb, String total_money, String nickname, String percent, String avatar, String represent_num, String projectAdWord, ArrayList<HashMap<String, String>> content, ArrayList<HashMap<String, String>> repay) {
		this.title = title;
		this.video = video;
		this.thumb = thumb;
		this.total_money = total_money;
		this.nickname = nickname;
		this.percent = percent;
		this.avatar = avatar;
		this.represent_num = represent_num;
		this.projectAdWord = projectAdWord;
		this.content = content;
		this.repay = repay;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTotal_money() {
		return total_money;
	}

	public void setTotal_money(String total_money) {
		this.total_money = total_money;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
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

	public String getProjectAdWord() {
		return projectAdWord;
	}

	public void setProjectAdWord(String projectAdWord) {
		this.projectAdWord = projectAdWord;
	}

	/**
	 * @return the content
	 */
	public ArrayList<HashMap<String, String>> getContent() {
		return content;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(ArrayList<HashMap<String, String>> content) {
		this.content = content;
	}

	/**
	 * @return the repay
	 */
	public ArrayList<HashMap<String, String>> getRepay() {
		return repay;
	}

	/**
	 * @param repay the repay to set
	 */
	public void setRepay(ArrayList<HashMap<String, String>> repay) {
		this.repay = repay;
	}
	
}
