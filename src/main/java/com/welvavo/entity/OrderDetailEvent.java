/*
 * Detail of one work order from a server answer, also found nested in NoticeEvent as work_order.
 * Every field is public and each getter returns its field unchanged.
 */
package com.welvavo.entity;

import com.welvavo.base.BaseEvent;

/**
 * A work order's detail. img_list and finish_img hold comma-separated image URLs;
 * handle_status: 1 untreated, 2 in hand, 3 done, 4 rated (comment_state stars).
 */
public class OrderDetailEvent extends BaseEvent {

	public String order_id;
	public String type_name;
	public String order_no;
	/**
	 * An int, so a missing value reads as 0, which is none of the four codes listed above.
	 */
	public int handle_status;
	public String create_time;
	public String accpet_time;
	public String create_tel;
	public String work_space;
	public String descripte;
	/**
	 * One string of comma-separated image URLs; a reader splits it itself to get each image.
	 */
	public String img_list;
	public String finish_img;
	public String finish_remark;
	/**
	 * The star rating is kept as a String, not a number, so a reader must parse it to count stars.
	 */
	public String comment_state;
	public String comment_content;

	public String getOrder_id() {
		return order_id;
	}

	public String getType_name() {
		return type_name;
	}

	public String getOrder_no() {
		return order_no;
	}

	public int getHandle_status() {
		return handle_status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getAccpet_time() {
		return accpet_time;
	}

	public String getCreate_tel() {
		return create_tel;
	}

	public String getWork_space() {
		return work_space;
	}

	public String getDescripte() {
		return descripte;
	}

	public String getImg_list() {
		return img_list;
	}

	public String getFinish_img() {
		return finish_img;
	}

	public String getFinish_remark() {
		return finish_remark;
	}

	public String getComment_state() {
		return comment_state;
	}

	public String getComment_content() {
		return comment_content;
	}
}
