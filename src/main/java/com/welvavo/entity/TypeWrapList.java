/*
 * Fixes WrapListEvent's element type to Type and adds no members.
 */
package com.welvavo.entity;

import com.welvavo.base.WrapListEvent;

public class TypeWrapList extends WrapListEvent<Type> {

}
