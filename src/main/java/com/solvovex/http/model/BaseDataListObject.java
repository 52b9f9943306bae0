package com.solvovex.http.model;

/**
 * Base of list replies that carry their entries under their own key (AddressListObject).
 */
public class BaseDataListObject extends BaseDataObject {

}
