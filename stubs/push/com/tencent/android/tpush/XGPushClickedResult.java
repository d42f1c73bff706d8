/*
 * Stand-in for the push service's SDK, which can't be had here: only the members the app calls.
 */
package com.tencent.android.tpush;

/**
 * A notification the user opened: the custom content the push carried.
 */
public class XGPushClickedResult {

	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
