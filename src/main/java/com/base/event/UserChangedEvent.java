/*
 * No fields or methods, so it conveys nothing beyond its type.
 */
package com.base.event;

public class UserChangedEvent {
}
