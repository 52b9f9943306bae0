package com.solvovex.http.model;

/**
 * One advertisement page of a cenjoy reply's more list; only the number of entries is used.
 */
public class AdvBaseModel extends BaseObject {

}
