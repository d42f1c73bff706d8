package com.welvavo.base;

/**
 * A server answer posted on App.EVENTBUS: its code and message.
 */
public class BaseEvent {

	private String errorCode;
	private String errorMsg;

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
