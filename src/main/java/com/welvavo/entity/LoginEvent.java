/*
 * Adds nothing to BaseEvent; only its own type sets it apart on the event bus.
 */
package com.welvavo.entity;

import com.welvavo.base.BaseEvent;

public class LoginEvent extends BaseEvent {

}
