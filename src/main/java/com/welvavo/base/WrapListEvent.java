package com.welvavo.base;

import java.util.List;

/**
 * A list answer posted on App.EVENTBUS; type tells which query it answers.
 */
public class WrapListEvent<T> {

	private List<T> list;
	private int type;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

	public void setType(int type) {
		this.type = type;
	}
}
