package com.welvavo.entity;

import com.welvavo.base.BaseEvent;

/**
 * A notice: type 0 system, 1 to-do. Its detail also carries the work order.
 */
public class NoticeEvent extends BaseEvent {

	public String id;
	public int type;
	public String content;
	public String create_time;
	public int is_under_supervision;

	/** Read with Gson only (NeedDoDetailAct); JSonUtil fills public fields. */
	private OrderDetailEvent work_order;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getIs_under_supervision() {
		return is_under_supervision;
	}

	public OrderDetailEvent getWork_order() {
		return work_order;
	}
}
