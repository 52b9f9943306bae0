package com.solvovex.http.model;

public class DiscoverItemObject extends BaseObject {

	/**
	 * is_represent is not a constructor argument; it stays null unless setIs_represent is called.
	 */
	private String is_represent;

	private String thumb;

	private String title;

	private String itemid;

	/**
	 * represent_money, collect_money and orders are kept as Strings; callers parse them if they
	 * need numbers.
	 */
	private String represent_money;

	private String catname;

	private String collect_money;

	private String orders;

	public DiscoverItemObject() {
	}

	/**
	 * Seven String arguments in a fixed order; passing them in another order still compiles but
	 * fills the wrong fields.
	 */
	public DiscoverItemObject(String thumb, String title, String itemid, String represent_money, String catname,
			String collect_money, String orders) {
		this.thumb = thumb;
		this.title = title;
		this.itemid = itemid;
		this.represent_money = represent_money;
		this.catname = catname;
		this.collect_money = collect_money;
		this.orders = orders;
	}

	public String getIs_represent() {
		return is_represent;
	}

	public void setIs_represent(String is_represent) {
		this.is_represent = is_represent;
	}

	/**
	 * @return the thumb
	 */
	public String getThumb() {
		return thumb;
	}

	/**
	 * @param thumb the thumb to set
	 */
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the itemid
	 */
	public String getItemid() {
		return itemid;
	}

	/**
	 * @param itemid the itemid to set
	 */
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	/**
	 * @return the represent_money
	 */
	public String getRepresent_money() {
		return represent_money;
	}

	/**
	 * @param represent_money the represent_money to set
	 */
	public void setRepresent_money(String represent_money) {
		this.represent_money = represent_money;
	}

	/**
	 * @return the catname
	 */
	public String getCatname() {
		return catname;
	}

	/**
	 * @param catname the catname to set
	 */
	public void setCatname(String catname) {
		this.catname = catname;
	}

	/**
	 * @return the collect_money
	 */
	public String getCollect_money() {
		return collect_money;
	}

	/**
	 * @param collect_money the collect_money to set
	 */
	public void setCollect_money(String collect_money) {
		this.collect_money = collect_money;
	}

	/**
	 * @return the orders
	 */
	public String getOrders() {
		return orders;
	}

	/**
	 * @param orders the orders to set
	 */
	public void setOrders(String orders) {
		this.orders = orders;
	}

}
