/*
 * A leave record from a server answer, posted on the event bus as a BaseEvent; each getter returns
 * its public field unchanged.
 */
package com.welvavo.entity;

import com.welvavo.base.BaseEvent;

/**
 * A leave: approval_status 0 pending, 1 agreed, 2 refused.
 */
public class LeaveEvent extends BaseEvent {

	public String reason;
	public int leave_days;
	public String leave_time;
	public int approval_status;

	public String getReason() {
		return reason;
	}

	public int getLeave_days() {
		return leave_days;
	}

	public String getLeave_time() {
		return leave_time;
	}

	public int getApproval_status() {
		return approval_status;
	}
}
