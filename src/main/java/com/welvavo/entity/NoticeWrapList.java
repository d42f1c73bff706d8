/*
 * Fixes WrapListEvent's element type to NoticeEvent and adds no members.
 */
package com.welvavo.entity;

import com.welvavo.base.WrapListEvent;

public class NoticeWrapList extends WrapListEvent<NoticeEvent>{

}
