package com.lordenia.eshop.entity;

import java.io.Serializable;

/**
 * A product spec or attribute as a name/value pair. For a spec the name holds its id.
 */
public class AttrItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String attrName = "";
	private String attrValue = "";

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
}
