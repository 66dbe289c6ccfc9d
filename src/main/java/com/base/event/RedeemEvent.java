/*
 * No fields: an instance carries nothing but its own type.
 */
package com.base.event;

public class RedeemEvent {
}
