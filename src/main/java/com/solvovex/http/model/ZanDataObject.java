package com.solvovex.http.model;

/**
 * Element of ZanDataListObject; nothing reads its members.
 */
public class ZanDataObject extends BaseObject {

}
