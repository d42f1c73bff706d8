/*
 * Fixes WrapListEvent's element type to LeaveEvent and adds no members.
 */
package com.welvavo.entity;

import com.welvavo.base.WrapListEvent;

public class LeaveWrapList extends WrapListEvent<LeaveEvent>{

}
