/*
 * Serializable root type with a fixed serialVersionUID, extended by several model classes here.
 */
package com.solvovex.http.model;

import java.io.Serializable;

public class BaseObject implements Serializable {

	protected static final long serialVersionUID = 2828766843924630976L;

}
