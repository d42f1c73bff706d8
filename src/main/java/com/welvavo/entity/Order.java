/*
 * One work order of a list answer. Each getter returns its public field as it is, and as a
 * BaseEvent it also carries a code and message.
 */
package com.welvavo.entity;

import com.welvavo.base.BaseEvent;

/**
 * A work order in a list.
 */
public class Order extends BaseEvent {

	public String id;
	public String descripte;
	public int order_type;
	public String create_time;

	public String getId() {
		return id;
	}

	public String getDescripte() {
		return descripte;
	}

	public int getOrder_type() {
		return order_type;
	}

	public String getCreate_time() {
		return create_time;
	}
}
