package com.welvavo.base;

/**
 * A failed request. Not a BaseEvent, so success handlers taking BaseEvent never receive it.
 */
public class FailEvent {

	private String errorCode;
	private String errorMsg;

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
