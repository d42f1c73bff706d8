/*
 * Fixes WrapListEvent's element type to Order and adds no members.
 */
package com.welvavo.entity;

import com.welvavo.base.WrapListEvent;

public class OrderWrapList extends WrapListEvent<Order> {

}
