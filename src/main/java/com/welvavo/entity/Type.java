/*
 * A fault type that nests: childs is a list of Type, so the sub-types form a tree that is read by
 * following getChilds down.
 */
package com.welvavo.entity;

import com.welvavo.base.BaseEvent;
import java.util.ArrayList;

/**
 * A fault type; childs holds its sub-types.
 */
public class Type extends BaseEvent {

	public String id;
	public String name;
	public String type_no;
	public ArrayList<Type> childs;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType_no() {
		return type_no;
	}

	public ArrayList<Type> getChilds() {
		return childs;
	}
}
