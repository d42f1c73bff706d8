/*
 * Carries the statistics page's HTML in content, which getContent returns as is.
 */
package com.welvavo.entity;

import com.welvavo.base.BaseEvent;

/**
 * The statistics page's HTML.
 */
public class RichEvent extends BaseEvent {

	public String content;

	public String getContent() {
		return content;
	}
}
