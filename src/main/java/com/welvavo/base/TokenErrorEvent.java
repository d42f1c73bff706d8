package com.welvavo.base;

/**
 * The server no longer knows the session's token ("9989"). Neither a BaseEvent nor a FailEvent.
 */
public class TokenErrorEvent {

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
