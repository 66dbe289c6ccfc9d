/*
 * An empty marker type; receivers can tell it apart only by its class.
 */
package com.base.event;

public class DailyLoginEvent {
}
